/*
 * Shows the signed-in user's three balances from the shared UserManager user info, and opens the
 * withdrawal and withdrawal-record screens. The caller opens it through actionShow with
 * ACCOUNT_REQUEST. When the user leaves by the header back button or the system back key, it
 * returns ACCOUNT_RESULT with a boolean "withdraw" extra. A successful withdrawal reported by
 * WithdrawActivity sets that flag and subtracts the withdrawn amount from both the available and
 * total balances, in the shared user info and on screen.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.ScreenAdapter;

import java.math.BigDecimal;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = MyAccountActivity.class.getName();

    /**
     * Request code the caller should match in its onActivityResult; ACCOUNT_RESULT is the result
     * code this screen sets on both exit paths.
     */
    public static final int ACCOUNT_REQUEST = 1004;
    public static final int ACCOUNT_RESULT = 1005;

    private TextView mTextAccountTotal; // 总计拿豆
    private TextView mTextCanUseNadou; // 可用拿豆
    private TextView mTextWaitNadou; // 未返现拿豆
    private RelativeLayout mRelativeAccount;
    /**
     * Becomes true after a successful withdrawal during this screen's lifetime and is returned to
     * the caller so it can tell whether balances changed.
     */
    private boolean mIsWithdraw = false; // 是否申请过提现

    public MyAccountActivity(){
    }

    /**
     * Starts this screen for a result, so the launching activity must handle ACCOUNT_REQUEST to
     * receive the withdraw flag.
     */
    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, MyAccountActivity.class);
        activity.startActivityForResult(intent, ACCOUNT_REQUEST);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        // initView must run first because initData writes into the TextViews it looks up.
        initView();
        initData();
    }

    private void initView(){
        TextView textTitle = (TextView) findViewById(R.id.tool_bar_header).findViewById(R.id.txt_header_category_title);
        textTitle.setText("我的账户");
        TextView textRecord = (TextView) findViewById(R.id.text_update_code);
        textRecord.setVisibility(View.VISIBLE);
        textRecord.setText("记录");

        mTextAccountTotal = (TextView)findViewById(R.id.text_all_num);
        mTextCanUseNadou = (TextView)findViewById(R.id.text_can_use_num);
        mTextWaitNadou = (TextView)findViewById(R.id.text_wait_num);
        mRelativeAccount = (RelativeLayout)findViewById(R.id.relative_account);
        Button button = (Button)findViewById(R.id.btn_apply_withdraw);
        ScreenAdapter.adaptSize(310, 108, 375, button,getApplicationContext());
        button.setOnClickListener(this);

        findViewById(R.id.tool_bar_header).findViewById(R.id.btn_header_category_back).
                setOnClickListener(this);
        textRecord.setOnClickListener(this);
    }

    private void initData(){
        // The balances are stored as strings and shown as they are, with no formatting.
        mTextAccountTotal.setText(UserManager.getInstance().userInfo.totalRealMoney); // 总计拿豆
        mTextCanUseNadou.setText(UserManager.getInstance().userInfo.realMoney); // 可用拿豆
        mTextWaitNadou.setText(UserManager.getInstance().userInfo.frozenRealMoney); // 未返现拿豆
    }

    @Override
    protected void onDestroy() {
        mIsWithdraw = false;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_update_code: // 查询提现记录
                WithdrawRecordActivity.actionShow(this);
                break;
            case R.id.btn_header_category_back: // 返回
                // Builds the same result as onBackPressed, so both exits report the withdraw flag
                // the same way.
                Intent intent = new Intent();
                intent.putExtra("withdraw",mIsWithdraw);
                setResult(ACCOUNT_RESULT,intent);
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                break;
            case R.id.btn_apply_withdraw: // 申请提现
                WithdrawActivity.actionShow(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed withdrawal that carries data is handled; a cancelled one or another
        // request code leaves the balances unchanged.
        if (requestCode == WithdrawActivity.WITHDRAW_REQUEST && resultCode == WithdrawActivity.WITHDRAW_RESULT && data != null){
            // The "money" extra and both stored balances must be numeric strings, since each goes
            // through Double.parseDouble; for example realMoney "100.5" minus money "20" stores
            // "80.5".
            String money = data.getStringExtra("money");
            mIsWithdraw = true;
            // 提现成功 更新UI
            UserManager.getInstance().userInfo.realMoney =
                    String.valueOf(sub(Double.parseDouble(UserManager.getInstance().userInfo.realMoney),
                    Double.parseDouble(money)));
            mTextCanUseNadou.setText(UserManager.getInstance().userInfo.realMoney);
            UserManager.getInstance().userInfo.totalRealMoney =
                    String.valueOf(sub(Double.parseDouble(UserManager.getInstance().userInfo.totalRealMoney),
                    Double.parseDouble(money)));
            mTextAccountTotal.setText(UserManager.getInstance().userInfo.totalRealMoney);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the result must be set here before finish for the caller to
        // receive it.
        Intent intent = new Intent();
        intent.putExtra("withdraw",mIsWithdraw);
        setResult(ACCOUNT_RESULT,intent);
        finish();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

    /**
     * 减法运算
     */
    public double sub(double v1, double v2) {
        // Going through Double.toString keeps the decimal digits as printed, so 0.3 minus 0.1
        // gives 0.2 instead of the plain double result 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.subtract(b2).doubleValue();
    }
}
