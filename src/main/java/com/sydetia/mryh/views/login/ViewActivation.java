/*
 * Shows a page for entering an activation code for the current user. The done button, or an editor
 * action on the code field, passes the stored username and the typed code to UserManager.recharge
 * on a background thread. The back button asks PageNavigator to go back. resetView builds the
 * title from that same username, so userInfo must be set before it is called.
 */
package com.sydetia.mryh.views.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.views.IOnBackPressed;

import java.util.Locale;

public class ViewActivation extends RelativeLayout implements View.OnClickListener, IOnBackPressed {
	TextView mTitle;
	EditText mActivationCode;
	public ViewActivation(Context context) {
		// Instances made in code pass null attributes, so both constructors run init exactly once.
		this(context,null);
	}
	
	public ViewActivation(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_activation_page, this);
		
		findViewById(R.id.btn_activation_back).setOnClickListener(this);
		findViewById(R.id.btn_activation_page_done).setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.txt_activation_page_title);
		mActivationCode = (EditText) findViewById(R.id.edt_register_check_code);
		// Any editor action on the code field, such as the keyboard's done key, submits the code;
		// returning false leaves the default handling of that action in place.
		mActivationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				activationUser();
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activation_back:
			PageNavigator.getInstance().goBack();
			break;
			
		case R.id.btn_activation_page_done:
			activationUser();
			break;
		}
		
	}

	private void activationUser() {
		// The recharge call runs through ThreadHelper, so this method returns at once and reports
		// no outcome itself.
		ThreadHelper.runInBackground(new Runnable() {
			@Override
			public void run() {
				String uPhone = UserManager.getInstance().userInfo.username;
				String uActivation = mActivationCode.getText().toString();
				UserManager.getInstance().recharge(uPhone,uActivation);
			}
		});
	}

	public void resetView() {
		// The title is rebuilt from the current username using the default locale, so call this
		// each time the page is shown to keep it in step with userInfo.
		String text = String.format(Locale.getDefault(), "输入充值码，激活账号:%s", UserManager.getInstance().userInfo.username);
		mTitle.setText(text);
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

}
