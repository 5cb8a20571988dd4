package com.sydetia.mryh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.core.AdDisplayManager;
import com.sydetia.mryh.core.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/** Steps the user's jobs share: a fresh start, a new account, signing in, the activity the app starts, the server's state. */
public abstract class UserTestBase extends AppTestBase {

    protected static final String PASSWORD = "secret1";
    /**
     * Seeded from the clock so that runs sharing one server get different numbers; static, so
     * every call in a run moves on by one.
     */
    private static int next = (int) (System.currentTimeMillis() % 1000000);

    /** A mobile number no other test of this run uses. */
    protected static String newPhone() {
        // Always 11 digits while next stays below 100,000,000, e.g. next 123456 gives
        // "13900123457".
        return String.format("139%08d", ++next);
    }

    /** Starts the app as a new process would: nobody is signed in yet, no popup shown yet. */
    protected MainActivity start() {
        // An empty user info means nobody is signed in, as after a fresh process start.
        UserManager.getInstance().userInfo = new SAPI.UserInfo();
        try {
            // Clears the AdDisplayManager singleton so the popups are shown again. If its field is
            // renamed from "instance", every test fails here with an AssertionError.
            Field popups = AdDisplayManager.class.getDeclaredField("instance");
            popups.setAccessible(true);
            popups.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return launch();
    }

    /** Registers a new account on the server (SMS code, then register) through SAPI on a worker thread; returns its mobile. */
    protected static String newAccount(String inviteCode) {
        String phone = newPhone();
        // The SMS code is requested first: StandInServer.smsCode reads the code issued for this
        // phone, and checkCode and codeTime come from that answer.
        inBackground(() -> {
            SAPI.SmsCodeInfo sms = new SAPI.SmsCodeInfo();
            SAPI.requestSmsCode(phone, sms);
            SAPI.RegisterParams params = new SAPI.RegisterParams();
            params.username = phone;
            params.password = PASSWORD;
            params.userCode = StandInServer.smsCode(phone);
            params.checkCode = sms.checkCode;
            params.codeTime = String.valueOf(sms.codeTime);
            params.inviteCode = inviteCode;
            SAPI.register(params);
        });
        return phone;
    }

    /** Signs in through the Me tab's login button and the login view; returns the mobile of the new account. */
    protected String signIn(MainActivity activity) {
        // The account exists before the number is typed, so the login view finds it and offers 登录
        // rather than the register form.
        String phone = newAccount("");
        activity.findViewById(R.id.tv_settings_page).performClick();
        activity.findViewById(R.id.btn_settings_page_login).performClick();
        View login = activity.findViewById(R.id.login_view);
        type(login, R.id.edit_user_phone_num, phone);
        // The view checks the number before the button switches to 登录. Typing the password or
        // tapping earlier would act on the wrong form.
        waitFor(() -> "登录".contentEquals(((TextView) login.findViewById(R.id.btn_login_page_login)).getText()));
        type(login, R.id.edit_password, PASSWORD);
        login.findViewById(R.id.btn_login_page_login).performClick();
        waitForToast("登录成功");
        return phone;
    }

    /** Home tab, then Me tab (which shows the user's state as it is when entered). */
    protected static String meTab(MainActivity activity) {
        // Home first, so the Me tab is entered anew.
        activity.findViewById(R.id.tv_home_page).performClick();
        activity.findViewById(R.id.tv_settings_page).performClick();
        return texts(activity.findViewById(R.id.main_view));
    }

    protected static void type(View parent, int id, String text) {
        ((TextView) parent.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String text) {
        // Only the latest toast counts. An equal text left over from an earlier step also passes.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs a step on a worker thread (as the app does with its requests), waits for it and runs what it posted. */
    protected static void inBackground(Runnable step) {
        // If the step throws, done is never set, and the exception goes to the worker thread, not
        // to the test.
        AtomicBoolean done = new AtomicBoolean();
        new Thread(() -> {
            step.run();
            done.set(true);
        }).start();
        waitFor(done::get);
        // Runs the callbacks the step posted to the main thread, so their effects are visible as
        // soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one started (skipping the permission requests every screen makes on resume), or null. */
    protected static Intent nextStarted(Activity from) {
        Intent intent;
        do {
            // Each call takes one intent off the queue, so permission requests are dropped for
            // good and null means the queue is empty.
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Waits for the given activity to start one of the class, and runs it with the intent it was started with. */
    protected static <T extends Activity> T started(Activity from, Class<T> cls) {
        Intent[] intent = new Intent[1];
        // An array, because the lambda cannot assign a local. Each poll consumes what it reads.
        waitFor(() -> (intent[0] = nextStarted(from)) != null);
        // Fails if the first activity started, other than a permission request, is of another
        // class.
        assertEquals(cls.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent[0]).setup().get();
    }

    /** The server's state for an account (by mobile) or for "feedbacks", "shares", "stats". */
    protected static String server(String name) {
        return StandInServer.holds(name);
    }
}
