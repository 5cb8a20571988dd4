/*
 * Downloads a JSON list of home-page items from the server and splits it into banner items and
 * promo items, held by one shared instance. init fetches on a background thread and then calls
 * back on the main thread, while the two reload methods fetch on the calling thread. Each parse
 * clears both lists first, so items from earlier responses do not pile up, and an empty response
 * leaves the previous lists untouched.
 */
package com.sydetia.mryh.data;

import android.text.TextUtils;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.core.ThreadHelper;
import com.sydetia.mryh.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudDataManager {

    /**
     * One parsed entry. Fields are copied from JSON keys with different names, for example
     * actiontxt into shareTitle and islogin into needLogin. Missing keys give 0, false or an empty
     * string through optInt, optBoolean and optString.
     */
    public static class GoodsItem {
        /**
         * 1=banner
         * 2=海报
         */
        public int type;
        // 图片地址
        public String img;
        // 动作
        public String url;
        // 标题
        public String title;
        // 动作文本
        public String shareTitle;
        // 分享图片地址
        public String shareImageUrl;

        public int actionType;

        public String shareUrl;

        /**
         * TRUE 需要登录
         * FALSE 不需要登录
         */
        public boolean needLogin;

        /**
         * 商品id
         */
        public String productId;

        /**
         * 商品标题
         */
        public String productTitle;

        /**
         * 商品头像
         */
        public String productPic;

        /**
         * 优惠券价格
         */
        public String couponPrice;

        /**
         * 商品价格
         */
        public String productPrice;

        /**
         * 已经有多少人购买
         */
        public String buyCount;

        /**
         * platform
         */
        private String platform;
    }

    private static CloudDataManager instance;

    /**
     * Returns the live list rather than a copy, so its contents change when a reload parses new
     * data.
     */
    public List<GoodsItem> getBannerItems() {
        return bannerItems;
    }

    public List<GoodsItem> getPromoItems() {
        return promoItems;
    }

    /**
     * Filled by parseItems with the items whose type is 1 and 2 respectively; items of any other
     * type are dropped.
     */
    private List<GoodsItem> bannerItems = new ArrayList<>();
    private List<GoodsItem> promoItems = new ArrayList<>();

    public static CloudDataManager getInstance() {
        if (instance == null) {
            instance = new CloudDataManager();
        }

        return instance;
    }

    public interface IInitFinished {
        void OnInitFinshed();
    }

    /**
     * The callback is posted to the main thread even when nothing was fetched, so callers are
     * notified after each init.
     */
    public void init(final IInitFinished callback) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                final String items = SAPI.getCloudItems();
                if (!TextUtils.isEmpty(items)) {
                    parseItems(items);
                }

                ThreadHelper.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.OnInitFinshed();
                    }
                });
            }
        });
    }

    /**
     * Clears both lists before parsing. A JSONException, such as a missing items array or a
     * non-object element, is logged and keeps whatever items were added before it.
     */
    private void parseItems(String items) {


        if (TextUtils.isEmpty(items)) {
            return;
        }


        if (bannerItems.size() != 0) {
            bannerItems.clear();
        }

        if (promoItems.size() != 0) {
            promoItems.clear();
        }

        try {
            JSONObject json = new JSONObject(items);
            if (null != json) {
                JSONArray array = json.getJSONArray("items");
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject item = array.getJSONObject(i);

                    int type = item.optInt("type");
                    int actiontype = item.optInt("actiontype");

                    String img = item.optString("img");
                    String actionurl = item.optString("actionurl");
                    String title = item.optString("title");
                    String shareimg = item.optString("shareimg");
                    String actiontxt = item.optString("actiontxt");
                    String shareUrl = item.optString("shareurl");
                    boolean is_login = item.optBoolean("islogin");
                    String pdtid = item.optString("pdtid");
                    String pdttitle = item.optString("pdttitle");
                    String pdtpic = item.optString("pdtpic");
                    String cpnprice = item.optString("cpnprice");
                    String pdtprice = item.optString("pdtprice");
                    String pdtbuy = item.optString("pdtbuy");
                    String platform = item.optString("platform");

                    GoodsItem ginfo = new GoodsItem();
                    ginfo.type = type;
                    ginfo.img = img;
                    ginfo.url = actionurl;
                    ginfo.actionType = actiontype;
                    ginfo.title = title;
                    ginfo.shareImageUrl = shareimg;
                    ginfo.shareTitle = actiontxt;
                    ginfo.shareUrl = shareUrl;
                    ginfo.needLogin = is_login;
                    ginfo.productId = pdtid;
                    ginfo.productTitle = pdttitle;
                    ginfo.productPic = pdtpic;
                    ginfo.couponPrice = cpnprice;
                    ginfo.productPrice = pdtprice;
                    ginfo.buyCount = pdtbuy;
                    ginfo.platform = platform;

                    if (ginfo.type == 1) {
                        bannerItems.add(ginfo);
                    }

                    if (ginfo.type == 2) {
                        promoItems.add(ginfo);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }

    public interface IReloadData {
        void onReloadData();
    }

    /**
     * Fetches and parses on the calling thread; only the callback is posted to the main thread,
     * and it is not invoked at all when the fetch returns empty.
     */
    public void reloadAsync(final IReloadData idata) {
        final String items = SAPI.getCloudItems();
        if (!TextUtils.isEmpty(items)) {
            parseItems(items);
            ThreadHelper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    idata.onReloadData();
                }
            });
        }
    }

    /**
     * Works like reloadAsync, but the callback runs directly on the calling thread.
     */
    public void reloadSync(IReloadData idata) {
        final String items = SAPI.getCloudItems();
        if (!TextUtils.isEmpty(items)) {
            parseItems(items);
            idata.onReloadData();
        }
    }
}
