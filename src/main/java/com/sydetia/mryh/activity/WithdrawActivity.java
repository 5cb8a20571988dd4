/*
 * Runs the withdrawal screen. On creation it shows the cached withdrawable balance, then starts
 * two background requests: one for the bound Alipay account and one for the apply-info text. Both
 * report through the one shared WithdrawCallback, which switches to the main thread before
 * touching mAliAccount or the views. Pressing withdraw checks the amount and the account format,
 * then calls SAPI.withdraw in the background. On success the typed amount goes back to the caller
 * under WITHDRAW_MONEY with WITHDRAW_RESULT. The binding screen sends its account back through
 * onActivityResult using the same request and result codes.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.ui.circleimageview.CircleImageView;
import com.sydetia.mryh.utils.DialogUtils;
import com.sydetia.mryh.utils.DecimalInputWatcher;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ValidateUtils;

/**
 * @description 提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    public static final String WITHDRAW_MONEY = "money";
    private static final String TAG = "WithdrawActivity";
    /**
     * The request code is used by callers through actionShow and by this screen when it opens the
     * binding screen. WITHDRAW_RESULT is the result code expected in both directions.
     */
    public static final int WITHDRAW_REQUEST = 1000;
    public static final int WITHDRAW_RESULT = 1001;

    private TextView mTextNadouNum;
    private TextView mTextName;
    private CircleImageView mCircleHead;
    private EditText mEditNadouNum;
    private Button mBtnWithdraw;

    /**
     * Holds the amount text captured when withdraw is pressed. onWithdrawSuccess reads it again to
     * return it, so it must be set before the request starts.
     */
    private String mNadouNum;
    private TextView mTextApplyInfo;

    /**
     * One callback instance serves all three SAPI calls. It is created in initView, so initView
     * must run before loadData.
     */
    private WithdrawCallback mListener;

    private RelativeLayout mRelativeAlipay;
    /**
     * Stays null until the account-load callback or the binding screen's result sets it. While it
     * is null or empty, checkValid refuses to start a withdrawal.
     */
    private String mAliAccount;

    /**
     * Starts the screen for a result so the caller can read WITHDRAW_MONEY after a successful
     * withdrawal. actionShowNoResult opens the same screen when nothing needs to come back.
     */
    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        activity.startActivityForResult(intent, WITHDRAW_REQUEST);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void actionShowNoResult(Activity activity) {
        Intent intent = new Intent(activity, WithdrawActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initView();
        initData();
        loadData();
    }

    private void initView() {
        View titleBar = findViewById(R.id.tool_bar_header);
        TextView textTitle = (TextView) titleBar.findViewById(R.id.txt_header_category_title);
        textTitle.setText("提现");

        TextView textRecord = (TextView) findViewById(R.id.text_update_code);
        textRecord.setVisibility(View.VISIBLE);
        textRecord.setText("记录");

        mTextNadouNum = (TextView) findViewById(R.id.text_nadou_num);
        mCircleHead = (CircleImageView) findViewById(R.id.image_head);
        mTextName = (TextView) findViewById(R.id.text_name);
        mEditNadouNum = (EditText) findViewById(R.id.edit_nadou_num);
        mEditNadouNum.addTextChangedListener(new DecimalInputWatcher(mEditNadouNum));
        mBtnWithdraw = (Button) findViewById(R.id.btn_withdraw);
        mBtnWithdraw.setOnClickListener(this);
        TextView textLearnMore = (TextView) findViewById(R.id.text_learn_more);

        textLearnMore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textLearnMore.getPaint().setAntiAlias(true);
        textLearnMore.setOnClickListener(this);

        mTextApplyInfo = (TextView) findViewById(R.id.text_apply_info);

        View btnBack = titleBar.findViewById(R.id.btn_header_category_back);
        btnBack.setOnClickListener(this);

        mRelativeAlipay = (RelativeLayout) findViewById(R.id.relative_alipay);
        mRelativeAlipay.setOnClickListener(this);
        textRecord.setOnClickListener(this);

        mListener = new WithdrawCallback();
    }

    private void initData() {
        // The balance comes from the user info already held by UserManager, not from a server
        // call. It therefore shows whatever value was cached when the screen was created.
        mTextNadouNum.setText("可提现金额：" + UserManager.getInstance().userInfo.realMoney + " 元");
    }

    private void loadData() {
        // The two requests run as independent background tasks with no ordering between them. Each
        // result arrives separately through mListener.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                SAPI.loadAliAccount(UserManager.getInstance().userInfo.username, mListener);
            }
        });

        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                SAPI.loadApplyInfo(mListener);
            }
        });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.btn_header_category_back:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                break;
            case R.id.btn_withdraw:
                checkValid();
                break;
            case R.id.relative_alipay:
                // Opens the binding screen with WITHDRAW_REQUEST so that onActivityResult picks up
                // the newly bound account.
                BindingAliPayActivity.actionShowForResult(WithdrawActivity.this, WITHDRAW_REQUEST);
                break;
            case R.id.text_learn_more:
                LearnMoreActivity.actionShow(this);
                break;
            case R.id.text_update_code:
                WithdrawRecordActivity.actionShow(this);
                break;
        }
    }

    private void checkValid() {
        // Kept in a field rather than a local because the success callback returns it to the
        // caller.
        mNadouNum = mEditNadouNum.getText().toString().trim();
        if (TextUtils.isEmpty(mNadouNum)) {
            ToastUtils.getInstance().showText("提现金额不能为空");
            mEditNadouNum.requestFocus();
        } else if (mAliAccount == null || TextUtils.isEmpty(mAliAccount)) {
            ToastUtils.getInstance().showText("您还未绑定支付宝账号");
        } else {
            // Only accounts shaped like a phone number or an email address are accepted. Anything
            // else gets a format toast and no request is sent.
            if (ValidateUtils.isPhoneNumber(mAliAccount) || ValidateUtils.isEmail(mAliAccount)) {
                // Disabled before the background call to block repeated taps. The nested task
                // re-enables it on the main thread once SAPI.withdraw returns, whatever the
                // outcome.
                mBtnWithdraw.setEnabled(false);
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        SAPI.withdraw(UserManager.getInstance().userInfo.username, mNadouNum, null, mListener);
                        ThreadHelper.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                mBtnWithdraw.setEnabled(true);
                            }
                        });
                    }
                });
            } else {
                ToastUtils.getInstance().showText("支付宝账号格式不正确");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold. A binding screen that is cancelled or returns another
        // code leaves the current account unchanged.
        if (requestCode == WITHDRAW_REQUEST && resultCode == WITHDRAW_RESULT && data != null) {
            mAliAccount = data.getStringExtra("extra_alipay_account");
            mTextName.setText(mAliAccount);
        }
    }

    /************************
     * inner class
     *****************************/

    class WithdrawCallback extends SAPI.ResultCallback {

        @Override
        public void onWithdrawSuccess() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Results come from background work and can arrive after the user has left, so
                    // nothing is shown or finished once the activity is finishing.
                    if (!isFinishing()) {
                        ToastUtils.getInstance().showText("已提交，7日内到账");
                        Intent intent = new Intent();
                        // Returns the amount exactly as typed after trimming. For example, an
                        // entry of " 12.5 " is returned as the string 12.5.
                        intent.putExtra(WITHDRAW_MONEY, mNadouNum);
                        setResult(WITHDRAW_RESULT, intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_from_left,
                                R.anim.slide_out_to_right);
                    }
                }
            });
        }

        @Override
        public void onWithdrawFailed() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        ToastUtils.getInstance().showText("当前网络状态不佳");
                    }
                }
            });
        }

        @Override
        public void onAliAccountLoaded(final String aliAccount, final String name) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Stored even when empty, so a later withdraw tap reports that no account
                        // is bound instead of sending a request.
                        mAliAccount = aliAccount;
                        if (!TextUtils.isEmpty(aliAccount)) {
                            mTextName.setText(aliAccount);
                        } else {
                            showBindDialog();
                            mTextName.setText("未绑定");
                        }
                    }
                }
            });
        }

        @Override
        public void onAliAccountFailed(String s) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        // Clears the shown name but leaves mAliAccount as it was, so an account
                        // already set from the binding screen still allows withdrawing.
                        mTextName.setText("");
                        ToastUtils.getInstance().showText("当前网络状态不佳");
                    }
                }
            });
        }

        @Override
        public void onApplyInfoLoaded(final String applyInfo) {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A null text leaves the label's existing content untouched.
                    if (applyInfo != null && !isFinishing()) {
                        mTextApplyInfo.setText(applyInfo);
                    }
                }
            });
        }

        /**
         * Confirming opens the binding screen with WITHDRAW_REQUEST, so the new account flows into
         * onActivityResult. The cancel listener does nothing.
         */
        private void showBindDialog() {
            DialogUtils.createTwoButtonDialog(WithdrawActivity.this, null, "您未绑定支付宝账号，请前去绑定",
                    "确定", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BindingAliPayActivity.actionShowForResult(WithdrawActivity.this, WITHDRAW_REQUEST);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, -1, false).show();
        }
    }
}
