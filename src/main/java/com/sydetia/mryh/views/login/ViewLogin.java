/*
 * Phone-number login screen that switches between three modes: a neutral entry mode, password
 * login, and registration with an SMS code and an invite code. Typing a valid 11-digit number, or
 * pressing the action button in neutral mode, asks the server on a background thread whether the
 * number is registered, and resetUI then picks login or registration on the main thread.
 * mFrameTypeLogin holds the current mode and decides what the action button and the password
 * keyboard action do. Requesting an SMS code fills mPhoneCode, which register later sends, and
 * starts a resend countdown driven by a Timer thread and a main-thread Handler.
 */
package com.sydetia.mryh.views.login;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.AppConfig;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ValidateUtils;
import com.sydetia.mryh.views.IOnBackPressed;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ViewLogin extends ScrollView implements View.OnClickListener,
		View.OnTouchListener, TextView.OnEditorActionListener, IOnBackPressed {
	private static final String TAG = "LoginView";
	private EditText medtUserPhoneNum;

	private EditText medtPassword;

	private TextView mbtnForgetPassword;
	private Button mbtnAction;

	private LinearLayout mPhoneCheckCodeFrame;
	private EditText medtPhoneCheckCode;
	private TextView mbtnGetCheckCode;
	private EditText medtInviteCode;
	private Timer mTimer;
	/**
	 * Filled by requestVerifyCode; register reads its checkCode and codeTime, so those values come
	 * from the last code request.
	 */
	SAPI.SmsCodeInfo mPhoneCode = new SAPI.SmsCodeInfo();
	private Handler mRunSetCodeTxt;
	/**
	 * Seconds left on the resend countdown, read and decremented by the Handler and set by the
	 * start and stop methods.
	 */
	private int mGetCheckCodeTime;
	
	private static final int UI_TYPE_DEFAULT = 0;
	private static final int UI_TYPE_LOGIN = 1;
	private static final int UI_TYPE_REG = 2;

	/**
	 * Current mode; only resetUI changes it, and onClick and onEditorAction branch on it.
	 */
	private int mFrameTypeLogin = UI_TYPE_DEFAULT ;

	// ConstanceKey
	private int SET_UI_MSG = 1;

	public ViewLogin(Context context) {
		this(context,null);
	}

	public ViewLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Ticks start at once and repeat every second. Trace: the first tick shows 60, and after the
	 * tick that shows 2 the counter drops to 1 and the countdown stops, so 59 values appear.
	 */
	private void startWaitingPhoneCode() {
		mGetCheckCodeTime = 60;
		mbtnGetCheckCode.setEnabled(false);
		mbtnGetCheckCode.setTextColor(getResources().getColor(R.color.common_font_color_grey2));
		// Cancelling the earlier timer keeps two timers from decrementing the same counter.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();

		// The TimerTask runs on the Timer's own thread, so it only posts a message and leaves all
		// view changes to the Handler.
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// handler发送一条消息，收到后更新倒计时
				Message message = new Message();
				message.what = SET_UI_MSG;
				// 发送消息
				mRunSetCodeTxt.sendMessage(message);
			}
		}, 0, 1000);
	}

	private void stopWaitingPhoneCode() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mbtnGetCheckCode.setEnabled(true);
		mbtnGetCheckCode.setTextColor(getResources().getColor(R.color.common_btn_color_2));
		mGetCheckCodeTime = 0;
	}

	/**
	 * A stored invite code is shown and locked against editing; with none the field is cleared,
	 * made editable and focused.
	 */
	public void resetView() {

		if (medtPassword != null) {
			medtPassword.setText("");
		}

		String inviteCode = AppConfig.getInstance().getInviteCode();
		if (inviteCode == null || TextUtils.isEmpty(inviteCode)) {
			medtInviteCode.setText("");
			medtInviteCode.setFocusableInTouchMode(true);
			medtInviteCode.setFocusable(true);
			medtInviteCode.requestFocus();
		} else { // 有邀请码
			medtInviteCode.setText(inviteCode);
			medtInviteCode.setFocusable(false);
			medtInviteCode.setFocusableInTouchMode(false);
		}
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_login_page, this);
		medtUserPhoneNum = (EditText) findViewById(R.id.edit_user_phone_num);
		medtPhoneCheckCode = (EditText) findViewById(R.id.edt_register_check_code);
		medtPassword = (EditText) findViewById(R.id.edit_password);
		medtInviteCode = (EditText) findViewById(R.id.edit_invitecode);

		mbtnGetCheckCode = (TextView) findViewById(R.id.btn_get_check_code);
		mbtnAction = (Button) findViewById(R.id.btn_login_page_login);
		mbtnForgetPassword = (TextView) findViewById(R.id.btn_login_page_forget);
		mPhoneCheckCodeFrame = (LinearLayout) findViewById(R.id.frame_phone_checkcode);
		
		mbtnGetCheckCode.setOnClickListener(this);
		mbtnAction.setOnClickListener(this);
		mbtnForgetPassword.setOnClickListener(this);
		mPhoneCheckCodeFrame.setOnClickListener(this);
		findViewById(R.id.btn_login_view_exit).setOnClickListener(this);

		medtUserPhoneNum.setOnTouchListener(this);
		medtPassword.setOnEditorActionListener(this);

		// The no-argument Handler binds to the looper of the thread that runs init, the one
		// building this view, so handleMessage can change views.
		mRunSetCodeTxt = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				if (msg.what == SET_UI_MSG) {
					String txt = String.format(Locale.getDefault(), "重新发送(%d)", mGetCheckCodeTime);
					mbtnGetCheckCode.setText(txt);
					mGetCheckCodeTime--;
					if (mGetCheckCodeTime <= 1) {
						stopWaitingPhoneCode();
					}
				}
				super.handleMessage(msg);
			}
		};

		medtUserPhoneNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// type stays nonzero unless the text is a valid 11-digit number, so any edit that
				// breaks such a number drops back to neutral mode.
				int type = UI_TYPE_LOGIN; // 非0时恢复默认界面
				String uName = medtUserPhoneNum.getText().toString().trim();
				if (medtUserPhoneNum.length() == 11
						&& ValidateUtils.isPhoneNumber(uName)) {
					// 查看账号是否可用，
					checkUserNameExisit();
					type = 0;
				}
				if (type != 0) {
					resetUI(UI_TYPE_DEFAULT);
				}
				LogUtils.logInfo(TAG, "afterTextChanged");
			}
		});

		// Setting the cached username fires the watcher above, so a cached valid number starts the
		// existence check as soon as the view is built.
		UserManager.getInstance().loadCachedCredentials();
		medtUserPhoneNum.setText(UserManager.getInstance().userInfo.username);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.edit_password: {
			if (mFrameTypeLogin == UI_TYPE_LOGIN) {
				normalLogin();

			} else if (mFrameTypeLogin == UI_TYPE_REG) {
				register();
			}
			break;
		}
			
		}
		// Returning false means the event is not reported as consumed after login or registration
		// is started.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()){
		case R.id.edit_user_phone_num:
			// ScrollView limits this to its furthest scroll position, so the form scrolls to its
			// bottom; returning false lets the touch still reach the field.
			scrollTo(0, this.getHeight());
			break;
		case R.id.edit_password:
			scrollTo(0, this.getHeight());
			break;
		case R.id.edt_register_check_code:
			scrollTo(0, this.getHeight());
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login_page_login:
			// In neutral mode the button first works out which mode the number needs instead of
			// logging in.
			if (mFrameTypeLogin == UI_TYPE_DEFAULT) {
				checkUserNameExisit();
			} else if (mFrameTypeLogin == UI_TYPE_LOGIN) {
				normalLogin();
			} else if (mFrameTypeLogin == UI_TYPE_REG) {
				register();
			}
			break;

		case R.id.btn_get_check_code:
			getPhoneCheckCode();
			break;
		case R.id.btn_login_page_forget:
			String uName = medtUserPhoneNum.getText().toString().trim();
			PageNavigator.getInstance().showResetPassword(uName);
			break;
		case R.id.btn_login_view_exit:
			PageNavigator.getInstance().goBack();
			break;
		}
	}
	

	private void normalLogin() {
		// The login call runs on a background thread, and nothing here reads its outcome.
		ThreadHelper.runInBackground(new Runnable() {

			@Override
			public void run() {
				String uPhone = medtUserPhoneNum.getText().toString().trim();
				String uPassword = medtPassword.getText().toString().trim();
				UserManager.getInstance().login(uPhone, uPassword);
			}
		});
	}

	private void register() {
		ThreadHelper.runInBackground(new Runnable() {

			@Override
			public void run() {
				String uPhone = medtUserPhoneNum.getText().toString().trim();
				String uPassword = medtPassword.getText().toString().trim();
				String phoneCode = medtPhoneCheckCode.getText().toString().trim();
				// The server key and code time come from mPhoneCode, as filled by the last
				// successful code request.
				String randomKey = mPhoneCode.checkCode;
				String codeTime = Integer.toString(mPhoneCode.codeTime);
				String uInviteCode = medtInviteCode.getText().toString().trim();
				if (UserManager.getInstance().register(uPhone, uPassword, phoneCode, randomKey, codeTime, uInviteCode)) {
				}
			}
		});
	}

	private void checkUserNameExisit() {
		ThreadHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				String phone = medtUserPhoneNum.getText().toString().trim();
				if (!ValidateUtils.isPhoneNumber(phone)) {
					ToastUtils.getInstance().showText("请填写正确的手机号");
					return;
				}
				
				int result = SAPI.checkUserExist(phone);
				// An unknown answer returns early and leaves the current mode as it is.
				if (result == SAPI.CheckResult.unknown) {
					return;
				}
				ThreadHelper.runOnMainThread(new Runnable() {

					@Override
					public void run() {

						
						// Example: an existing number gives login mode and a new one gives
						// registration, but with no network the next line sends the screen back to
						// neutral.
						int type = result == SAPI.CheckResult.exists ? UI_TYPE_LOGIN : UI_TYPE_REG; // 存在则登录，不存在则注册
						type = !ValidateUtils.isNetworkAvailable(getContext()) ? UI_TYPE_DEFAULT : type;
						resetUI(type);

					}
				});
			}
		});
	}

	private void getPhoneCheckCode() {
		ThreadHelper.runInBackground(new Runnable() {

			@Override
			public void run() {
				String phoneNum = medtUserPhoneNum.getText().toString().trim();

				// The countdown starts only when the code request succeeds, and it is posted to
				// the main thread because it changes the button.
				if (UserManager.getInstance().requestVerifyCode(phoneNum, mPhoneCode)) {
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

	/**
	 * Sets the visible fields and the button text for the given mode, then records that mode; any
	 * other value changes no views but is still stored.
	 */
	private void resetUI(int uiType) {
		if (uiType == UI_TYPE_LOGIN) { // 登录
			medtPassword.setVisibility(View.VISIBLE);
			mPhoneCheckCodeFrame.setVisibility(View.GONE);
			mbtnForgetPassword.setVisibility(View.VISIBLE);
			medtInviteCode.setVisibility(View.GONE);

			mbtnAction.setText("登录");
			mbtnAction.setVisibility(View.VISIBLE);
		} else if (uiType == UI_TYPE_REG) { // 注册
			medtPassword.setVisibility(View.VISIBLE);
			mbtnForgetPassword.setVisibility(View.VISIBLE);
			mPhoneCheckCodeFrame.setVisibility(View.VISIBLE);
			medtInviteCode.setVisibility(View.VISIBLE);
			mbtnForgetPassword.setVisibility(View.GONE);

			mbtnAction.setText("注册");
			mbtnAction.setVisibility(View.VISIBLE);
		} else if (uiType == UI_TYPE_DEFAULT) {// 默认
			medtPassword.setVisibility(View.GONE);
			mPhoneCheckCodeFrame.setVisibility(View.GONE);
			mbtnForgetPassword.setVisibility(View.GONE);
			medtInviteCode.setVisibility(View.GONE);

			mbtnAction.setText("登录/注册");
			mbtnAction.setVisibility(View.VISIBLE);
		}
		mFrameTypeLogin = uiType;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

}
