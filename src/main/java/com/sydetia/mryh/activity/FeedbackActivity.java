package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.LogUtils;
import com.sydetia.mryh.utils.ToastUtils;

/**
 * Feedback form screen. The send button stays enabled only while the content field has non-blank
 * text, and it is disabled while a send is in flight.
 */
public class FeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        View.OnTouchListener {

    private static final String TAG = "FeedbackActivity";
    private Button mBtnFeedback;
    private EditText mEditContent;
    private EditText mEditContact;
    private FeedbackCallback mListener;
    private ScrollView mScrollView;

    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        /** 标题栏 */
        TextView txt_title = (TextView) findViewById(R.id.tool_bar_header).findViewById(R.id
                .txt_header_category_title);
        txt_title.setText("意见反馈");

        mEditContent = (EditText) findViewById(R.id.edit_content);
        mEditContact = (EditText) findViewById(R.id.edit_contact);
        mBtnFeedback = (Button) findViewById(R.id.btn_feedback);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mBtnFeedback.setOnClickListener(this);
        mEditContent.addTextChangedListener(this);
        mEditContent.setOnTouchListener(this);
        mEditContact.setOnTouchListener(this);
        findViewById(R.id.tool_bar_header).findViewById(R.id.btn_header_category_back)
                .setOnClickListener(this);
        mListener = new FeedbackCallback();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_category_back:
                finish();
                // Reverse slide animation, mirroring the one used in actionShow.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            // 点击反馈：
            case R.id.btn_feedback:
                // The content is read on the main thread before the background task starts, so
                // later edits do not change what is sent.
                final String content = mEditContent.getText().toString();
                // Blocks duplicate submissions until the callback answers. Only a failure
                // re-enables the button, because success closes the screen.
                mBtnFeedback.setEnabled(false);
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        SAPI.sendFeedback(
                                UserManager.getInstance().userInfo.username, content,
                                mEditContact.getText().toString(), mListener);
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, so a blank message can never be sent.
        if (!TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
            mBtnFeedback.setEnabled(true);
        } else {
            mBtnFeedback.setEnabled(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_content:
            case R.id.edit_contact:
                // ScrollView clamps this offset, so passing the view height scrolls to the bottom
                // of the form when either field is touched.
                mScrollView.scrollTo(0, mScrollView.getHeight());
                break;
        }
        // Returning false leaves the touch unconsumed, so the EditText still gets focus and cursor
        // placement.
        return false;
    }

    class FeedbackCallback extends SAPI.ResultCallback {
        @Override
        public void onFeedbackSent() {
            // The result may arrive off the main thread, so UI work is posted back to it.
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the toast and the second finish() if the screen is already closing.
                    if (!isFinishing()) {
                        ToastUtils.getInstance().showText("反馈成功");
                        finish();
                    }
                }
            });
        }

        @Override
        public void onFeedbackFailed(final String error) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.logDebug(TAG, "error:" + error);
                    // Re-enabled so the user can retry after a failed send.
                    mBtnFeedback.setEnabled(true);
                    if (!isFinishing()) {
                        ToastUtils.getInstance().showText("当前网络状态不佳");
                    }
                }
            });
        }

    }
}
