/*
 * Shows the team's customer-service contacts and a feedback entry. onCreate binds the views and
 * click listeners, then fills them from UserManager's userInfo: with teamInfoEnabled off the whole
 * team block is hidden, otherwise checkIsEmpty decides row by row what stays visible. Tapping the
 * WeChat or QQ row copies the text currently shown in that row to the clipboard and confirms with
 * a dialog. The feedback row opens FeedbackActivity, and the header back button closes the page
 * with the reverse slide.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.utils.DialogUtils;

/**
 * 联系客服 页面
 */
public class ContactServiceActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ContactServiceActivity";
    private LinearLayout mLinearTeamBg;
    private RelativeLayout mRelativeWeiXin;
    private TextView mTextWeixinName;
    private TextView mTextTeamName;
    private TextView mTextQQName;
    private RelativeLayout mRelativeQQ;
    private View mViewLine;

    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, ContactServiceActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_service);
        // initView must run first because initData and checkIsEmpty write into the views it looks
        // up.
        initView();
        initData();
    }

    /**
     * 初始化view
     */
    private void initView() {
        View toolBar = findViewById(R.id.tool_bar_header);
        TextView toolBarTitle = (TextView) toolBar.findViewById(R.id.txt_header_category_title);
        toolBarTitle.setText("联系客服");

        mLinearTeamBg = (LinearLayout) findViewById(R.id.linear_team_bg);
        mRelativeWeiXin = (RelativeLayout) findViewById(R.id.linear_weixin);
        mTextWeixinName = (TextView) findViewById(R.id.text_weixin);
        mTextTeamName = (TextView) findViewById(R.id.text_team);
        mTextQQName = (TextView) findViewById(R.id.text_qq);
        mRelativeQQ = (RelativeLayout) findViewById(R.id.relative_QQ);
        LinearLayout linearFeedback = (LinearLayout) findViewById(R.id.linear_feedback);
        mViewLine = findViewById(R.id.view_line);

        mRelativeWeiXin.setOnClickListener(this);
        mRelativeQQ.setOnClickListener(this);
        linearFeedback.setOnClickListener(this);
        toolBar.findViewById(R.id.btn_header_category_back).setOnClickListener(this);

    }

    private void initData() {
        // With team info disabled, the background, both contact rows and the divider are hidden,
        // so only the feedback entry stays reachable.
        if (UserManager.getInstance().userInfo.teamInfoEnabled) {
            mTextWeixinName.setText(UserManager.getInstance().userInfo.teamWeixin);
            mTextQQName.setText(UserManager.getInstance().userInfo.qq);
            mTextTeamName.setText(UserManager.getInstance().userInfo.teamName);
            // checkIsEmpty then decides visibility; it also replaces an empty team name with a
            // default label.
            checkIsEmpty();
        } else {
            mLinearTeamBg.setVisibility(View.GONE);
            mRelativeWeiXin.setVisibility(View.GONE);
            mRelativeQQ.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.linear_weixin:
                // Copies whatever the row shows, which is the teamWeixin value written by
                // initData, so an empty value would copy an empty string.
                copy(mTextWeixinName.getText().toString());
                showDialog(this, "微信号已复制到剪切板");
                break;
            case R.id.relative_QQ:
                copy(mTextQQName.getText().toString());
                showDialog(this, "QQ号已复制到剪切板");
                break;
            case R.id.linear_feedback:
                FeedbackActivity.actionShow(this);
                break;
            case R.id.btn_header_category_back:
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
        }
    }

    private void showDialog(Context context, String title) {
        // The title is empty and the message is the passed text; the confirm listener is empty, so
        // the dialog has no effect beyond being shown.
        Dialog dialog = DialogUtils.createDialog(context, "", title, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, -1, true);
        dialog.show();
    }

    /**
     * 将内容复制到剪切板
     */
    private void copy(String content) {
        // Uses the system clipboard service; the copied text replaces any earlier clipboard
        // content.
        ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    /**
     * 检测联系客服相关数据是否为空
     * 没有填写就不显示 对应行的item
     */
    private void checkIsEmpty() {
        String teamName = UserManager.getInstance().userInfo.teamName;
        // An empty team name falls back to the default label, so the header of the contact block
        // is never blank while it is shown.
        if (TextUtils.isEmpty(teamName)) {
            teamName = "联系方式";
        }
        String QQName = UserManager.getInstance().userInfo.qq;
        String weixinName = UserManager.getInstance().userInfo.teamWeixin;

        // Example: qq "12345" and teamWeixin "" take the else branch, so the background and QQ row
        // are shown while the WeChat row is left untouched.
        if (TextUtils.isEmpty(QQName) && TextUtils.isEmpty(weixinName)) {   //团队微信和团队QQ均为空，则隐藏团队信息背景
            mLinearTeamBg.setVisibility(View.GONE);
            mRelativeWeiXin.setVisibility(View.GONE);
            mRelativeQQ.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        } else {
            mLinearTeamBg.setVisibility(View.VISIBLE);
            mTextTeamName.setText(teamName);

            // Each row is only ever made visible here, never hidden, so a row whose value is empty
            // keeps the visibility the layout gave it.
            if (!TextUtils.isEmpty(QQName)) {   //团队QQ不为空
                mRelativeQQ.setVisibility(View.VISIBLE);
                mTextQQName.setText(QQName);
            }
            if (!TextUtils.isEmpty(weixinName)) {
                mRelativeWeiXin.setVisibility(View.VISIBLE);
                mTextWeixinName.setText(weixinName);
            }
        }
    }

}
