/*
 * Screen where the user enters an order number to bind an order. One click listener handles the
 * header back button, the search area, the contact-service link and the bind button. Search checks
 * that the trimmed input is not empty, then shows the result panel and hides the no-data panel.
 * The bind button shows a success toast. actionShow opens the screen with a slide-in animation,
 * and the back button reverses it.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.utils.ToastUtils;

/**
 * 手动跟单界面
 */

public class ManualBindOrderActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = ManualBindOrderActivity.class.getName();

    private TextView mTextOrderId, mTextOrderTime, mTextOrderTitle, mTextPrice, mTextNaDou, mTextNoContent;

    private EditText mEditOrderNum;

    private RelativeLayout mRelativeSearchData, mRelativeNoSearchData;

    /**
     * 打开手动跟单界面
     */
    public static void actionShow(Activity activity) {
        // Opens the screen with the same right-to-left slide the main activity uses when it pushes
        // a view.
        Intent intent = new Intent(activity, ManualBindOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_bind_order);
        initView();
    }

    private void initView() {
        // The title sits inside the included toolbar, so it is looked up through the header view.
        TextView txtTitle = findViewById(R.id.tool_bar_header).findViewById(R.id.txt_header_category_title);
        txtTitle.setText("手动跟单");

        mEditOrderNum = findViewById(R.id.edit_order_num);

        RelativeLayout relativeSearch = findViewById(R.id.relative_search);
        relativeSearch.setOnClickListener(this);

        //没查询到订单数据提示
        mRelativeNoSearchData = findViewById(R.id.relative_no_search_data);
        mTextNoContent = findViewById(R.id.text_no_content);
        TextView textContactService = findViewById(R.id.text_contact_service);
        // setFlags replaces all paint flags, which would clear anti-aliasing, so anti-aliasing is
        // turned back on in the next line.
        textContactService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textContactService.getPaint().setAntiAlias(true);
        textContactService.setOnClickListener(this);

        //查询到订单数据情况
        mRelativeSearchData = findViewById(R.id.relative_search_data);
        mTextOrderId = findViewById(R.id.text_order_id);
        mTextOrderTime = findViewById(R.id.text_order_time);
        mTextOrderTitle = findViewById(R.id.text_title);
        mTextPrice = findViewById(R.id.text_price);
        mTextNaDou = findViewById(R.id.text_nadou);

        //绑定按钮
        Button bindingButton = findViewById(R.id.btn_binding);
        bindingButton.setOnClickListener(this);

        //返回操作
        View viewTitle = findViewById(R.id.tool_bar_header);
        viewTitle.findViewById(R.id.btn_header_category_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //搜索订单
            case R.id.relative_search:
                // Input is trimmed, so whitespace-only text counts as empty and focus returns to
                // the field.
                if (TextUtils.isEmpty(mEditOrderNum.getText().toString().trim())) {
                    ToastUtils.getInstance().showText("请输入订单编号");
                    mEditOrderNum.requestFocus();
                } else {
                    // The two panels are toggled together, so exactly one of them is visible after
                    // a search.
                    mRelativeSearchData.setVisibility(View.VISIBLE);
                    mRelativeNoSearchData.setVisibility(View.GONE);
                }
                break;
            //联系客服
            case R.id.text_contact_service:
                ContactServiceActivity.actionShow(this);
                break;
            //点击绑定按钮
            case R.id.btn_binding:
                // Shows the toast without reading the order fields.
                ToastUtils.getInstance().showText("绑定成功");
                break;
            case R.id.btn_header_category_back:
                // The finish animation is the reverse of actionShow's.
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            default:
                break;
        }
    }
}
