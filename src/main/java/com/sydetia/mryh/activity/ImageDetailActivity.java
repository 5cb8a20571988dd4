/*
 * Displays one image full-width on its own screen and closes when the image is tapped. Callers
 * start it via actionShow, which passes the path in the "image" extra; initView reads that extra
 * and hands it to GlideHelper with a loading placeholder.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.utils.GlideHelper;

public class ImageDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mImageDetail;
    private String mImagePath;

    /**
     * The "image" key must match the one read in initView, or the path arrives as null.
     */
    public static void actionShow(Activity activity, String path) {
        Intent intent = new Intent(activity, ImageDetailActivity.class);
        intent.putExtra("image", path);
        activity.startActivity(intent);
        // Called right after startActivity so the slide animation replaces the default transition.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        initView();
    }

    private void initView() {
        mImageDetail = (ImageView) findViewById(R.id.image_haibao_detail);
        mImageDetail.setOnClickListener(this);
        mImagePath = getIntent().getStringExtra("image");
        GlideHelper.loadImageFullWidthWithPlaceholder(getApplicationContext(), mImagePath,
                R.mipmap.ic_loading_large,
                mImageDetail);
    }

    @Override
    public void onClick(View v) {
        // Only the image view uses this listener, so tapping the picture closes the screen.
        switch (v.getId()) {
            case R.id.image_haibao_detail:
                finish();
                break;
        }
    }
}
