/*
 * Opens a screen where the user edits an invite code, and reports the saved code back to the
 * screen that launched it. actionShow passes the current code in, and initData prefills the field
 * with it. Tapping the confirm text sends the trimmed code to SAPI.checkBindCode on a background
 * thread, with InviteCodeCallback receiving the answer. On success the cached user code is
 * replaced, the new code goes back as the activity result, the screen closes and an EmptyMarker is
 * posted on EventBus. On failure the screen only shows the server message.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.model.EmptyMarker;
import com.sydetia.mryh.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class UpdateInviteCodeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UpdateInviteCodeActivity";
    private static final String INVITE_CODE = "invite_code";
    /**
     * The caller must check onActivityResult against this request code together with
     * UPDATE_CODE_RESULT_CODE to read NEW_INVITE_CODE.
     */
    public static final int UPDATE_CODE_REQUEST_CODE = 2000;
    public static final int UPDATE_CODE_RESULT_CODE = 2001;
    public static final String NEW_INVITE_CODE = "new_invite_code";

    private EditText mEditCode;
    private String mOldCode;

    private InviteCodeCallback mListener;

    public static void actionShow(Activity activity, String code) {
        Intent intent = new Intent(activity, UpdateInviteCodeActivity.class);
        intent.putExtra(INVITE_CODE, code);
        // Started for a result, so the launching activity receives the new code only through
        // onActivityResult.
        activity.startActivityForResult(intent, UPDATE_CODE_REQUEST_CODE);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_code);
        initView();
        initData();
    }

    private void initView() {
        mEditCode = (EditText) findViewById(R.id.edit_code);
        View toolBar = findViewById(R.id.tool_bar_header);
        TextView title = (TextView) toolBar.findViewById(R.id.txt_header_category_title);
        title.setText("修改邀请码");
        TextView update = (TextView) findViewById(R.id.text_update_code);
        update.setText("确定");
        update.setVisibility(View.VISIBLE);
        update.setOnClickListener(this);
    }

    /**
     * Must run after initView, because it writes into mEditCode. It also creates mListener before
     * any click can use it.
     */
    private void initData() {
        mOldCode = getIntent().getStringExtra(INVITE_CODE);
        // A null or empty extra leaves the field blank for the user to fill in.
        if (mOldCode != null && !TextUtils.isEmpty(mOldCode)) {
            mEditCode.setText(mOldCode);
        }

        mListener = new InviteCodeCallback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_update_code:
                uploadNewCode();
                break;
        }
    }

    private void uploadNewCode() {
        // Trimmed first, so input made only of spaces counts as empty and is never sent.
        final String code = mEditCode.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtils.getInstance().showText("请输入邀请码");
        } else {
            // The check goes over the network, so it runs off the main thread. Its callbacks
            // therefore arrive on a background thread as well.
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    SAPI.checkBindCode(UserManager.getInstance().userInfo.username, code, mListener);
                }
            });
        }
    }

    /**
     * Both results come back off the main thread, so each hands its UI work to
     * ThreadHelper.runOnMainThread.
     */
    private class InviteCodeCallback extends SAPI.ResultCallback {
        @Override
        public void onBindCheckSuccess(final String message, final String newCode) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showText(message);
                    // The new code is cached before the result is set, so screens reading
                    // UserManager after this one closes see it.
                    UserManager.getInstance().userInfo.code = newCode;
                    Intent intent = new Intent();
                    intent.putExtra(NEW_INVITE_CODE, newCode);
                    setResult(UPDATE_CODE_RESULT_CODE, intent);
                    finish();
                    // Posted after finish(), so EventBus subscribers are told the user info
                    // changed even though this screen is going away.
                    EventBus.getDefault().post(new EmptyMarker());
                }
            });
        }

        @Override
        public void onBindCheckFailed(final String message) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The screen stays open, so the user can correct the code and try again.
                    ToastUtils.getInstance().showText(message);
                }
            });
        }
    }
}
