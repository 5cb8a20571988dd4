package com.sydetia.mryh.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

/** My account, withdrawing, binding an Alipay account and the withdraw records, each reached from the Me tab. */
public class MoneyTest extends UserTestBase {

    /** Signs in and taps the Me tab's 提现: my account. */
    private MyAccountActivity openAccount(MainActivity main) {
        main.findViewById(R.id.main_view).findViewById(R.id.btn_withdraw).performClick();
        return started(main, MyAccountActivity.class);
    }

    private WithdrawActivity openWithdraw(MyAccountActivity account) {
        account.findViewById(R.id.btn_apply_withdraw).performClick();
        WithdrawActivity withdraw = started(account, WithdrawActivity.class);
        waitFor(() -> texts(withdraw.findViewById(R.id.text_name)).length() > 0);
        return withdraw;
    }

    private static void bindOnServer(String phone, String aliAccount) {
        inBackground(() -> SAPI.bindAliAccount(phone, aliAccount, "张三", new SAPI.ResultCallback()));
    }

    @Test
    public void myAccountShowsTheAmountsAndLeadsOn() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        MyAccountActivity account = openAccount(main);
        JSONObject held = new JSONObject(server(phone));
        assertEquals(held.getString("real_money"), texts(account.findViewById(R.id.text_can_use_num)).trim());
        assertTrue(texts(account.findViewById(R.id.text_all_num)).trim().matches("\\d+\\.\\d\\d"));

        account.findViewById(R.id.text_update_code).performClick();
        assertEquals(WithdrawRecordActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        account.findViewById(R.id.btn_apply_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        account.onBackPressed();
        assertEquals(1005, shadowOf(account).getResultCode());
        assertTrue(account.isFinishing());
    }

    @Test
    public void withdrawChecksAmountAndAlipayAccountThenWithdraws() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        MyAccountActivity account = openAccount(main);
        WithdrawActivity withdraw = openWithdraw(account);
        assertEquals("未绑定", texts(withdraw.findViewById(R.id.text_name)).trim());
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitForToast("提现金额不能为空");
        type(withdraw.getWindow().getDecorView(), R.id.edit_nadou_num, "1.50");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitForToast("您还未绑定支付宝账号");

        bindOnServer(phone, "zhangsan@example.com");
        withdraw = openWithdraw(account);
        assertEquals("zhangsan@example.com", texts(withdraw.findViewById(R.id.text_name)).trim());
        String before = new JSONObject(server(phone)).getString("real_money");
        View send = withdraw.findViewById(R.id.btn_withdraw);
        type(withdraw.getWindow().getDecorView(), R.id.edit_nadou_num, "99999");
        send.performClick();
        waitForToast("可提现余额不足");
        type(withdraw.getWindow().getDecorView(), R.id.edit_nadou_num, "1.50");
        waitFor(send::isEnabled);
        send.performClick();
        assertFalse(send.isEnabled()); // no second tap asks again before the answer
        waitForToast("已提交，7日内到账");
        assertEquals(1001, shadowOf(withdraw).getResultCode());
        JSONObject held = new JSONObject(server(phone));
        assertEquals("1.50", held.getJSONArray("withdrawals").getJSONObject(0).getString("real_money"));
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("1.50")).toString(), held.getString("real_money"));

        shadowOf(account).receiveResult(withdraw.getIntent(), 1001, shadowOf(withdraw).getResultIntent());
        assertEquals(0, new BigDecimal(held.getString("real_money")).compareTo(new BigDecimal(texts(account.findViewById(R.id.text_can_use_num)).trim())));
    }

    @Test
    public void bindAlipayAccountFromTheWithdrawPrompt() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        WithdrawActivity withdraw = openWithdraw(openAccount(main));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        BindingAliPayActivity bind = started(withdraw, BindingAliPayActivity.class);
        View form = bind.getWindow().getDecorView();
        type(form, R.id.edit_alipay_num, "13900000000");
        type(form, R.id.edit_alipay_name, "张三");
        bind.findViewById(R.id.btn_confirm).performClick();
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        JSONObject held = new JSONObject(server(phone));
        assertEquals("13900000000", held.getString("aliaccount"));
        assertEquals("张三", held.getString("alinick"));

        shadowOf(withdraw).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13900000000", texts(withdraw.findViewById(R.id.text_name)).trim());
    }

    @Test
    public void withdrawRecordsListTheWithdrawals() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        bindOnServer(phone, "zhangsan@example.com");
        inBackground(() -> SAPI.withdraw(phone, "2.00", null, new SAPI.ResultCallback()));
        main.findViewById(R.id.main_view).findViewById(R.id.btn_settings_withdraw_record).performClick();
        WithdrawRecordActivity records = started(main, WithdrawRecordActivity.class);
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("2.00"));
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("提现记录") && shown.contains("已申请"));
        records.findViewById(R.id.image_explain).performClick();
        assertEquals(WithdrawExplainActivity.class.getName(), nextStarted(records).getComponent().getClassName());
    }
}
