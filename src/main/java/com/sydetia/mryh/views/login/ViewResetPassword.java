/*
 * A reset-password screen: it inflates its layout, wires its buttons and the password field's
 * editor action, and sends the user's input to UserManager. Tapping the code button calls
 * requestVerifyCode on a background thread, handing it mPhoneCode to fill; only on success does it
 * start a 60-second countdown back on the main thread. The countdown is a Timer that posts a
 * message each second to a Handler, which updates the button text and stops the timer when the
 * count runs down. Resetting reads the three fields on a background thread and passes them to
 * resetPassword together with the checkCode and codeTime held in mPhoneCode, so a reset sent
 * before any successful code request uses whatever mPhoneCode held initially.
 */
package com.sydetia.mryh.views.login;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.views.IOnBackPressed;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ViewResetPassword extends RelativeLayout implements
        View.OnClickListener, TextView.OnEditorActionListener, IOnBackPressed {

    private EditText medtUserPhoneNum;
    private EditText medtPhoneCheckCode;
    private EditText medtPassword;

    private TextView mbtnGetCheckCode;
    private TextView mbtnStopPhoneNum;
    private Button mbtnAction;


    /**
     * 获取验证码的信息。
     */
    SAPI.SmsCodeInfo mPhoneCode = new SAPI.SmsCodeInfo();

    private Handler mRunSetCodeTxt;
    private Timer mTimer;
    /**
     * Seconds left, shown on the code button; set to 60 on start and 0 on stop, and only touched
     * on the Handler's thread.
     */
    private int mGetCheckCodeTime;

    /**
     * The what value the timer task sends and the Handler checks; other messages are passed
     * through untouched.
     */
    private int SET_UI_MSG = 1;

    public ViewResetPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before init, because init looks up every child view by id.
        LayoutInflater.from(getContext()).inflate(R.layout.view_reset_password_page, this);
        init();
    }

    public ViewResetPassword(Context context) {
        this(context, null);
    }

    /**
     * Fills the phone field and clears the password and code fields; it does nothing if init has
     * not found the views.
     */
    public void setUserName(String userName) {
        if (medtUserPhoneNum != null) {
            medtUserPhoneNum.setText(userName);
            medtPassword.setText("");
            medtPhoneCheckCode.setText("");
        }
    }

    private void init() {

        findViewById(R.id.btn_reset_password_back)
                .setOnClickListener(this);
        medtUserPhoneNum = (EditText) findViewById(R.id.edit_user_phone_num);
        medtPhoneCheckCode = (EditText) findViewById(R.id.edt_resetpassword_check_code);
        medtPassword = (EditText) findViewById(R.id.edit_password);
        mbtnGetCheckCode = (TextView) findViewById(R.id.btn_get_check_code);
        mbtnStopPhoneNum = (TextView) findViewById(R.id.txt_stop_phone_num);
        mbtnAction = (Button) findViewById(R.id.btn_reset_password_page_reset);

        mbtnGetCheckCode.setOnClickListener(this);
        mbtnAction.setOnClickListener(this);
        mbtnStopPhoneNum.setOnClickListener(this);

        medtPassword.setOnEditorActionListener(this);

        // The Handler belongs to the thread that builds the view, so handleMessage updates the
        // button there even though the Timer ticks on its own thread.
        mRunSetCodeTxt = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SET_UI_MSG) {
                    String str = String.format(Locale.getDefault(), "重新发送(%d)", mGetCheckCodeTime);
                    mbtnGetCheckCode.setText(str);
                    mGetCheckCodeTime--;
                    // Trace: the first tick shows 60 and leaves 59; the tick that shows 2 leaves 1
                    // and stops, so the text runs 60 down to 2 before resetting.
                    if (mGetCheckCodeTime <= 1) {
                        stopWaitingPhoneCode();
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    private void startWaitingPhoneCode() {
        mGetCheckCodeTime = 60;
        mbtnGetCheckCode.setEnabled(false);
        mbtnGetCheckCode.setTextColor(getResources().getColor(R.color.common_font_color_grey2));
        // Cancelling any running timer keeps a second request from adding another tick source,
        // which would make the count drop twice per second.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = SET_UI_MSG;
                mRunSetCodeTxt.sendMessage(message);
            }
        }, 0, 1000);
    }

    private void stopWaitingPhoneCode() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Re-enables the button and restores its label and colour, undoing what
        // startWaitingPhoneCode set.
        mbtnGetCheckCode.setEnabled(true);
        mbtnGetCheckCode.setText("获取激活码");
        mbtnGetCheckCode.setTextColor(getResources().getColor(R.color.common_btn_color_2));
        mGetCheckCodeTime = 0;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.edit_password:
                changePassword();
                break;
        }
        // Returning false leaves the editor action to the default handling after changePassword is
        // started.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset_password_page_reset:
                // 修改密码
                changePassword();
                break;
            case R.id.btn_reset_password_back:
                // 返回
                PageNavigator.getInstance().goBack();
                break;
            case R.id.btn_get_check_code:
                // 获取电话验证码
                getPhoneCheckCode();
                break;
            case R.id.txt_stop_phone_num:
                // 号码停用的情况
                stopPhoneNum();
                break;
        }
    }

    private void stopPhoneNum() {
        AlertDialog dialog;
        // The dialog is shown first, and only then is its window content replaced with the
        // stop-number layout; this method wires no buttons in that layout.
        dialog = new AlertDialog.Builder(getContext()).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_stop_phone_num);
    }

    private void changePassword() {

        // Nothing is checked here before the call, and this view does nothing with the outcome of
        // resetPassword.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                String phoneNumber = medtUserPhoneNum.getText().toString();
                String code = medtPhoneCheckCode.getText().toString();
                String psw = medtPassword.getText().toString();

                UserManager.getInstance().resetPassword(
                        phoneNumber,
                        psw,
                        code,
                        mPhoneCode.checkCode,
                        Integer.toString(mPhoneCode.codeTime)
                );
            }
        });

    }

    private void getPhoneCheckCode() {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                String phoneNumber = medtUserPhoneNum.getText().toString();
                // mPhoneCode is filled by this call, and the countdown, which touches views, is
                // posted to the main thread only when the request returns true.
                if (UserManager.getInstance().requestVerifyCode(phoneNumber, mPhoneCode)) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            startWaitingPhoneCode();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // The back press is left unhandled here; only the back button in the layout navigates
        // away.
        return false;
    }

}
