/*
 * Shows the user's orders as four swipeable tabs (all, awaiting rebate, rebated, unused). Each tab
 * is a MyOrderFragment in a ViewPager, and a matching label row sits above the pager. Callers
 * start the screen through actionShow, optionally passing a tab index in the intent. onCreate
 * reads that index, builds the views and pager, and only then attaches listeners. Both label taps
 * and page swipes keep a single label highlighted. A tip banner appears when the user's order
 * status is "2" and hides itself after three seconds.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.fragment.MyOrderFragment;

/**
 * 我的订单Activity
 */
public class MyOrderActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener{

    private static final String TAG = "MyOrderActivity";

    /**
     * Intent extra key for the tab to open; when it is absent, receiveData falls back to -1.
     */
    private static final String EXTRA_ORDER_TYPE = "extra_order_type";


    private ViewPager mPagerOrder;
    private Fragment[] mFragments;
    /**
     * -1 means no tab was requested, so the pager stays on page 0.
     */
    private int mOrderType = -1;
    private RelativeLayout mRelativeAll;
    private RelativeLayout mRelativeWait;
    private RelativeLayout mRelativeFinish;
    private RelativeLayout mRelativeNoUse;
    private TextView mTextAll;
    private TextView mTextWait;
    private TextView mTextFinish;
    private TextView mTextNoUse;
    private LinearLayout mLinearTips;

    /**
     * These values serve as pager positions, as mFragments slots and as the argument to
     * MyOrderFragment.newInstance, so all three must stay in step.
     */
    private static final int INDEX_ORDER_ALL = 0;
    private static final int INDEX_ORDER_WAIT = 1;
    private static final int INDEX_ORDER_FINISH = 2;
    private static final int INDEX_ORDER_NO_USE = 3;

    /**
     * The array is sized to four here, so the adapter's getCount reports 4 before initView fills
     * the slots.
     */
    public MyOrderActivity(){
        mFragments = new Fragment[4];
    }

    /**
     * Starts the screen without the extra, so it opens on the "all" tab; the slide-in pairs with
     * the reverse slide used when leaving.
     */
    public static void actionShow(Activity activity){
        Intent intent = new Intent(activity, MyOrderActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    /**
     * Example: actionShow(activity, 2) puts 2 in the intent, receiveData stores it, and
     * setIntentOrderType(2) highlights the rebated label and moves the pager to page 2.
     */
    public static void actionShow(Activity activity,int orderType){
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE,orderType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        receiveData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void receiveData(){
        mOrderType = getIntent().getIntExtra(EXTRA_ORDER_TYPE,-1);
    }

    private void initView(){
        TextView textTitle = (TextView) findViewById(R.id.tool_bar_header).
                findViewById(R.id.txt_header_category_title);
        textTitle.setText("我的订单");

        mRelativeAll = (RelativeLayout)findViewById(R.id.relative_all);
        mRelativeWait = (RelativeLayout)findViewById(R.id.relative_wait);
        mRelativeFinish = (RelativeLayout)findViewById(R.id.relative_finish);
        mRelativeNoUse = (RelativeLayout)findViewById(R.id.relative_no_use);
        mTextAll = (TextView)findViewById(R.id.text_all);
        mTextWait = (TextView)findViewById(R.id.text_wait);
        mTextFinish = (TextView)findViewById(R.id.text_finish);
        mTextNoUse = (TextView)findViewById(R.id.text_no_use);
        mLinearTips = (LinearLayout)findViewById(R.id.linear_tips);

        // The string literal comes first, so a null orderStatus compares false and takes the else
        // branch.
        if ("2".equals(UserManager.getInstance().userInfo.orderStatus)){
            mLinearTips.setVisibility(View.VISIBLE);
            TextView textReason = (TextView)findViewById(R.id.text_reason);
            textReason.setText("返利活动已经结束，欢迎领券下单哦！");
            TextView textContactService = (TextView)findViewById(R.id.text_contact_service);
            textContactService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
            textContactService.getPaint().setAntiAlias(true);//抗锯齿
            textContactService.setOnClickListener(this);
            ImageView imageClose = (ImageView)findViewById(R.id.image_close);
            imageClose.setOnClickListener(this);
            // Hides the banner after 3000 ms; tapping the close icon hides it sooner through
            // onClick.
            mLinearTips.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLinearTips.setVisibility(View.GONE);
                }
            }, 3000);
        }else {
            mLinearTips.setVisibility(View.GONE);
        }

        mPagerOrder = (ViewPager)findViewById(R.id.pager_order);
        // Each slot's index equals the fragment's tab index, so getItem(position) returns the
        // fragment for that tab.
        mFragments[0] = MyOrderFragment.newInstance(INDEX_ORDER_ALL);
        mFragments[1] = MyOrderFragment.newInstance(INDEX_ORDER_WAIT);
        mFragments[2] = MyOrderFragment.newInstance(INDEX_ORDER_FINISH);
        mFragments[3] = MyOrderFragment.newInstance(INDEX_ORDER_NO_USE);
        mPagerOrder.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            // super.instantiateItem reuses a fragment the FragmentManager already holds for this
            // position and calls getItem only when none exists. Storing the result keeps
            // mFragments pointing at the live instance, for example after the activity is
            // recreated.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                mFragments[position] = (Fragment) super.instantiateItem(container,
                        position);
                getSupportFragmentManager().beginTransaction()
                        .show(mFragments[position]).commit();
                return mFragments[position];
            }

            // Only hides the fragment and does not call super, so it stays in the FragmentManager;
            // instantiateItem shows it again when the page returns.
            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                getSupportFragmentManager().beginTransaction()
                        .hide(mFragments[position]).commit();
            }
        });
        mPagerOrder.setCurrentItem(0);
        // Any value other than -1 is handed on; setIntentOrderType ignores values outside 0 to 3.
        if (mOrderType != -1){
            setIntentOrderType(mOrderType);
        }
    }

    private void initListener(){
        mPagerOrder.setOnPageChangeListener(this);
        mRelativeAll.setOnClickListener(this);
        mRelativeWait.setOnClickListener(this);
        mRelativeFinish.setOnClickListener(this);
        mRelativeNoUse.setOnClickListener(this);
        findViewById(R.id.tool_bar_header).findViewById(R.id.btn_header_category_back).
                setOnClickListener(this);
    }

    /**
     * A null or empty team name gives the generic message; otherwise the team name prefixes it.
     */
    private void checkTeamName(TextView textView){
        if (UserManager.getInstance().userInfo.teamName == null || TextUtils.isEmpty(UserManager.getInstance().userInfo.teamName)){
            textView.setText("暂时关闭了赠送拿豆活动\n如果您需要此功能，请联系客服");
        }else {
            textView.setText(UserManager.getInstance().userInfo.teamName + "暂时关闭了订单赠送拿豆活动\n如果您需要此功能，请联系客服");
        }
    }

    @Override
    public void onClick(View v) {
        // A tab tap recolours the labels and changes the page. When the page actually changes,
        // onPageSelected recolours the same label again, so either path ends with one label
        // highlighted.
        switch (v.getId()){
            case R.id.relative_all: // 全部
                resetTextView();
                mTextAll.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_ALL);
                break;
            case R.id.relative_wait: // 待返利
                resetTextView();
                mTextWait.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_WAIT);
                break;
            case R.id.relative_finish: // 已返利
                resetTextView();
                mTextFinish.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_FINISH);
                break;
            case R.id.relative_no_use: // 未使用
                resetTextView();
                mTextNoUse.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_NO_USE);
                break;
            // Uses the same exit animation as onBackPressed, so the toolbar back button and the
            // system back key look the same.
            case R.id.btn_header_category_back: // 返回
                finish();
                overridePendingTransition(R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                break;
            case R.id.image_close: // 隐藏提示
                mLinearTips.setVisibility(View.GONE);
                break;
            // Opens the customer service screen on top; this screen stays in place underneath.
            case R.id.text_contact_service: // 联系客服
                ContactServiceActivity.actionShow(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Swiping reaches only this method, not onClick, so the highlight here keeps the labels in
     * step with swipes. Positions outside 0 to 3 leave every label in the default colour.
     */
    @Override
    public void onPageSelected(int position) {
        resetTextView();
        switch (position){
            case INDEX_ORDER_ALL: // 全部
                mTextAll.setTextColor(getResources().getColor(R.color.common_font_color_service));
                break;
            case INDEX_ORDER_WAIT: // 待返利
                mTextWait.setTextColor(getResources().getColor(R.color.common_font_color_service));
                break;
            case INDEX_ORDER_FINISH: // 已返利
                mTextFinish.setTextColor(getResources().getColor(R.color.common_font_color_service));
                break;
            case INDEX_ORDER_NO_USE: // 未使用
                mTextNoUse.setTextColor(getResources().getColor(R.color.common_font_color_service));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Clears every label to the default colour so that the caller can highlight exactly one.
     */
    private void resetTextView(){
        mTextAll.setTextColor(getResources().getColor(R.color.common_font_color_default));
        mTextWait.setTextColor(getResources().getColor(R.color.common_font_color_default));
        mTextFinish.setTextColor(getResources().getColor(R.color.common_font_color_default));
        mTextNoUse.setTextColor(getResources().getColor(R.color.common_font_color_default));
    }

    /**
     * Does the same as a label tap without a click event. Any orderType outside 0 to 3 falls to
     * default, which changes no colour and leaves the pager on page 0.
     */
    private void setIntentOrderType(int orderType){
        switch (orderType){
            case INDEX_ORDER_ALL: // 全部
                resetTextView();
                mTextAll.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_ALL);
                break;
            case INDEX_ORDER_WAIT: // 待返利
                resetTextView();
                mTextWait.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_WAIT);
                break;
            case INDEX_ORDER_FINISH: // 已返利
                resetTextView();
                mTextFinish.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_FINISH);
                break;
            case INDEX_ORDER_NO_USE: // 未使用
                resetTextView();
                mTextNoUse.setTextColor(getResources().getColor(R.color.common_font_color_service));
                mPagerOrder.setCurrentItem(INDEX_ORDER_NO_USE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the transition is overridden right after so the
        // closing slide mirrors the opening one.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_from_left,
                R.anim.slide_out_to_right);
    }

}
