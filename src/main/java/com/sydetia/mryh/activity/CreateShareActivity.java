/*
 * Builds a product share: the caller passes product info, links, a QR-code bitmap and image URLs
 * through the intent, the user picks images in a horizontal list and edits the share text, then
 * shares to WeChat, Moments or QQ. Chosen images reach mSelectorList through the adapter's
 * saveSelectPhoto callback. The switch persists its choice in GoodsShareUtils and rebuilds the
 * text with ShareTextUtils. Each share button first checks the selection and opens a loading
 * dialog in isToShare. GoodsShareUtils then combines the images, and the share runs in the combine
 * callback with that same dialog.
 */
package com.sydetia.mryh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.R;
import com.sydetia.mryh.adapter.SelectPhotoAdapter;
import com.sydetia.mryh.base.BaseActivity;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.RankedItem;
import com.sydetia.mryh.ui.edittext.ScrollEditText;
import com.sydetia.mryh.utils.DialogUtil;
import com.sydetia.mryh.utils.DialogUtils;
import com.sydetia.mryh.utils.DrawBitmapUtils;
import com.sydetia.mryh.utils.GoodsShareUtils;
import com.sydetia.mryh.utils.ShareTextUtils;
import com.sydetia.mryh.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *	创建分享：选择图片、编辑分享文案，并分享到微信、朋友圈或QQ
 */
public class CreateShareActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SelectPhotoAdapter.ISaveSelectPhoto {
    private static final String TAG = CreateShareActivity.class.getName();
    /**
     * Intent extra keys; actionShow writes them and receiveData reads them back, so both must use
     * the same constants.
     */
    private static final String EXTRA_PRODUCT_INFO = "extra_product_info";
    private static final String EXTRA_GOODS_DETAIL_LINK = "extra_goods_detail_link";
    private static final String EXTRA_ERWEIMA_BITMAP = "extra_erweima_bitmap";
    private static final String EXTRA_LIST_IMAGE = "extra_list_image";
    private static final String EXTRA_M2_T1_LINK = "extra_m2_t1_link";
    private AliDef.ProductInfo mProductInfo;
    private String mGoodsDetailLink;
    private Bitmap mEwmBitmap;                // 二维码bitmap
    private List<String> mListImage;         // 传递过来的商品图片
    private Switch mSwitchShow;
    private ScrollEditText mEditTemplate;
    private TextView mTextCopyTxt;
    private TextView mTextIncome;            // 预计收益
    private RelativeLayout mRelativeRuler;
    /**
     * Reassigned by every successful isToShare call and dismissed in onDestroy; it is passed to
     * GoodsShareUtils for the combine and share steps.
     */
    private Dialog mDialog;                  // 加载框
    private String mTemplateMsg;
    private GoodsShareUtils mGoodsShareUtils; // 创建商品分享模板工具类
    /**
     * Stays null until the adapter first reports a selection, which isToShare treats as a data
     * error.
     */
    private List<RankedItem> mSelectorList;   // 选中的图片

    public static void actionShow(Activity activity, AliDef.ProductInfo productInfo, String goodsDetailLink,
                                  String m2T1Link, Bitmap bitmap, List<String> listImage) {
        Intent intent = new Intent(activity, CreateShareActivity.class);
        intent.putExtra(EXTRA_PRODUCT_INFO, productInfo);       // 商品信息
        intent.putExtra(EXTRA_GOODS_DETAIL_LINK, goodsDetailLink);    //商品详情
        intent.putExtra(EXTRA_M2_T1_LINK, m2T1Link);
        intent.putExtra(EXTRA_ERWEIMA_BITMAP, bitmap);   //二维码，图片
        // The list is cast to ArrayList, so callers must pass an ArrayList or null; any other List
        // type throws ClassCastException here.
        intent.putStringArrayListExtra(EXTRA_LIST_IMAGE, (ArrayList<String>) listImage); //图片
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_share);
        // Order matters: initView builds the adapter from mListImage and initData reads
        // mProductInfo and the links, so receiveData runs first; initData also needs the switch
        // listener registered by initView.
        receiveData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is only created by isToShare, so it can still be null here if no
        // share was attempted.
        if (mDialog != null) {
            DialogUtil.dismissDialog(mDialog);
        }
    }

    /**
     * 解析数据
     */
    private void receiveData() {
        Intent in = getIntent();
        // Any missing extra simply leaves its field null.
        if (in != null) { //有传递数据过来，解析数据
            mProductInfo = in.getParcelableExtra(EXTRA_PRODUCT_INFO);
            mGoodsDetailLink = in.getStringExtra(EXTRA_GOODS_DETAIL_LINK);
            m2T1Link = in.getStringExtra(EXTRA_M2_T1_LINK);
            mEwmBitmap = in.getParcelableExtra(EXTRA_ERWEIMA_BITMAP);    // 二维码bitmap
            mListImage = in.getStringArrayListExtra(EXTRA_LIST_IMAGE);   // 商品主图
        }
    }

    /**
     * Filled in receiveData and passed as the last argument to every buildShareText call.
     */
    private String m2T1Link;

    /**
     * 初始化控件
     */
    private void initView() {
        View toolBar = findViewById(R.id.tool_bar_header);
        TextView toolBarTitle = (TextView) toolBar.findViewById(R.id.txt_header_category_title);
        toolBarTitle.setText("创建分享");

        TextView textNumSelect = (TextView) findViewById(R.id.text_select_num);   // 选择图片的数量
        RecyclerView recyclerPhoto = (RecyclerView) findViewById(R.id.recycler_photo);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()); // 集合列表设置为水平布局
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerPhoto.setLayoutManager(layoutManager);       // 设置list布局样式
        // The adapter receives the count label and the image URLs; setSaveSelectPhoto below wires
        // its selection back to saveSelectPhoto.
        SelectPhotoAdapter selectPhotoAdapter = new SelectPhotoAdapter(this.getApplicationContext(), textNumSelect, mListImage);
        recyclerPhoto.setAdapter(selectPhotoAdapter);            // 设置adapter
        selectPhotoAdapter.setSaveSelectPhoto(this);

        mSwitchShow = (Switch) findViewById(R.id.switch_show);   // 是否展示商品信息开关
        mEditTemplate = (ScrollEditText) findViewById(R.id.edt_share_pro_msg);  // 多行编辑框，文案
        mTextCopyTxt = (TextView) findViewById(R.id.btn_share_copy_txt);       // 复制消息
        mTextIncome = (TextView) findViewById(R.id.text_share_income);          // 尺子  预计收益
        TextView textWeiXinShare = (TextView) findViewById(R.id.btn_share_wechat);       // 微信分享
        TextView textWeiXinFriend = (TextView) findViewById(R.id.btn_share_wechat_moments);    //微信朋友圈
        TextView textQQShare = (TextView) findViewById(R.id.btn_share_qq);    // 分享到QQ
        mRelativeRuler = (RelativeLayout) findViewById(R.id.relative_ruler);  // 尺子布局

        mSwitchShow.setOnCheckedChangeListener(this);
        mTextCopyTxt.setOnClickListener(this);
        textWeiXinShare.setOnClickListener(this);
        textWeiXinFriend.setOnClickListener(this);
        textQQShare.setOnClickListener(this);
        mRelativeRuler.setOnClickListener(this);         // 尺子，收益率
        toolBar.findViewById(R.id.btn_header_category_back).setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The income ruler is shown when either the income or commission flag equals 1 and
        // agentIncome is non-empty; for example, incomeFlag 0, commissionFlag 1 and agentIncome
        // "3.50" shows ￥3.50.
        if (UserManager.getInstance().userInfo.incomeFlag == 1 || UserManager.getInstance().userInfo.commissionFlag == 1) {         //用户信息显示标志
            if (mProductInfo != null && !TextUtils.isEmpty(mProductInfo.agentIncome)) {
                mRelativeRuler.setVisibility(View.VISIBLE);
                mTextIncome.setText(String.format(Locale.getDefault(), "分享被购买后，您的预估收益：￥%s", mProductInfo.agentIncome));
            }
        }

        mGoodsShareUtils = GoodsShareUtils.getInstance(getApplicationContext());
        // setChecked calls onCheckedChanged only when the state actually changes, and the listener
        // is already registered, so the true branch relies on that callback to build mTemplateMsg;
        // the false branch builds it directly because an unchanged switch fires nothing.
        if (!mGoodsShareUtils.isShowGoodsInfo()) {
            mSwitchShow.setChecked(false);   // 设为false
            mTemplateMsg = ShareTextUtils.buildShareText(mProductInfo, mGoodsDetailLink, false, m2T1Link);
        } else {
            mSwitchShow.setChecked(true);
        }
        // Shown in the editor; the copy and share handlers later receive the editor rather than
        // this field.
        mEditTemplate.setText(mTemplateMsg);  // 设置分享文案模板内容
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_header_category_back: // 返回
                finish();
                overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                break;
            case R.id.btn_share_copy_txt: // 复制文案
                if (mEditTemplate != null) {  //将文字类容复制到剪切板
                    mGoodsShareUtils.copyText(mEditTemplate);
                }
                break;
            case R.id.btn_share_qq: // 分享到QQ
                // When isToShare returns true it has already shown the loading dialog.
                // combineImages gets the product info, QR bitmap, selection and dialog, and the QQ
                // share starts only from its combineSuccess callback, so nothing is shared unless
                // combining succeeds.
                if (isToShare()) {  // 都有数据可执行分享方法
                    mGoodsShareUtils.combineImages(mProductInfo, mEwmBitmap, mSelectorList, mDialog, new DrawBitmapUtils.DrawCallBack() {
                        @Override
                        public void combineSuccess() { // 拼接照片成功,可以进行分享操作了
                            mGoodsShareUtils.shareToQq(mEditTemplate, mSelectorList, mDialog);
                        }
                    });
                }
                break;
            case R.id.btn_share_wechat: // 分享到微信
                // Same two-step flow as QQ, ending in shareToWechat.
                if (isToShare()) {  // 都有数据可执行分享方法
                    mGoodsShareUtils.combineImages(mProductInfo, mEwmBitmap, mSelectorList, mDialog, new DrawBitmapUtils.DrawCallBack() {
                        @Override
                        public void combineSuccess() { // 拼接照片成功,可以进行分享操作了
                            mGoodsShareUtils.shareToWechat(mEditTemplate, mSelectorList, mDialog);
                        }
                    });
                }
                break;
            case R.id.relative_ruler: // 点击显示dialog窗
                // The dialog helper may return null, in which case the tap does nothing.
                Dialog dialog = DialogUtils.createCommissionExplainDialog(this, true);
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.btn_share_wechat_moments: // 微信朋友圈
                // Same flow again, ending in shareToTimeline for Moments.
                if (isToShare()) {  // 都有数据可执行分享方法
                    mGoodsShareUtils.combineImages(mProductInfo, mEwmBitmap, mSelectorList, mDialog, new DrawBitmapUtils.DrawCallBack() {
                        @Override
                        public void combineSuccess() { // 拼接照片成功,可以进行分享操作了
                            mGoodsShareUtils.shareToTimeline(mEditTemplate, mSelectorList, mDialog);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Switch 切换
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both branches persist the choice and rebuild the text, so toggling replaces anything the
        // user typed in the editor.
        if (isChecked) { // 切换打开
            mGoodsShareUtils.setShowGoodsInfo(true);    // 保存数据，显示商品信息
            mTemplateMsg = ShareTextUtils.buildShareText(mProductInfo, mGoodsDetailLink, true, m2T1Link);  // 生成文案模板
            mEditTemplate.setText(mTemplateMsg);      // 重新设置文案
        } else {
            mGoodsShareUtils.setShowGoodsInfo(false);
            mTemplateMsg = ShareTextUtils.buildShareText(mProductInfo, mGoodsDetailLink, false, m2T1Link);
            mEditTemplate.setText(mTemplateMsg);
        }
    }

    /**
     * 接口 保存已经选择的图片。
     */
    @Override
    public void saveSelectPhoto(List<RankedItem> selectList) {
        // A null list is ignored and keeps the previous selection; otherwise the adapter's list
        // object itself is stored as the reference.
        if (selectList != null) {
            mSelectorList = selectList;  //全局 保存图片列表
        }
    }

    /**
     * 检查是否已选中图片，可以分享时显示加载框
     */
    private boolean isToShare() {
        // Returns true only when at least one image is selected, and then it has also opened a new
        // loading dialog in mDialog. Null means no selection was ever reported; an empty list gets
        // a prompt to pick at least one image.
        if (mSelectorList == null) {
            ToastUtils.getInstance().showText("数据错误");
        } else if (mSelectorList.size() == 0) {
            ToastUtils.getInstance().showText("至少选择一张图片");
        } else {
            mDialog = DialogUtil.showLoadingDialog(this, "打开中...", false, true);
            return true;
        }
        return false;
    }

}
