package com.sydetia.mryh.views.pagesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.activity.ContactServiceActivity;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.activity.MyAccountActivity;
import com.sydetia.mryh.activity.MyOrderActivity;
import com.sydetia.mryh.activity.SettingActivity;
import com.sydetia.mryh.activity.WebViewCommonActivity;
import com.sydetia.mryh.activity.WithdrawRecordActivity;

import org.json.JSONObject;
import org.junit.Test;

public class MePageTest extends UserTestBase {

    @Test
    public void showsTheAccountAndOpensEachEntry() throws Exception {
        MainActivity activity = start();
        String phone = signIn(activity);
        View me = activity.findViewById(R.id.main_view);
        JSONObject account = new JSONObject(server(phone));
        String shown = texts(me);
        assertTrue(shown, shown.contains(phone + "\n " + account.getString("own") + "\n" + account.getString("own")
                + "\n" + account.getString("real_money") + "\n提现\n提现记录\n我的订单"));

        Object[][] entries = {{R.id.btn_withdraw, MyAccountActivity.class}, {R.id.btn_settings_withdraw_record, WithdrawRecordActivity.class},
                {R.id.btn_settings_my_order, MyOrderActivity.class}, {R.id.linear_order_no_use, MyOrderActivity.class},
                {R.id.btn_help_center, WebViewCommonActivity.class}, {R.id.text_contact_service, ContactServiceActivity.class},
                {R.id.btn_settings, SettingActivity.class}};
        for (Object[] entry : entries) {
            me.findViewById((Integer) entry[0]).performClick();
            Intent intent = nextStarted(activity);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
        me.findViewById(R.id.btn_settings_page_shareapp).performClick();
        View shareApp = activity.findViewById(R.id.settings_template);
        assertEquals(View.VISIBLE, shareApp.getVisibility());
        waitFor(() -> texts(shareApp).contains("分享APP\n" + account.optString("own")));
    }
}
