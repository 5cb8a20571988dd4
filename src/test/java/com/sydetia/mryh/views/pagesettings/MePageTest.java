package com.sydetia.mryh.views.pagesettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.sydetia.mryh.baichuan.AliSdkWebViewTradeActivity;
import com.sydetia.mryh.core.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MePageTest extends UserTestBase {

    @Test
    public void showsTheAccountAndOpensEachEntry() throws Exception {
        MainActivity activity = start();
        String phone = signIn(activity);
        View me = activity.findViewById(R.id.main_view);
        JSONObject account = new JSONObject(server(phone));
        String shown = texts(me);
        // The texts must appear as one run in this order, so a moved, renamed or missing view
        // fails the check; the message lists everything shown.
        assertTrue(shown, shown.contains(phone + "\n " + account.getString("own") + "\n" + account.getString("own")
                + "\n" + account.getString("real_money") + "\n提现\n提现记录\n我的淘宝\n我的订单"));
        assertTrue(me.findViewById(R.id.layout_apply).isShown());  // neither partner nor team member: may apply

        // Pairs of a view id and the activity its click must start. Two ids, the order button and
        // the unused-orders row, both lead to MyOrderActivity.
        Object[][] entries = {{R.id.btn_withdraw, MyAccountActivity.class}, {R.id.btn_settings_withdraw_record, WithdrawRecordActivity.class},
                {R.id.btn_settings_my_order, MyOrderActivity.class}, {R.id.linear_order_no_use, MyOrderActivity.class},
                {R.id.btn_help_center, WebViewCommonActivity.class}, {R.id.text_contact_service, ContactServiceActivity.class},
                {R.id.btn_settings, SettingActivity.class}, {R.id.btn_settings_my_taobao, AliSdkWebViewTradeActivity.class}};
        for (Object[] entry : entries) {
            me.findViewById((Integer) entry[0]).performClick();
            Intent intent = nextStarted(activity);
            // Compared by class name, since the intent names its target only through its
            // component.
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
        }
        UserManager.getInstance().userInfo.token = "T+k/8=";  // a session token with URL-reserved characters
        me.findViewById(R.id.layout_apply).performClick();
        // The token's +, / and = must reach the apply link percent-encoded; a raw + would be read
        // back as a space.
        assertTrue(nextStarted(activity).getStringExtra("extra_url").contains("&tkss=T%2Bk%2F8%3D&"));
        me.findViewById(R.id.btn_settings_page_shareapp).performClick();
        View shareApp = activity.findViewById(R.id.settings_template);
        assertEquals(View.VISIBLE, shareApp.getVisibility());
        waitFor(() -> texts(shareApp).contains("分享APP\n" + account.optString("own")));
    }

    /** A team member (joined with an invite code) sees the 裂变 panel and the team's contacts; the inviter, now a partner, the income panel. */
    @Test
    public void teamMemberAndPartnerSeeTheirPanels() throws Exception {
        MainActivity activity = start();
        // No invite code, so this account starts outside any team.
        String leader = newAccount("");
        String code = new JSONObject(server(leader)).getString("own");
        View me = activity.findViewById(R.id.main_view);
        signInAs(activity, newAccount(code));
        assertTrue(me.findViewById(R.id.linear_liebian).isShown());
        assertFalse(me.findViewById(R.id.layout_apply).isShown());
        me.findViewById(R.id.relative_liebian_service).performClick();
        ContactServiceActivity contact = started(activity, ContactServiceActivity.class);
        String shown = texts(contact.getWindow().getDecorView());
        assertTrue(shown, shown.contains("mryh_" + code.toLowerCase()) && shown.contains(leader));

        signInAs(activity, leader);
        assertTrue(me.findViewById(R.id.layout_income).isShown());
        assertFalse(me.findViewById(R.id.linear_liebian).isShown());
        assertFalse(me.findViewById(R.id.layout_apply).isShown());
    }

    /** Signs in with an account of the server and enters the Me tab again. */
    private static void signInAs(MainActivity activity, String phone) {
        // Cleared first, so that waitForToast matches only this sign-in's toast.
        ShadowToast.reset();
        inBackground(() -> UserManager.getInstance().login(phone, PASSWORD));
        waitForToast("登录成功");
        meTab(activity);
        idle(1000);  // the tab's refresh of the user's data
    }
}
