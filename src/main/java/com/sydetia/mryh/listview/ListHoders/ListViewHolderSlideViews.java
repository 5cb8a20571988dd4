/*
 * Renders an auto-scrolling image banner with ConvenientBanner and turns taps on it into
 * navigation. The creator keeps its own list of goods items and passes that list by reference to
 * each holder. As a result, setItems on the creator, or resetData on a holder, changes the list
 * the banner shows. Binding installs pages, the indicator and this holder as the click listener,
 * and starts auto-turning. onItemClick switches on each item's actionType to open a product, a web
 * page or an in-app page. Product details are fetched on a background thread behind a loading
 * dialog.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.ProductApi;
import com.sydetia.mryh.R;
import com.sydetia.mryh.baichuan.BaiChuanManager;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.data.CloudDataManager;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.DialogUtil;
import com.sydetia.mryh.utils.ToastUtils;
import com.sydetia.mryh.views.ViewShareLink;

import java.util.ArrayList;
import java.util.List;

public class ListViewHolderSlideViews extends BaseListViewHolder implements OnItemClickListener {

    private static final String TAG = "ListViewHolderSlideViews";
    /**
     * Set once from the item view, so the inflated layout's root must itself be a
     * ConvenientBanner, or the cast in the constructor fails.
     */
    private ConvenientBanner mRoot = null;
    /**
     * Replaced in the constructor by the creator's list, so this holder and its creator share one
     * list instance.
     */
    private List<CloudDataManager.GoodsItem> mCloudData = new ArrayList<>();
    /**
     * Kept so the background task can dismiss the loading dialog later; it is reset to null once
     * dismissed.
     */
    private Dialog mDialog = null;

    public ListViewHolderSlideViews(final View itemView, List<CloudDataManager.GoodsItem> mCloudData) {
        super(itemView);
        mRoot = (ConvenientBanner) itemView;
        this.mCloudData = mCloudData;
    }

    /**
     * Changes nothing if any of the three references is null. It refills the shared list in place
     * rather than swapping it, so the creator and every holder still see the same contents.
     */
    public void resetData(List<CloudDataManager.GoodsItem> data) {
        if (mRoot != null && mCloudData != null && data != null) {
            mCloudData.clear();
            mCloudData.addAll(data);
            mRoot.resetData(mCloudData);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final List<Object> mData, int position,int listViewType) {
        // Reads the banner from the holder being bound, which hides the field of the same name.
        ConvenientBanner mRoot = ((ListViewHolderSlideViews) viewHolder).mRoot;
        mRoot.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new SliderImageHolder();
            }
        }, mCloudData)
                .setPageIndicator(new int[]{
                        R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setOnItemClickListener(this);

        // The check stops each rebind from restarting auto-turning, which would reset the 4000 ms
        // timer.
        if (!mRoot.isTurning()) {
            mRoot.startTurning(4000);
        }
    }

    @Override
    public void onItemClick(int position) {
        EventTracker.trackEvent(mParentDelegate.getEventTagName(), "EVENT_BANNER_CLICK");
        // Position is the banner's page index into mCloudData, so the list must not shrink between
        // display and tap.
        CloudDataManager.GoodsItem itemData = mCloudData.get(position);
        if (itemData != null) {
            // Action types: 1 and 7 navigate in-app with share data, 2 loads product details, 3
            // opens a web page, 4 opens a web page and then a native page, 5 opens a full-screen
            // web page, and 6 opens the indulgence page. Any other value is ignored.
            switch (itemData.actionType) {
                case 2: {
                    EventTracker.trackEvent(mParentDelegate.getEventTagName(), "EVENT_CLICK_PRODUCT_BANNER");
                    showCloudDetails(itemData);
                    break;
                }
                case 3: {
                    ViewShareLink.ShareData shareData = new ViewShareLink.ShareData();
                    shareData.url = itemData.url;
                    shareData.title = itemData.title;
                    shareData.shareTitle = itemData.shareTitle;
                    shareData.imageUrl = itemData.shareImageUrl;
                    shareData.shareUrl = itemData.shareUrl;

                    BaiChuanManager.getInstance().openWebPage(getRecyclerContext(), shareData.url, shareData.title,
                            shareData.shareUrl, shareData.shareTitle, shareData.imageUrl);

                    break;
                }
                case 1: {
                    EventTracker.trackEvent(mParentDelegate.getEventTagName(), "EVENT_SHARE_BANNER");
                    ViewShareLink.ShareData shareData = new ViewShareLink.ShareData();
                    shareData.url = itemData.url;
                    shareData.title = itemData.title;
                    shareData.shareTitle = itemData.shareTitle;
                    shareData.imageUrl = itemData.shareImageUrl;

                    PageNavigator.getInstance().navigate(shareData);
                    break;
                }

                case 4: {
                    final ViewShareLink.ShareData shareData = new ViewShareLink.ShareData();
                    shareData.url = itemData.url;
                    shareData.title = itemData.title;
                    shareData.shareTitle = itemData.shareTitle;
                    shareData.imageUrl = itemData.shareImageUrl;
                    shareData.shareUrl = itemData.shareUrl;

                    BaiChuanManager.getInstance().openWebPage(getRecyclerContext(), shareData.url, shareData.title,
                            shareData.shareUrl, shareData.shareTitle, shareData.imageUrl);

                    // Opens the native page 1500 ms after the web page, with the same URL.
                    ThreadHelper.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaiChuanManager.getInstance().openNativePage(getRecyclerContext(), shareData.url);
                        }
                    }, 1500);

                    break;
                }

                case 5: {
                    ViewShareLink.ShareData shareData = new ViewShareLink.ShareData();
                    shareData.url = itemData.url;
                    shareData.title = itemData.title;
                    shareData.shareTitle = itemData.shareTitle;
                    shareData.imageUrl = itemData.shareImageUrl;
                    shareData.shareUrl = itemData.shareUrl;
                    BaiChuanManager.getInstance().openWebPageFull(getRecyclerContext(), shareData.url, shareData.title,
                            shareData.shareUrl, shareData.shareTitle, shareData.imageUrl);
                    break;
                }

                case 6: {
                    PageNavigator.getInstance().openIndulgence();
                    break;
                }
                case 7: {
                    ViewShareLink.ShareData shareData = new ViewShareLink.ShareData();
                    shareData.url = itemData.url;
                    shareData.title = itemData.title;
                    shareData.shareTitle = itemData.shareTitle;
                    shareData.imageUrl = itemData.shareImageUrl;
                    shareData.shareUrl = itemData.shareUrl;
                    // Copies the item's needLogin flag into the share data's enabled field before
                    // navigating.
                    shareData.enabled = itemData.needLogin;

                    PageNavigator.getInstance().navigate(shareData);
                    break;
                }
            }
        }
    }

    /**
     * Shows a loading dialog, then looks up the product on a background thread, using the item's
     * url field as the product-id input. If the first parsed entry is non-null, navigation to it
     * is posted to the main thread. In every case the dialog is dismissed on the main thread, and
     * a failure toast is shown when no product was found.
     */
    private void showCloudDetails(final CloudDataManager.GoodsItem item) {
        mDialog = DialogUtil.showLoadingDialog(getRecyclerContext(), "打开中...",
                false, true);
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean productOK = false;
                // With an empty url, no request is made, productOK stays false, and the failure
                // toast is shown.
                if (!TextUtils.isEmpty(item.url)) {
                    List<Object> products = ProductRepository.parseProductList(ProductApi.fetchProductsByIds(item.url));
                    if (products.size() != 0) {
                        // Only the first parsed entry is used, and it is cast to ProductInfo.
                        final AliDef.ProductInfo cloud = (AliDef.ProductInfo) products.get(0);
                        if (cloud != null) {
                            productOK = true;
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    EventTracker.trackEvent("EVENT_SINGLE_CLICL", "EVENT_FROM_BANNER");
                                    EventTracker.trackAction("dt");

                                    PageNavigator.getInstance().navigateToProduct(cloud);
                                }
                            });
                        }
                    }
                }
                // Runs whether or not the lookup succeeded, so the dialog is always dismissed;
                // clearing mDialog then drops the stale reference.
                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.dismissDialog(mDialog);
                        mDialog = null;
                    }
                });
                if (!productOK) {
                    ToastUtils.getInstance().showText("数据获取失败");
                }
            }
        });
    }

    public static class SlideViewsCreator implements IListHoderCreater {

        /**
         * Shared by reference with every holder this creator builds.
         */
        List<CloudDataManager.GoodsItem> items = new ArrayList<>();

        public SlideViewsCreator(List<CloudDataManager.GoodsItem> items) {
            setItems(items);
        }

        /**
         * Clears and refills the same list instance instead of replacing it, so holders already
         * created see the new items as well.
         */
        public void setItems(List<CloudDataManager.GoodsItem> items) {
            this.items.clear();
            this.items.addAll(items);
        }

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_SUGGEST_SLIDE_VIEWS;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.slide_banner_images_view, parent, false);
            ListViewHolderSlideViews listViewHolderSlideViews = new ListViewHolderSlideViews(itemView, items);
            listViewHolderSlideViews.setDelegate(delegate);
            return listViewHolderSlideViews;
        }
    }
}
