/*
 * Shows the page that follows activation. Its activation button logs in again on a background
 * thread, using the username and password held in UserManager's userInfo. Its back button returns
 * through PageNavigator. resetView copies userInfo.extra into a text view, so call it after that
 * field has been filled.
 */
package com.sydetia.mryh.views.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.views.IOnBackPressed;

public class ViewActivationFinish extends RelativeLayout implements IOnBackPressed {
	public ViewActivationFinish(Context context) {
		this(context,null);
	}
	
	public ViewActivationFinish(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.view_activation_finish_page, this);
		findViewById(R.id.btn_activation_finish_activation).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The credentials are read when the runnable runs, not when the button is clicked.
				ThreadHelper.runInBackground(new Runnable() {
					@Override
					public void run() {
						String uPhone = UserManager.getInstance().userInfo.username;
						String uCode = UserManager.getInstance().userInfo.password;
						UserManager.getInstance().login(uPhone,uCode);
					}
				});
			}
		});
		
		findViewById(R.id.btn_activation_finish_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigator.getInstance().goBack();
			}
		});
	}

	public void resetView() {
		TextView txt2 = (TextView) findViewById(R.id.txt_activation_finish_txt2);
		txt2.setText(UserManager.getInstance().userInfo.extra);
	}
	
	@Override
	public boolean onBackPressed() {
		return false;
	}

}
