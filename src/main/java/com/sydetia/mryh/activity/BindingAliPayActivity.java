/*
 * Collects an Alipay account and holder name, checks them, and sends a bind request on a
 * background thread. A confirm click runs checkValid, which passes the trimmed values and
 * mListener to SAPI.bindAliAccount. The callback moves its UI work to the main thread. On success
 * it returns the account and name as result extras and closes; on failure it shows a toast.
 * mAlipayNum and mAliName are shared between checkValid and the callback, so the returned extras
 * are the values from the last confirm click.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ValidateUtils;

/**
 * 绑定支付宝界面
 */
public class BindingAliPayActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindingAliPayActivity";
    public static final String EXTRA_ALIPAY_ACCOUNT = "extra_alipay_account";
    public static final String EXTRA_ALIPAY_NAME = "extra_alipay_name";
    /**
     * Passed to setResult on success instead of RESULT_OK, so callers must compare the result code
     * with this value.
     */
    public static final int RESULT_CODE = 1001;
    private EditText mEditAliPayNum;
    private EditText mEditAliPayName;
    /**
     * Written on the main thread in checkValid, then read by the background request and by the
     * success callback.
     */
    private String mAlipayNum;
    private String mAliName;

    /**
     * Starts without a result, so the extras set on success never reach the starting screen.
     */
    public static void actionShow(Context context) {
        Intent intent = new Intent(context, BindingAliPayActivity.class);
        context.startActivity(intent);
    }

    public static void actionShowForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, BindingAliPayActivity.class);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_alipay);
        initView();

    }

    /**
     * Must be created in initView before any confirm click, because checkValid hands it to the
     * request.
     */
    private BindResultCallback mListener;

    private void initView() {
        View toolBar = findViewById(R.id.tool_bar_header);
        TextView toolBarTitle = (TextView) toolBar.findViewById(R.id.txt_header_category_title);
        toolBarTitle.setText("绑定支付宝");
        mEditAliPayNum = (EditText) findViewById(R.id.edit_alipay_num);
        mEditAliPayName = (EditText) findViewById(R.id.edit_alipay_name);
        Button btnOk = (Button) findViewById(R.id.btn_confirm);
        btnOk.setOnClickListener(this);  //点击绑定

        toolBar.findViewById(R.id.btn_header_category_back).setOnClickListener(this);

        mListener = new BindResultCallback();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_header_category_back:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.btn_confirm:
                checkValid();
                break;
        }
    }

    /**
     * 检测数据是否合法
     */
    private void checkValid() {
        // Trimming first means an input of only spaces counts as empty.
        mAlipayNum = mEditAliPayNum.getText().toString().trim();
        mAliName = mEditAliPayName.getText().toString().trim();

        // The first failing check shows a toast, moves focus to its field and sends no request.
        // The checks run in order: empty account, empty name, then account format.
        if (TextUtils.isEmpty(mAlipayNum)) {
            ToastUtils.getInstance().showText("支付宝账号不能为空");
            mEditAliPayNum.requestFocus();//获取焦点
        } else if (TextUtils.isEmpty(mAliName)) {
            ToastUtils.getInstance().showText("支付宝姓名不能为空");
            mEditAliPayName.requestFocus();
        } else if (!ValidateUtils.isPhoneNumber(mAlipayNum) && !ValidateUtils.isEmail(mAlipayNum)) {
            ToastUtils.getInstance().showText("请输入正确格式的支付宝账号");
            mEditAliPayNum.requestFocus();
        } else {
            /*
                发送绑定支付宝请求
             */
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    SAPI.bindAliAccount(UserManager.getInstance().userInfo.username, mAlipayNum, mAliName, mListener);
                }
            });
        }
    }

    /**
     * An inner class rather than a static one, so it can call setResult and finish on this
     * activity.
     */
    class BindResultCallback extends SAPI.ResultCallback {

        /*
         * 绑定支付宝成功的回调方法
         */
        @Override
        public void onAliAccountBound() {
            // Posted to the main thread because the callback may run on the background thread that
            // made the request.
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.getInstance().showText("绑定成功");
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ALIPAY_ACCOUNT, mAlipayNum);
                    intent.putExtra(EXTRA_ALIPAY_NAME, mAliName);
                    setResult(RESULT_CODE, intent);
                    finish();
                    overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                }
            });
        }

        @Override
        public void onAliAccountBindFailed() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The screen stays open with the inputs kept, so the user can try again.
                    ToastUtils.getInstance().showWithDuration("绑定失败，请稍后再试", Toast.LENGTH_SHORT);
                }
            });
        }
    }
}
