/*
 * Shows a fixed explanation screen with a titled header and a back button. Callers open it through
 * actionShow, which adds a slide-in-from-right animation, and the back button closes it with the
 * mirrored slide-out.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;

/**
 * @description 提现记录说明
 */
public class WithdrawExplainActivity extends BaseActivity {

    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, WithdrawExplainActivity.class);
        activity.startActivity(intent);
        // Must follow startActivity so the animation applies to this launch.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_explain);

        // The title and back button are looked up inside this header view.
        View titleBar = findViewById(R.id.tool_bar_header);
        TextView textTitle = (TextView) titleBar.findViewById(R.id.txt_header_category_title);
        textTitle.setText("提现说明");

        View btnBack = titleBar.findViewById(R.id.btn_header_category_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Runs after finish() so the exit reverses the entry slide.
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
            }
        });
    }
}
