package com.sydetia.mryh.views.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.UserTestBase;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.core.AppConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class SignInTest extends UserTestBase {

    /** Me tab → 登录: the login view, waiting for the phone number to be typed. */
    private View openLogin(MainActivity activity) {
        activity.findViewById(R.id.tv_settings_page).performClick();
        activity.findViewById(R.id.btn_settings_page_login).performClick();
        View login = activity.findViewById(R.id.login_view);
        assertEquals(View.VISIBLE, login.getVisibility());
        return login;
    }

    private static void waitForButton(View login, int id, String text) {
        // contentEquals compares against any CharSequence; getText may not return a String, so
        // equals could fail on the same text.
        waitFor(() -> text.contentEquals(((TextView) login.findViewById(id)).getText()));
    }

    @Test
    public void signInChecksPhoneAndPasswordThenSignsIn() throws Exception {
        MainActivity activity = start();
        String phone = newAccount("");
        View login = openLogin(activity);
        // Seven digits are rejected before anything else is checked.
        type(login, R.id.edit_user_phone_num, "1391234");
        login.findViewById(R.id.btn_login_page_login).performClick();
        waitForToast("请填写正确的手机号");

        type(login, R.id.edit_user_phone_num, phone);
        // The button reads 登录 for a registered phone and 注册 for a new one; waiting for the label
        // lets the lookup finish before the tap.
        waitForButton(login, R.id.btn_login_page_login, "登录");
        login.findViewById(R.id.btn_login_page_login).performClick();
        waitForToast("请输入密码");
        type(login, R.id.edit_password, "wrong12");
        login.findViewById(R.id.btn_login_page_login).performClick();
        waitForToast("密码错误");

        // The keyboard's Done submits as the button does.
        type(login, R.id.edit_password, PASSWORD);
        ((TextView) login.findViewById(R.id.edit_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForToast("登录成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.main_view).getVisibility());
        JSONObject account = new JSONObject(server(phone));
        assertTrue(account.has("token"));
        // The Me tab shows the phone, a newline, a space, then the own code.
        assertTrue(meTab(activity).contains(phone + "\n " + account.getString("own")));
    }

    @Test
    public void registerWithSmsCodeAndInviteCode() throws Exception {
        MainActivity activity = start();
        String inviter = new JSONObject(server(newAccount(""))).getString("own");
        String phone = newPhone();
        View login = openLogin(activity);
        type(login, R.id.edit_user_phone_num, phone);
        waitForButton(login, R.id.btn_login_page_login, "注册");
        login.findViewById(R.id.btn_get_check_code).performClick();
        waitForToast("获取验证码成功");
        // The resend countdown starts from 60 once the code is sent.
        waitForButton(login, R.id.btn_get_check_code, "重新发送(60)");

        type(login, R.id.edt_register_check_code, StandInServer.smsCode(phone));
        type(login, R.id.edit_password, PASSWORD);
        type(login, R.id.edit_invitecode, inviter);
        login.findViewById(R.id.btn_login_page_login).performClick();
        waitForToast("登录成功");
        JSONObject account = new JSONObject(server(phone));
        assertEquals(PASSWORD, account.getString("password"));
        assertEquals(inviter, account.getString("inviter"));
        // Here the line under the phone shows the inviter's code.
        assertTrue(meTab(activity).contains(phone + "\n " + inviter));
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        MainActivity activity = start();
        String phone = newAccount("");
        View login = openLogin(activity);
        type(login, R.id.edit_user_phone_num, phone);
        waitForButton(login, R.id.btn_login_page_login, "登录");
        login.findViewById(R.id.btn_login_page_forget).performClick();
        View reset = activity.findViewById(R.id.resetPassWordView);
        assertEquals(View.VISIBLE, reset.getVisibility());
        // The reset view takes over the typed phone number.
        assertEquals(phone, ((TextView) reset.findViewById(R.id.edit_user_phone_num)).getText().toString());

        reset.findViewById(R.id.btn_get_check_code).performClick();
        waitForToast("获取验证码成功");
        type(reset, R.id.edt_resetpassword_check_code, StandInServer.smsCode(phone));
        type(reset, R.id.edit_password, "newpass1");
        reset.findViewById(R.id.btn_reset_password_page_reset).performClick();
        waitForToast("密码重置成功");
        assertEquals("newpass1", new JSONObject(server(phone)).getString("password"));
        // A successful reset returns to the login view.
        assertEquals(View.VISIBLE, login.getVisibility());

        type(login, R.id.edit_password, "newpass1");
        login.findViewById(R.id.btn_login_page_login).performClick();
        waitForToast("登录成功");
    }

    @Test
    public void signsInAutomaticallyOnTheNextStart() {
        MainActivity first = start();
        waitFor(() -> ShadowDialog.getLatestDialog() != null); // the start-up popup: the sign-in has been answered
        assertEquals(0, ShadowToast.shownToastCount()); // nothing saved: a guest, with no toast
        String phone = signIn(first);
        String token = AppConfig.getInstance().getAutoLoginTkss();
        // A changed saved token makes the next start fail with this toast; the real token is put
        // back afterwards.
        AppConfig.getInstance().saveAutoLoginTkss("changed");
        start();
        waitForToast("自动登录错误");
        AppConfig.getInstance().saveAutoLoginTkss(token);
        MainActivity next = start();
        waitFor(() -> meTab(next).contains(phone));
        assertEquals(View.GONE, next.findViewById(R.id.frame_settings_page_header).getVisibility());
    }
}
