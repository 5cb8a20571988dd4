/*
 * Shows one product's detail page: a square media header (image carousel, video player or single
 * picture), price, coupon and shop ratings, a detail image list loaded on demand, and actions for
 * opening the product link and sharing it. init must run first to inflate the layout and bind the
 * views; ResetViewData then fills them and makes its argument the product that later async results
 * are checked against. Link data from SAPI.getCouponInfo and detail image URLs from ProductApi are
 * fetched on a ThreadHelper background thread and applied back on the main thread. Callbacks are
 * skipped when mData has changed meanwhile. Both the buy and share actions go through
 * getPrivileInfo, which fetches links only when the cached ones are missing or were fetched for
 * another user.
 */
package com.sydetia.mryh.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.bigkoo.convenientbanner.ConvenientBannerForDetail;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.ProductApi;
import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.baichuan.BaiChuanManager;
import com.sydetia.mryh.config.AppConfig;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.listview.ListHoders.MediaDetailHolder;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.ui.scrollview.ObservableScrollView;
import com.sydetia.mryh.utils.DialogUtil;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.ImageUrlHelper;
import com.sydetia.mryh.utils.PriceFormatter;
import com.sydetia.mryh.utils.ScreenAdapter;
import com.sydetia.mryh.utils.StringTruncateUtils;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.utils.ValidateUtils;
import com.sydetia.mryh.views.mod.ViewCropShareProduct;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A RelativeLayout that handles its own clicks, follows its scroll view to switch between the
 * goods and detail tabs, and takes part in back handling through IOnBackPressed.
 */
public class ViewProductSubDetails extends RelativeLayout implements
        View.OnClickListener, ObservableScrollView.ScrollViewListener, IOnBackPressed {

    private static final String TAG = "ProductDetailsView";

    private ConvenientBannerForDetail mConvenientBanner;
    private JCVideoPlayerStandard mVideoDetail;
    private ImageView mMainPic;
    private TextView mTitle;
    private TextView mPrice;
    private TextView mOrgPrice;
    private TextView mSaleNum;
    private TextView mProDesc;
    private TextView mNaDou;
    private TextView mQuanPrice;
    private ImageView mQuanIcon;
    private ImageView mTmallPic;
    private TextView mTextGetMoney;
    private TextView mCent;
    private LinearLayout mQuanArea;
    private LinearLayout mFrameImageList;
    private LinearLayout mLinearNadou;
    private ImageView mImageNadouGold;
    private RelativeLayout mGoTaobao;
    private ObservableScrollView mScrollView;
    private TextView mTextMore;
    /**
     * Loading dialog shared by getPrivileInfo and ReloadImageList; whichever shows it dismisses it
     * and sets this field back to null.
     */
    private Dialog mDialog = null;
    /**
     * Pool of inflated detail image views, matched to detail image URLs by list position so that a
     * reload reuses them rather than inflating new ones.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private ViewCropShareProduct mViewCropShareProduct;
    /**
     * Set by ResetViewData so that only the first ReloadImageList call for a product shows the
     * loading dialog.
     */
    private boolean mIsFirstLoad;
    /**
     * Holder most recently created by the banner; only this one gets releaseVideo when the page is
     * left.
     */
    private MediaDetailHolder mHolderView;
    /**
     * Banner page list used only when the product has both images and a video: the video URL at
     * index 0, followed by the images.
     */
    private List<String> mListAll;

    /**
     * Current product; starts as an empty ProductInfo rather than null until ResetViewData
     * replaces it, and async callbacks compare their captured product with this reference.
     */
    private AliDef.ProductInfo mData = new AliDef.ProductInfo();
    /**
     * Image URLs handed to SAPI.shareProduct: the carousel images or the single main picture;
     * ResetViewData refills it and both back handlers set it to null.
     */
    private List<String> mListImage = new ArrayList<>();

    //店铺信息
    private RelativeLayout mRelativeShop;
    private ImageView mImageShopHead;
    private TextView mTextShopName;
    private ImageView mImageCredit;
    private ImageView mImageShopGold;
    private TextView mTextGoodsDiscribe;
    private ImageView mImageGoodsDiscribe;
    private TextView mTextShopService;
    private ImageView mImageShopService;
    private TextView mTextLogistics;
    private ImageView mImageLogistics;

    // 百川回调
    private TaobaoCallback mListener;

    //radiobtn
    private RadioButton mTextGoods;
    private RadioButton mTextDetail;

    /**
     * The constructors only call the superclass; no layout is inflated until init is called.
     */
    public ViewProductSubDetails(Context context) {
        this(context, null);
    }

    public ViewProductSubDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout into this view and binds its children; it must run before onClick,
     * onScrollChanged and most of ResetViewData, which use these fields without null checks. The
     * main picture and banner are sized to AppConfig.SCREEN_WIDTH on both sides, so a 1080 px wide
     * screen gives a 1080 x 1080 header.
     */
    public void init() {
        inflate(getContext(), R.layout.view_product_details, this);
        mMainPic = (ImageView) findViewById(R.id.img_product_details_mainpic);
        mConvenientBanner = (ConvenientBannerForDetail) findViewById(R.id.banner);
        // The params are changed in place and then set back, so the view requests a new layout
        // with the square size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMainPic.getLayoutParams();
        params.width = AppConfig.SCREEN_WIDTH;
        params.height = AppConfig.SCREEN_WIDTH;
        mMainPic.setLayoutParams(params);
        //设置banner宽高1:1
        RelativeLayout.LayoutParams bannerParams = (RelativeLayout.LayoutParams) mConvenientBanner.getLayoutParams();
        bannerParams.width = AppConfig.SCREEN_WIDTH;
        bannerParams.height = AppConfig.SCREEN_WIDTH;
        mConvenientBanner.setLayoutParams(bannerParams);

        mVideoDetail = (JCVideoPlayerStandard) findViewById(R.id.video_detail);
        //设置video宽高1:1
        ScreenAdapter.setViewSizeByRatio(375,375,mVideoDetail,getContext());

        // The shared toolbar hides its title and shows the goods/detail tab switch instead; the
        // earnings label stays hidden until ResetViewData's link callback decides otherwise.
        findViewById(R.id.toolbar_product_details).findViewById(R.id.txt_header_share_title)
                .setVisibility(GONE);
        findViewById(R.id.toolbar_product_details).findViewById(R.id.linear_switch_title)
                .setVisibility(View.VISIBLE);
        mTextGoods = (RadioButton) findViewById(R.id.toolbar_product_details).findViewById(R.id.text_goods);
        mTextGoods.setOnClickListener(this);
        mTextDetail = (RadioButton) findViewById(R.id.toolbar_product_details).findViewById(R.id.text_detail);
        mTextDetail.setOnClickListener(this);
        mTextGetMoney = (TextView) findViewById(R.id.toolbar_product_details).findViewById(R.id.text_get_money);
        mTextGetMoney.setVisibility(GONE);
        mTitle = (TextView) findViewById(R.id.txt_product_details_title);
        mPrice = (TextView) findViewById(R.id.txt_product_details_price);
        mOrgPrice = (TextView) findViewById(R.id.txt_product_details_org_price);
        mSaleNum = (TextView) findViewById(R.id.txt_product_details_sale);
        mCent = (TextView) findViewById(R.id.txt_product_details_org_cent);
        mQuanPrice = (TextView) findViewById(R.id.txt_product_details_quan_price);
        mQuanIcon = (ImageView) findViewById(R.id.img_product_details_quan_icon);

        mProDesc = (TextView) findViewById(R.id.txt_product_product_desc);
        mNaDou = (TextView) findViewById(R.id.txt_product_details_nadou_price);
        mTmallPic = (ImageView) findViewById(R.id.product_details_tmall_pic);
        mQuanArea = (LinearLayout) findViewById(R.id.frame_price_content);
        mImageNadouGold = (ImageView) findViewById(R.id.image_gold);
        mLinearNadou = (LinearLayout) findViewById(R.id.linear_nadou);

        mGoTaobao = (RelativeLayout) findViewById(R.id.frame_product_details_gotaobao);
        mGoTaobao.setOnClickListener(this);

        mScrollView = (ObservableScrollView) findViewById(R.id.details_frame_scrollview);
        mFrameImageList = (LinearLayout) findViewById(R.id.details_frame_product_images);
        mViewCropShareProduct = (ViewCropShareProduct) findViewById(R.id.crop_share_view);

        // Both the frame and the button inside it are bound for back and for share, so a tap on
        // either reaches the same onClick case.
        findViewById(R.id.frame_header_share_back).setOnClickListener(this);
        findViewById(R.id.btn_header_share_back).setOnClickListener(this);

        findViewById(R.id.btn_product_details_gotaobao).setOnClickListener(this);
        findViewById(R.id.frame_header_share_share).setOnClickListener(this);
        findViewById(R.id.img_header_share_share).setOnClickListener(this);

        mTextMore = (TextView) findViewById(R.id.txt_details_show_more_imgs);
        mTextMore.setOnClickListener(this);

        // Scroll events drive onScrollChanged, which keeps the tab switch in step with the scroll
        // position.
        mScrollView.setScrollViewListener(this);

        //店铺信息
        mRelativeShop = (RelativeLayout) findViewById(R.id.relative_seller);
        mImageShopHead = (ImageView) findViewById(R.id.image_head);
        ScreenAdapter.setHeight(48,375,mImageShopHead,getContext());
        mTextShopName = (TextView) findViewById(R.id.text_seller_name);
        mImageCredit = (ImageView) findViewById(R.id.image_seller_credit);
        ScreenAdapter.setViewSizeByRatio(12,375,mImageCredit,getContext());
        mImageShopGold = (ImageView) findViewById(R.id.image_seller_gold);
        mTextGoodsDiscribe = (TextView) findViewById(R.id.text_goods_describe);
        mImageGoodsDiscribe = (ImageView) findViewById(R.id.image_goods_describe);
        mTextShopService = (TextView) findViewById(R.id.text_seller_service);
        mImageShopService = (ImageView) findViewById(R.id.image_seller_service);
        mTextLogistics = (TextView) findViewById(R.id.text_logistics_service);
        mImageLogistics = (ImageView) findViewById(R.id.image_logistics_service);
    }

    /**
     * Dispatches every bound click by view id; ids not listed fall through to default and are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_share_back:
            case R.id.frame_header_share_back:
                // Leaving the page drops the share image list, releases the banner's video holder,
                // drops the login callback and hides the share overlay before navigating back;
                // ResetViewData rebuilds the lists and callback for the next product.
                if (mListImage != null) {
                    mListImage = null;
                }
                if(mHolderView!=null){
                    mHolderView.releaseVideo();
                    mHolderView = null;
                }
                if(mListAll!=null){
                    mListAll = null;
                }
                if(mListener!=null){
                    mListener = null;
                }
                hideShareView();
                PageNavigator.getInstance().goBack();
                break;

            case R.id.btn_product_details_gotaobao:
            case R.id.frame_product_details_gotaobao:
                // ValidateUtils.isFastClick filters repeated taps, so a double tap does not start
                // two link fetches or two loading dialogs.
                if (ValidateUtils.isFastClick()) {
                    return;
                }
                goToTaobao();
                break;

            case R.id.frame_header_share_share:
            case R.id.img_header_share_share:
                if (ValidateUtils.isFastClick()) {
                    return;
                }
                showShareWindow();
                break;

            // The detail tab always reloads the detail images (bShowMsg true), and the show-more
            // link is hidden because the list is now shown.
            case R.id.text_detail:
                showDetailsImages(true);
                mTextMore.setVisibility(GONE);
                break;

            case R.id.text_goods:
                // The scroll is posted so it runs after pending layout work; onScrollChanged then
                // sees y = 0 and keeps the goods tab checked.
                mTextGoods.setChecked(true);
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.scrollTo(0, 0);
                    }
                });
                break;

            // Show-more passes false, so it reloads only when the detail list is not already
            // visible.
            case R.id.txt_details_show_more_imgs:
                showDetailsImages(false);
                mTextMore.setVisibility(GONE);
                break;

            default:
                break;
        }
    }

    /**
     * Checks the goods tab while the scroll offset is below half the screen width plus the shop
     * block's height, otherwise the detail tab. E.g. a 1080 px wide screen and a 300 px shop block
     * put the boundary at 540 + 300 = 840 px: y = 800 keeps goods, y = 900 selects detail.
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        if(y<ScreenAdapter.getScreenWidth(getContext())/2+mRelativeShop.getHeight()){
            mTextGoods.setChecked(true);
        }else{
            mTextDetail.setChecked(true);
        }
    }

    /**
     * Ensures mData carries link data for the current user, then runs callback. When the user
     * manager is not ready nothing happens, not even the callback. A fetch is needed when a forced
     * refresh finds no share URL, when there is no click URL, or when the links were fetched for a
     * different username; otherwise callback runs at once, synchronously.
     */
    private void getPrivileInfo(final boolean showDialog, final boolean forceRefresh, final ICallBack callback) {
        if (!UserManager.getInstance().isReady()) {
            return;
        }
        // privilegeUserId is compared with equals, so it must be non-null whenever clickUrl is
        // non-empty.
        if ((forceRefresh && TextUtils.isEmpty(mData.shareUrl))
                || TextUtils.isEmpty(mData.clickUrl)
                || !mData.privilegeUserId.equals(UserManager.getInstance().userInfo.username)) {
            if (showDialog) {
                mDialog = DialogUtil.showLoadingDialog(getContext(), "打开中...", false, true);
            }
            // The product is captured so that fetched links land on the product that asked for
            // them, even if mData changes while waiting.
            final AliDef.ProductInfo product = mData;
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final AliDef.CouponInfo couponInfo = SAPI.getCouponInfo(product, forceRefresh);
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showDialog) {
                                DialogUtil.dismissDialog(mDialog);
                                mDialog = null;
                            }
                            if (couponInfo != null) {
                                // A single click URL serves for both sharing and buying. The
                                // rebate amount and agent income are stored alongside it, and the
                                // username stamp lets the next call for the same user skip the
                                // fetch.
                                product.shareUrl = couponInfo.clickUrl;
                                product.clickUrl = couponInfo.clickUrl;
                                product.nadouAmount = couponInfo.rebateMoney;
                                product.agentIncome = couponInfo.agentIncome;
                                product.privilegeUserId = UserManager.getInstance().userInfo.username;
                                if (product == mData) { // 等待期间换了商品时不用于新商品
                                    callback.CallBack();
                                }
                            } else {
                                // On a null result the callback is skipped and only an error toast
                                // appears, so the buy or share action does not go ahead.
                                ToastUtils.getInstance().showText("数据错误");
                            }
                        }
                    });
                }
            });
        } else {
            callback.CallBack();
        }
    }

    /**
     * Records the click events and ensures link data behind a loading dialog. It then opens the
     * click URL in one of three ways: as a web page when userInfo.success holds; as a native page
     * when a Baichuan login session with a nickname exists; or else by starting a Baichuan login,
     * whose TaobaoCallback opens the native page on success. With an empty click URL, nothing
     * opens.
     */
    private void goToTaobao() {
        //统计跳转淘宝
        EventTracker.recordEvent("DETAILS_DATA_GO_TAOBAO");
        EventTracker.trackAction("nq_click");

        getPrivileInfo(true, false, new ICallBack() {
            @Override
            public void CallBack() {
                if (mData.clickUrl != null && !TextUtils.isEmpty(mData.clickUrl)) {
                    if (UserManager.getInstance().userInfo.success) {
                        BaiChuanManager.getInstance().openWebPage(getContext(), mData.clickUrl, "商品详情", null, null, null);
                    } else if (AlibcLogin.getInstance().getSession() != null && !TextUtils.isEmpty(AlibcLogin.getInstance().getSession().nick)) {
                        BaiChuanManager.getInstance().openNativePage(getContext(), mData.clickUrl);
                    } else {
                        // 百川登录
                        BaiChuanManager.getInstance().login(mListener);
                    }
                }
            }
        });
    }

    /**
     * Forces a link fetch when the share URL is empty, then builds the share on a background
     * thread. The title is cut to 20 and the description to 35 by StringTruncateUtils, and both go
     * with the share URL and mListImage to SAPI.shareProduct. An empty share URL even after the
     * fetch shows a network toast instead.
     */
    private void showShareWindow() {
        //统计分享
        EventTracker.recordEvent("DETAILS_DATA_GO_SHARE");
        EventTracker.trackAction("s_click");
        getPrivileInfo(true, true, new ICallBack() {
            @Override
            public void CallBack() {
                ThreadHelper.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        String productTitle = mData.title;
                        String shareDesc = mData.desc;
                        String shareUrl = mData.shareUrl;
                        if (null == shareUrl || TextUtils.isEmpty(shareUrl)) {
                            ToastUtils.getInstance().showText("网络异常，请稍后再试");
                        } else {
                            String shortShareTitle = StringTruncateUtils.truncate(productTitle, 20);
                            String shortShareDesc = StringTruncateUtils.truncate(shareDesc, 35);
                            SAPI.shareProduct(getContext(), mData, shortShareTitle, shortShareDesc, shareUrl, mListImage);
                        }
                    }
                });
            }
        });

    }

    /**
     * Fetches the product's detail image URLs in the background and lays them out in
     * mFrameImageList on the main thread, reusing pooled ImageViews. It does nothing before init,
     * while mFrameImageList is still null.
     */
    public void ReloadImageList(final AliDef.ProductInfo product) {

        if (mFrameImageList != null) {
            // The view's height is read now, on the calling thread, and used later as the scroll
            // offset once the images are laid out.
            final int height = getHeight();
            if (mIsFirstLoad) {
                mDialog = DialogUtil.showLoadingDialog(getContext(), "获取中...", false, true);
                mIsFirstLoad = false;
            }
            ThreadHelper.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final List<String> image = ProductApi.fetchDetailImages(product.itemId);

                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (product != mData) {
                                return; // 等待期间换了商品，不显示到新商品
                            }
                            // A null list means the fetch failed; the existing image views are
                            // left as they are and only a toast is shown.
                            if (image == null) {
                                DialogUtil.dismissDialog(mDialog);
                                mDialog = null;
                                ToastUtils.getInstance().showText("详情获取失败");
                            } else {
                                int i = 0;
                                boolean hasImage = false;
                                // URLs and pooled views share the index i. Slot i reuses
                                // mImageViewList[i] when it exists, otherwise a view is inflated
                                // and appended. An empty URL skips its slot and leaves that pooled
                                // view untouched. Each view first shows the loading placeholder,
                                // which Glide then replaces at full width.
                                for (i = 0; i < image.size(); ++i) {
                                    String url = image.get(i);

                                    if (!TextUtils.isEmpty(url)) {
                                        ImageView imageView = null;
                                        if (i < mImageViewList.size()) {
                                            imageView = mImageViewList.get(i);
                                        }
                                        if (imageView == null) {
                                            imageView = (ImageView) LayoutInflater.from(mFrameImageList.getContext()).inflate(R.layout.mod_slider_image_view, mFrameImageList, false);
                                            mFrameImageList.addView(imageView);
                                            mImageViewList.add(imageView);
                                        }
                                        imageView.setImageResource(R.mipmap.ic_loading_large);
                                        GlideHelper.loadImageFullWidth(getContext(), url, imageView);
                                        hasImage = true;
                                    }
                                }
                                // After the first loop i equals image.size(). remove(i--) followed
                                // by i++ keeps removing at that same index, trimming pool and
                                // layout to image.size() views. E.g. 5 pooled views and 3 URLs:
                                // index 3 is removed twice, leaving 3.
                                for (; i < mImageViewList.size(); i++) {
                                    ImageView imageView = mImageViewList.remove(i--);
                                    mFrameImageList.removeView(imageView);
                                }
                                DialogUtil.dismissDialog(mDialog);
                                mDialog = null;
                                // The scroll is posted so it runs after the new views are laid
                                // out. The shop block's height is added only while it is visible,
                                // e.g. height 1600 with a 300 px shop block scrolls to 1900. With
                                // no usable URL, the list is hidden.
                                if (hasImage) {
                                    mScrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(mRelativeShop.getVisibility()==GONE) {
                                                mScrollView.scrollTo(0, height);
                                            }else{
                                                mScrollView.scrollTo(0, height+mRelativeShop.getHeight());
                                            }
                                        }
                                    });
                                    mFrameImageList.setVisibility(View.VISIBLE);
                                } else {
                                    mFrameImageList.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Checks the detail tab, shows the list and reloads it when bShowMsg is true or the list is
     * not yet visible; with bShowMsg false and the list already visible, it does nothing.
     */
    void showDetailsImages(boolean bShowMsg) {
        if (mFrameImageList != null) {
            if (bShowMsg || mFrameImageList.getVisibility() != View.VISIBLE) {
                mTextDetail.setChecked(true);
                mFrameImageList.setVisibility(View.VISIBLE);
                ReloadImageList(mData);
            }
        }
    }

    /**
     * Only hides the detail list; its views stay in the pool for the next reload.
     */
    void HideDetailsImages() {
        if (mFrameImageList != null) {
            mFrameImageList.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the page to a new product and fills every section. A null product returns false at
     * once. A product with an empty picUrl returns false after only the share overlay and detail
     * list are hidden; every other product returns true. mData and mIsFirstLoad are set before
     * these checks, so even a rejected product becomes the one that pending async results are
     * compared against.
     */
    public boolean ResetViewData(final AliDef.ProductInfo product) {
        mData = product;
        mIsFirstLoad = true;
        if (mData != null) {
            // 系统百川回调
            mListener = new TaobaoCallback();
            hideShareView();
            HideDetailsImages();
            //获取所有滚动的图片地址
            if(mListAll==null){
                mListAll = new ArrayList<>();
            }
            // mListAll is reused and cleared each time, so the video-plus-images page list never
            // keeps the previous product's pages.
            mListAll.clear();
            if (!TextUtils.isEmpty(mData.picUrl)) {
                if (mListImage == null) {
                    mListImage = new ArrayList<>();
                }
                mListImage.clear();
                // Scroll back to the top for the new product; the show-more link reappears because
                // HideDetailsImages has just hidden the detail list.
                if (mScrollView != null) {
                    mScrollView.fullScroll(View.FOCUS_UP);
                }
                if (mTextMore != null) {
                    mTextMore.setVisibility(View.VISIBLE);
                }
                // Three header layouts: an image carousel when images exist (with the video as its
                // first page if videoUrl is set), a standalone video player when only a video
                // exists, or a single main picture. Only the carousel and main-picture cases fill
                // mListImage for sharing; the video-only case leaves it empty.
                if(product.images!=null&&product.images.size()>0){
                    mVideoDetail.setVisibility(GONE);
                    mMainPic.setVisibility(GONE);
                    mConvenientBanner.setVisibility(VISIBLE);
                    mListImage.addAll(mData.images);
                    //判断是否有视频
                    if(product.videoUrl==null||TextUtils.isEmpty(product.videoUrl)){
                        mConvenientBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                // Each holder the banner creates overwrites mHolderView, so only
                                // the last created one is released by the back handlers.
                                mHolderView = new MediaDetailHolder();
                                return mHolderView;
                            }
                        }, product.images);
                    }else{
                        if(product.videoUrl.contains("https")){
                            product.videoUrl = product.videoUrl.replace("https://","http://");
                        }
                        mListAll.addAll(mData.images);
                        // E.g. images [a, b] give banner pages [video, a, b].
                        mListAll.add(0,product.videoUrl);
                        //把第一页设置成视频
                        mConvenientBanner.setPages(new CBViewHolderCreator() {
                            @Override
                            public Object createHolder() {
                                mHolderView = new MediaDetailHolder(product.videoUrl,product.picUrl);
                                return mHolderView;
                            }
                        }, mListAll);
                    }
                    mConvenientBanner.setPageIndicator(new int[]{R.mipmap.icon_point_normal, R.mipmap.icon_point_select});
                }else {
                    if (product.videoUrl != null && !TextUtils.isEmpty(product.videoUrl)) {
                        if(product.videoUrl.contains("https")){
                            product.videoUrl = product.videoUrl.replace("https://","http://");
                        }
                        mVideoDetail.setVisibility(VISIBLE);
                        mMainPic.setVisibility(GONE);
                        mConvenientBanner.setVisibility(GONE);
                        // The player gets the rewritten URL and an empty title, and picUrl is
                        // loaded into its thumbnail view as a cover.
                        mVideoDetail.setUp(product.videoUrl, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL,"");
                        GlideHelper.loadImage(getContext(),product.picUrl, mVideoDetail.thumbImageView, R.mipmap.ic_loading_large);
                    } else {
                        mVideoDetail.setVisibility(GONE);
                        mMainPic.setVisibility(VISIBLE);
                        mConvenientBanner.setVisibility(GONE);
                        mListImage.add(mData.picUrl);
                        // The main picture loads from ImageUrlHelper.cleanUrl(picUrl), while the
                        // share list keeps the raw picUrl.
                        String url = ImageUrlHelper.cleanUrl(product.picUrl);
                        GlideHelper.loadImage(getContext(), url, mMainPic, R.mipmap.ic_loading_large);
                    }
                }

                mTitle.setText(product.title);
                // The span covers characters 0 to 4, the label in front of the amount, and gives
                // it the style_list_item_price1 appearance; the formatted price after it keeps the
                // TextView's own style.
                String strPrice1 = "券后价: ¥" + PriceFormatter.formatPrice(product.price);
                SpannableString spanString = new SpannableString(strPrice1);
                TextAppearanceSpan Span = new TextAppearanceSpan(getContext(), R.style.style_list_item_price1);
                spanString.setSpan(Span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mPrice.setText(spanString, TextView.BufferType.SPANNABLE);
                mOrgPrice.setText("¥" + PriceFormatter.formatPrice(product.originalPrice));
                // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
                // original price is drawn crossed out.
                mOrgPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                mSaleNum.setText("月销: " + product.monthSales);
                // couponPrice must be non-null because equals runs before the emptiness check. A
                // "0" or empty coupon makes the area INVISIBLE, which keeps its space in the
                // layout.
                if (product.couponPrice.equals("0") || TextUtils.isEmpty(product.couponPrice)) {
                    mQuanArea.setVisibility(INVISIBLE);
                } else {
                    mQuanArea.setVisibility(VISIBLE);
                    mQuanPrice.setText("券" + PriceFormatter.formatPrice(product.couponPrice) + "元");
                }

                // shopType "0" selects the first store icon and a good-rate line; any other value
                // selects the second icon and a score line. shopType must be non-null here, and
                // the %% in the format prints a literal percent sign.
                if (product.shopType.equals("0")) {
                    mTmallPic.setBackgroundResource(R.mipmap.icon_detail_taobao);
                    if (TextUtils.isEmpty(product.goodRate)) {
                        mCent.setVisibility(INVISIBLE);
                    } else {
                        mCent.setVisibility(VISIBLE);
                        mCent.setText(String.format(Locale.getDefault(), "好评率：%s%%", PriceFormatter.formatPrice(product.goodRate)));
                    }
                } else {
                    if (TextUtils.isEmpty(product.score)) {
                        mCent.setVisibility(INVISIBLE);
                    } else {
                        mCent.setText(String.format(Locale.getDefault(), "评分：%s", PriceFormatter.formatPrice(product.score)));
                        mCent.setVisibility(VISIBLE);
                    }
                    mTmallPic.setBackgroundResource(R.mipmap.icon_detail_tmall);
                }

                if (TextUtils.isEmpty(product.desc)) {
                    // The default description is written into the product itself, so a later share
                    // uses it as well.
                    product.desc = "优质好货，精选推荐，数量有限，抢到就是赚到！\n";
                }

                mProDesc.setText(product.desc);

                // The rebate line starts hidden and is shown only from the getPrivileInfo callback
                // below.
                mLinearNadou.setVisibility(View.GONE);
                mImageNadouGold.setVisibility(GONE);

                // The shop block needs shopName, goldShop and tmallHome all non-null and shopName
                // non-empty; otherwise it is GONE. That visibility also moves the tab boundary in
                // onScrollChanged and the scroll offset in ReloadImageList.
                if (product.shopName != null && product.goldShop != null && product.tmallHome != null && !TextUtils.isEmpty(product.shopName)) {
                    mRelativeShop.setVisibility(VISIBLE);
                    if (!TextUtils.isEmpty(product.shopName)) {
                        mTextShopName.setText(product.shopName);
                    }
                    if (!TextUtils.isEmpty(product.shopLogo)) {
                        GlideHelper.loadImage(getContext(), product.shopLogo, mImageShopHead, 0);
                    } else {
                        // Without a logo, shopType "1" picks one default avatar and any other
                        // value picks the other.
                        if ("1".equals(product.shopType)) {
                            mImageShopHead.setImageResource(R.mipmap.tmall_avatar_normal);
                        } else {
                            mImageShopHead.setImageResource(R.mipmap.taobao_avatar_normal);
                        }
                    }

                    // Badge priority: goldShop "1" wins; otherwise tmallHome "1" or shopType "1"
                    // gives the second badge; with neither, the badge is hidden.
                    if ("1".equals(product.goldShop)) {
                        mImageShopGold.setVisibility(View.VISIBLE);
                        mImageShopGold.setImageResource(R.mipmap.icon_gold_shop);
                    } else if ("1".equals(product.tmallHome) || "1".equals(product.shopType)) {
                        mImageShopGold.setVisibility(View.VISIBLE);
                        mImageShopGold.setImageResource(R.mipmap.icon_tmall_home);
                    } else {
                        mImageShopGold.setVisibility(View.GONE);
                    }

                    // The credit icon appears only for shopType "0" with a non-empty creditIcon
                    // URL.
                    if ("0".equals(product.shopType) && product.creditIcon != null && !TextUtils.isEmpty(product.creditIcon)) {
                        mImageCredit.setVisibility(View.VISIBLE);
                        GlideHelper.loadImageFitWidth(getContext(), product.creditIcon, mImageCredit);
                    } else {
                        mImageCredit.setVisibility(View.GONE);
                    }

                    // An exact "0.00" score shows dashes. Any other value is parsed with
                    // Double.valueOf and printed with one decimal, e.g. "4.78" becomes 4.8, so
                    // each score must be numeric text. The default Locale decides the decimal
                    // separator.
                    if ("0.00".equals(product.descScore)) {
                        mTextGoodsDiscribe.setText("宝贝描述  --");
                    } else {
                        String string = String.format(Locale.getDefault(), "宝贝描述  %.1f", Double.valueOf(product.descScore));
                        mTextGoodsDiscribe.setText(string);
                    }

                    if ("0.00".equals(product.serviceScore)) {
                        mTextShopService.setText("卖家服务  --");
                    } else {
                        String string = String.format(Locale.getDefault(), "卖家服务  %.1f", Double.valueOf(product.serviceScore));
                        mTextShopService.setText(string);
                    }

                    if ("0.00".equals(product.logisticsScore)) {
                        mTextLogistics.setText("物流服务  --");
                    } else {
                        String string = String.format(Locale.getDefault(), "物流服务  %.1f", Double.valueOf(product.logisticsScore));
                        mTextLogistics.setText(string);
                    }
                    // A diff of zero or above shows the high icon and a negative diff the low one;
                    // each diff must be numeric text for parseDouble.
                    if (Double.parseDouble(product.descDiff) >= 0) {
                        mImageGoodsDiscribe.setImageResource(R.mipmap.icon_shop_high);
                    } else {
                        mImageGoodsDiscribe.setImageResource(R.mipmap.icon_shop_low);
                    }
                    if (Double.parseDouble(product.serviceDiff) >= 0) {
                        mImageShopService.setImageResource(R.mipmap.icon_shop_high);
                    } else {
                        mImageShopService.setImageResource(R.mipmap.icon_shop_low);
                    }
                    if (Double.parseDouble(product.logisticsDiff) >= 0) {
                        mImageLogistics.setImageResource(R.mipmap.icon_shop_high);
                    } else {
                        mImageLogistics.setImageResource(R.mipmap.icon_shop_low);
                    }
                } else {
                    mRelativeShop.setVisibility(GONE);
                }
                // Link data is fetched without a dialog only for users with success, nadouLevel 1
                // or rebateLevel 1; for everyone else, the rebate and earnings views are hidden
                // directly.
                if (UserManager.getInstance().userInfo.success || UserManager.getInstance().userInfo.nadouLevel == 1 ||
                        UserManager.getInstance().userInfo.rebateLevel == 1) {
                    getPrivileInfo(false, false, new ICallBack() {
                        @Override
                        public void CallBack() {
                            // This callback runs only while the product is still mData. The rebate
                            // line needs both a non-empty nadouAmount and userInfo.success; e.g.
                            // amount "2.5" is shown as 2.5 followed by the currency unit.
                            if (!TextUtils.isEmpty(mData.nadouAmount) && UserManager.getInstance().userInfo.success) {
                                mLinearNadou.setVisibility(View.VISIBLE);
                                mImageNadouGold.setVisibility(VISIBLE);
                                String string = String.format(Locale.getDefault(), "%s 元", mData.nadouAmount);
                                mNaDou.setText(string);
                            } else {
                                mLinearNadou.setVisibility(View.GONE);
                                mImageNadouGold.setVisibility(GONE);
                            }
                            // Earnings show for nadouLevel 1, or for vipLevel 1 together with
                            // rebateLevel 1, provided agentIncome is non-empty; e.g. agentIncome
                            // "3.5" is shown after the label as ￥3.5.
                            if ((UserManager.getInstance().userInfo.nadouLevel == 1 ||
                                    (UserManager.getInstance().userInfo.vipLevel == 1 &&
                                            UserManager.getInstance().userInfo.rebateLevel == 1))
                                    && !TextUtils.isEmpty(mData.agentIncome)) {
                                mTextGetMoney.setVisibility(VISIBLE);
                                mTextGetMoney.setText("赚￥" + mData.agentIncome);
                            } else {
                                mTextGetMoney.setVisibility(GONE);
                            }
                        }
                    });
                } else {
                    mLinearNadou.setVisibility(View.GONE);
                    mImageNadouGold.setVisibility(GONE);
                    mTextGetMoney.setVisibility(GONE);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Hides the share overlay only while it is visible.
     */
    private void hideShareView() {
        if (mViewCropShareProduct != null && mViewCropShareProduct.getVisibility() == VISIBLE) {
            mViewCropShareProduct.hide();
        }
    }

    /**
     * Run by getPrivileInfo once link data is present, either synchronously inside that call or
     * from its main-thread post after a fetch.
     */
    interface ICallBack {
        void CallBack();
    }

    /**
     * Returns true, consuming the back press, only when the share overlay was visible and has just
     * been hidden. In every case it also drops the share list, releases the video holder and
     * clears mListAll and mListener; ResetViewData recreates these for the next product.
     */
    @Override
    public boolean onBackPressed() {
        boolean result = false;
        if (mListImage != null) {
            mListImage = null;
        }
        if (mViewCropShareProduct != null && mViewCropShareProduct.getVisibility() == VISIBLE) {
            hideShareView();
            result = true;
        }

        if(mHolderView!=null){
            mHolderView.releaseVideo();
            mHolderView = null;
        }

        if(mListAll!=null){
            mListAll = null;
        }

        if(mListener!=null) {
            mListener = null;
        }

        return result;
    }

    // 百川回调
    class TaobaoCallback extends BaiChuanManager.AuthCallback {
        @Override
        public void onLoginSuccess() {
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mData != null && mData.clickUrl != null && !TextUtils.isEmpty(mData.clickUrl)) {
                        BaiChuanManager.getInstance().openNativePage(getContext(), mData.clickUrl);
                    }
                }
            });
        }
    }

}
