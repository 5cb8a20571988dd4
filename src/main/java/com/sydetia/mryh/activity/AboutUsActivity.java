/*
 * Shows a static about page whose header title is fixed and whose version label reads "v."
 * followed by DeviceUtils.getVersionName(). actionShow opens it with a slide-in-from-right
 * transition, and the header back button finishes it with the mirrored slide so leaving reverses
 * the entry.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.utils.DeviceUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    public static void actionShow(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        final View toolBar = findViewById(R.id.tool_bar_header);
        ((TextView) toolBar.findViewById(R.id.txt_header_category_title)).setText("关于我们");

        TextView textVer = (TextView) findViewById(R.id.settings_t_abouts_txt2);
        // The prefix is added here, so a version name of 1.2.0 shows as v.1.2.0.
        textVer.setText("v." + DeviceUtils.getVersionName());
        toolBar.findViewById(R.id.btn_header_category_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                // Called right after finish() so the exit plays the reverse of the slide used by
                // actionShow.
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            }
        });
    }
}
