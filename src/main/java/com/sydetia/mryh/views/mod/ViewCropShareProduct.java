/*
 * A product share panel that builds share text with ShareTextUtils from the product info, the
 * detail URL and the short link. The text is built with a boolean flag that the Switch mirrors and
 * that is kept in shared preferences under "is_open_check". show() stores the data and rebuilds
 * the text, and each toggle of the switch saves the flag and rebuilds it again. Share and copy
 * read the editable field at click time, so any edits the user made are what get sent. Share
 * actions log an event, check on a background thread that the target app is installed, and the
 * panel hides at once without waiting for the result.
 */
package com.sydetia.mryh.views.mod;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.NqApp;
import com.sydetia.mryh.R;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.share.ShareLauncher;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.SharedPrefsUtils;
import com.sydetia.mryh.utils.ShareTextUtils;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ValidateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分享
 */
public class ViewCropShareProduct extends RelativeLayout implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Set by show(); null until then, so a switch toggle before show() builds text with null URL
     * and link.
     */
    private String mGoodsDetailUrl;
    private String mShortLink;
    private Context mContext;
    /**
     * Starts as an empty ProductInfo, so a toggle before show() passes a non-null object to
     * buildShareText.
     */
    private AliDef.ProductInfo mData = new AliDef.ProductInfo();
    /**
     * The last generated text; sharing and copying read mTemplateTxt instead, which may hold user
     * edits.
     */
    private String mTemplateMsg = new String();
    private EditText mTemplateTxt;
    private Switch mSwitchShow;
    /**
     * Preference key for the switch state; getIsOpen reads it with a default of true.
     */
    private final static String IS_OPEN_CHECK = "is_open_check";
    /**
     * Package names that isAppInstalled checks before the WeChat and QQ shares launch.
     */
    public static final String WECHAT_PN = "com.tencent.mm";
    public static final String QQ_PN = "com.tencent.mobileqq";
    public static final String QQ_LITE_PN = "com.tencent.qqlite";
    public static final String QQI_PN = "com.tencent.mobileqqi";
    public static final String SINA_HD_PN = "com.sina.weibotab";
    public static final String SINA_PN_G3 = "com.sina.weibog3";
    public static final String SINA_PN = "com.sina.weibo";

    public ViewCropShareProduct(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // init() inflates the layout and then wires the views, so every child lookup comes after
        // inflation.
        init();
    }

    public ViewCropShareProduct(Context context) {
        this(context, null);
    }

    private void init() {
        inflate(getContext(), R.layout.view_crop_share, this);
        initView();
    }

    /**
     * Collects every installed package name and then searches the list, so each call costs a full
     * scan; with no package list the result is false.
     */
    public boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        return packageNames.contains(packagename);
    }

    private void initView() {
        mTemplateTxt = (EditText) findViewById(R.id.edt_share_pro_msg);
        findViewById(R.id.btn_share_wechat).setOnClickListener(this);
        findViewById(R.id.btn_share_wechat_moments).setOnClickListener(this);
        findViewById(R.id.btn_share_qq).setOnClickListener(this);
        findViewById(R.id.menu_background).setOnClickListener(this);
        findViewById(R.id.share_frame_bar_area).setOnClickListener(this);
        findViewById(R.id.btn_share_copy_txt).setOnClickListener(this);
        mSwitchShow = (Switch) findViewById(R.id.switch_show);
        // The saved flag is restored before the listener is attached, so this setChecked does not
        // trigger onCheckedChanged.
        if (!getIsOpen()) {
            mSwitchShow.setChecked(false);
        } else {
            mSwitchShow.setChecked(true);
        }
        mSwitchShow.setOnCheckedChangeListener(this);
    }

    /**
     * 显示分享界面并生成分享文案
     */
    public void show(AliDef.ProductInfo data, String goodsDetailUrl,
                     String shortLink) {
        mData = data;
        mGoodsDetailUrl = goodsDetailUrl;
        mShortLink = shortLink;

        // The listener is attached by now, and setChecked calls it only if the switch differs from
        // the stored flag; in that case onCheckedChanged saves the same flag and builds the text,
        // and the line below builds it again with the same result.
        if (!getIsOpen()) {
            mSwitchShow.setChecked(false);
            mTemplateMsg = ShareTextUtils.buildShareText(mData, mGoodsDetailUrl, false, shortLink);
        } else {
            mSwitchShow.setChecked(true);
            mTemplateMsg = ShareTextUtils.buildShareText(mData, mGoodsDetailUrl, true, shortLink);
        }

        // The text goes into an editable field, so the user can change it before sharing or
        // copying.
        mTemplateTxt.setText(mTemplateMsg);
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        // Saves the new flag and rebuilds the text from the data that show() stored, which
        // overwrites any edits the user had typed.
        if (isOpen) {
            setIsOpen(true);
            mTemplateMsg = ShareTextUtils.buildShareText(mData, mGoodsDetailUrl, true, mShortLink);
            mTemplateTxt.setText(mTemplateMsg);
            setVisibility(View.VISIBLE);
        } else {
            setIsOpen(false);
            mTemplateMsg = ShareTextUtils.buildShareText(mData, mGoodsDetailUrl, false, mShortLink);
            mTemplateTxt.setText(mTemplateMsg);
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {

        // When isFastClick returns true, the tap is dropped and no action or hide happens.
        if (!ValidateUtils.isFastClick()) {
            switch (view.getId()) {
                case R.id.btn_share_wechat:
                    handleShareToWechat();
                    hide();
                    break;
                case R.id.btn_share_wechat_moments:
                    handleShareToWechatMoments();
                    hide();
                    break;
                case R.id.btn_share_qq:
                    handleShareToQQ();
                    hide();
                    break;
                // share_frame_bar_area also has this listener but no case, so a tap there does
                // nothing beyond consuming the touch.
                case R.id.menu_background:
                    hide();
                    break;
                case R.id.btn_share_copy_txt:
                    handleCopyMsg();
                    hide();
                    break;
            }
        }
    }

    private void handleCopyMsg() {
        EventTracker.recordEvent("DETAILS_DATA_COPY_TXT");
        // Reads the field as it is now, including user edits.
        String msg = mTemplateTxt.getText().toString();
        ClipboardManager cmb = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Puts the text on the system clipboard as plain text, then confirms with a toast.
        cmb.setText(msg);
        ToastUtils.getInstance().showText("复制成功");
    }

    private void handleShareToWechat() {
        EventTracker.recordEvent("DETAISL_DATA_SHARE_WECHAT");
        // The install check runs off the main thread because it scans every installed package;
        // onClick hides the panel right after this returns, without waiting.
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                if (isAppInstalled(mContext, WECHAT_PN)) {
                    String msg = mTemplateTxt.getText().toString();
                    // Shares the product's picUrl together with the current text, using the
                    // application context.
                    ShareLauncher.shareImageToWeChat(NqApp.getAppContext(),
                                    mData.picUrl, msg);
                } else {
                    commonToast(R.string.wechat_client_not_installed);
                }
            }
        });
    }

    private void handleShareToWechatMoments() {
        EventTracker.recordEvent("DETAISL_DATA_SHARE_TIMELINE");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Uses the same WeChat package check as the chat share, but sends the content to
                // the timeline.
                if (isAppInstalled(mContext, WECHAT_PN)) {
                    String msg = mTemplateTxt.getText().toString();
                    ShareLauncher.shareImageToTimeline(NqApp.getAppContext(),
                                    mData.picUrl, msg);
                } else {
                    commonToast(R.string.wechat_client_not_installed);
                }
            }
        });
    }

    private void handleShareToQQ() {
        EventTracker.recordEvent("DETAISL_DATA_SHARE_QQ");
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Any of the three QQ packages qualifies; || stops at the first match, so with the
                // main QQ app installed only one scan runs, while with none installed three run.
                if (isAppInstalled(mContext, QQ_PN) ||
                        isAppInstalled(mContext, QQ_LITE_PN) ||
                        isAppInstalled(mContext, QQI_PN)) {
                    {
                        String msg = mTemplateTxt.getText().toString();
                        ShareLauncher.shareImageToQQ(NqApp.getAppContext(),
                                        mData.picUrl, msg);

                    }

                } else {
                    commonToast(R.string.qq_client_not_installed);
                }
            }
        });
    }

    private void commonToast(int msgId) {
        // The string resource is resolved through the application context, not this view's
        // context.
        ToastUtils.getInstance().showText(NqApp.getAppContext().getString(msgId));
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Default true: with no saved value, as on first use, the switch starts on and text is built
     * with the flag set.
     */
    private boolean getIsOpen() {
        return SharedPrefsUtils.getBoolean(IS_OPEN_CHECK, true);
    }

    private void setIsOpen(boolean flag) {
        // The flag is written and then committed, so getIsOpen in a later show() reads the new
        // value.
        SharedPrefsUtils.putBoolean(IS_OPEN_CHECK, flag);
        SharedPrefsUtils.commit();
    }


}
