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
import com.sydetia.mryh.views.JobTestBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/** My account, withdrawing, binding an Alipay account and the withdraw records, each reached from the Me tab. */
public class MoneyTest extends JobTestBase {

    /** Signs in and taps the Me tab's 提现: my account. */
    private MyAccountActivity openAccount(MainActivity main) {
        // signIn leaves the Me tab showing, which holds 提现.
        main.findViewById(R.id.main_view).findViewById(R.id.btn_withdraw).performClick();
        return started(main, MyAccountActivity.class);
    }

    private WithdrawActivity openWithdraw(MyAccountActivity account) {
        account.findViewById(R.id.btn_apply_withdraw).performClick();
        WithdrawActivity withdraw = started(account, WithdrawActivity.class);
        // text_name is filled only once the bound account is loaded; reading it earlier gives an
        // empty text.
        waitFor(() -> texts(withdraw.findViewById(R.id.text_name)).length() > 0);
        return withdraw;
    }

    private static void bindOnServer(String phone, String aliAccount) {
        // Binds through SAPI, bypassing the UI; the name is always 张三.
        inBackground(() -> SAPI.bindAliAccount(phone, aliAccount, "张三", new SAPI.ResultCallback()));
    }

    @Test
    public void myAccountShowsTheAmountsAndLeadsOn() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        MyAccountActivity account = openAccount(main);
        JSONObject held = new JSONObject(server(phone));
        // The available amount must match the server's string exactly; the total must have two
        // decimals.
        assertEquals(held.getString("real_money"), texts(account.findViewById(R.id.text_can_use_num)).trim());
        assertTrue(texts(account.findViewById(R.id.text_all_num)).trim().matches("\\d+\\.\\d\\d"));

        account.findViewById(R.id.text_update_code).performClick();
        // nextStarted consumes the intent, so each click is checked right after it.
        assertEquals(WithdrawRecordActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        account.findViewById(R.id.btn_apply_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), nextStarted(account).getComponent().getClassName());
        account.onBackPressed();
        // Back hands 1005 to the caller and finishes.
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
        // An empty amount is refused before the account is checked.
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitForToast("提现金额不能为空");
        type(withdraw.getWindow().getDecorView(), R.id.edit_nadou_num, "1.50");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        waitForToast("您还未绑定支付宝账号");

        // The open withdraw page keeps what it loaded, so a new one is opened to see the binding.
        bindOnServer(phone, "zhangsan@example.com");
        withdraw = openWithdraw(account);
        assertEquals("zhangsan@example.com", texts(withdraw.findViewById(R.id.text_name)).trim());
        String before = new JSONObject(server(phone)).getString("real_money");
        View send = withdraw.findViewById(R.id.btn_withdraw);
        type(withdraw.getWindow().getDecorView(), R.id.edit_nadou_num, "99999");
        send.performClick();
        waitForToast("可提现余额不足");
        type(withdraw.getWindow().getDecorView(), R.id.edit_nadou_num, "1.50");
        // The refused tap disabled the button until its answer came back.
        waitFor(send::isEnabled);
        send.performClick();
        assertFalse(send.isEnabled()); // no second tap asks again before the answer
        waitForToast("已提交，7日内到账");
        assertEquals(1001, shadowOf(withdraw).getResultCode());
        JSONObject held = new JSONObject(server(phone));
        assertEquals("1.50", held.getJSONArray("withdrawals").getJSONObject(0).getString("real_money"));
        // BigDecimal keeps the two decimals, e.g. "10.00" minus "1.50" gives "8.50", which must
        // equal the server's string.
        assertEquals(new BigDecimal(before).subtract(new BigDecimal("1.50")).toString(), held.getString("real_money"));

        // The withdraw page was built on its own, so its result reaches the account page only by
        // hand.
        shadowOf(account).receiveResult(withdraw.getIntent(), 1001, shadowOf(withdraw).getResultIntent());
        // compareTo ignores scale, so "8.5" and "8.50" count as equal.
        assertEquals(0, new BigDecimal(held.getString("real_money")).compareTo(new BigDecimal(texts(account.findViewById(R.id.text_can_use_num)).trim())));
    }

    @Test
    public void bindAlipayAccountFromTheWithdrawPrompt() throws Exception {
        MainActivity main = start();
        String phone = signIn(main);
        WithdrawActivity withdraw = openWithdraw(openAccount(main));
        // Without a bound account, the withdraw page opens with this prompt.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click run its start before the started activity is looked up.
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

        // Hands the bind page's result back by hand, as the pages were built separately.
        shadowOf(withdraw).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13900000000", texts(withdraw.findViewById(R.id.text_name)).trim());
    }

    /** Signs in, withdraws 2.00 and opens the withdraw records from the Me tab. */
    private WithdrawRecordActivity recordsOfAWithdrawal() {
        MainActivity main = start();
        String phone = signIn(main);
        bindOnServer(phone, "zhangsan@example.com");
        // The record is made through SAPI, bypassing the UI, so only the list is tested.
        inBackground(() -> SAPI.withdraw(phone, "2.00", null, new SAPI.ResultCallback()));
        main.findViewById(R.id.main_view).findViewById(R.id.btn_settings_withdraw_record).performClick();
        WithdrawRecordActivity records = started(main, WithdrawRecordActivity.class);
        // The list loads asynchronously; wait until the 2.00 withdrawal is shown.
        waitFor(() -> texts(records.getWindow().getDecorView()).contains("2.00"));
        return records;
    }

    @Test
    public void withdrawRecordsListTheWithdrawals() throws Exception {
        WithdrawRecordActivity records = recordsOfAWithdrawal();
        String shown = texts(records.getWindow().getDecorView());
        assertTrue(shown, shown.contains("提现记录") && shown.contains("已申请"));
        records.findViewById(R.id.image_explain).performClick();
        assertEquals(WithdrawExplainActivity.class.getName(), nextStarted(records).getComponent().getClassName());
    }

    /** A page the app can't read (a Wi-Fi sign-in page answers instead of the server) ends the loading: the list takes the next push. */
    @Test
    public void withdrawRecordsLoadOnAfterAnUnreadablePage() throws Exception {
        WithdrawRecordActivity records = recordsOfAWithdrawal();
        View swipe = records.findViewById(R.id.combin_list_pd_list_view);
        AtomicBoolean answered = new AtomicBoolean();
        // Port 0 takes any free port. Every path gets a 200 answer with HTML the app cannot parse.
        HttpServer signInPage = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        signInPage.createContext("/", ex -> {
            byte[] page = "<html>请先登录 Wi-Fi</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
            // Set only after the page is fully written, and only for the records request, so the
            // wait ends once that answer is in.
            if (ex.getRequestURI().getPath().endsWith("r_withdraw.php")) {
                answered.set(true);
            }
        });
        signInPage.start();
        // From here on, the app's HTTP requests reach this page instead of the server.
        System.setProperty("http.proxyPort", String.valueOf(signInPage.getAddress().getPort()));
        // Dragging up asks the list for its next page.
        drag(swipe, 100, 300, 100, 50);
        waitFor(answered::get);
        // The server comes back before the page stops, so the next load is answered properly.
        StandInServer.start();
        signInPage.stop(0);
        // The loading must end despite the unreadable page; otherwise the next drag would start no
        // load.
        waitFor(() -> records.findViewById(R.id.footer_pb_view).getVisibility() == View.GONE);
        drag(swipe, 100, 300, 100, 50);
        // The real answer has no further records.
        waitForToast("没有数据啦");
    }
}
