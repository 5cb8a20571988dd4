/*
 * Fetches product data from the shop's HTTP endpoints: a lookup by item ids, a keyword search and
 * a fetch of detail images, all as static calls that return the response directly. The search
 * makes two round trips. It posts the query to the super-search endpoint and builds one draft
 * ProductInfo per result. It then posts the comma-joined ids to the same lookup endpoint that
 * fetchProductsByIds uses, and merges the two by item id before serializing with
 * ProductRepository. Parse failures become return values: the search returns an empty string, and
 * the image fetch returns null or a possibly short list.
 */
package com.sydetia.mryh.API;

import android.text.TextUtils;

import com.android.volley.Request;
import com.sydetia.mryh.http.HttpProxy;
import com.sydetia.mryh.core.UserManager;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.utils.ImageUrlHelper;
import com.sydetia.mryh.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so its static methods share no state and can be called in any order.
 */
public class ProductApi {

    /** Fetches product details by item IDs from the remote API. */
    public static String fetchProductsByIds(String itemIds) {
        SAPI.SRequestParam params = new SAPI.SRequestParam();
        // The ids value is sent unchanged; searchProducts builds it as comma-separated ids such as
        // "123,456".
        params.put("ids", itemIds);
        // Returns the HttpProxy response as-is, without parsing; searchProducts feeds the same
        // kind of response into ProductRepository.parseProductMap.
        return HttpProxy.sendJsonRequest(Request.Method.POST, "http://api.shop.example/t_ginfos.php", null, params, null);
    }

    /** Searches products by keyword and returns enriched product data as JSON. */
    public static String searchProducts(String keyword, int page, int perPage, String sortMode) {
        // Derives the page number from page and perPage: page 20 with perPage 10 gives 2+1 = 3,
        // and page 25 gives 2+1+1 = 4; a perPage of zero throws ArithmeticException here, outside
        // the try block.
        int toPage = (page / perPage) + 1;
        if (page % perPage != 0) {
            toPage++;
        }

        SAPI.SRequestParam params = new SAPI.SRequestParam();
        // The keyword is URL-encoded before it is stored, and _t carries the current time from
        // ImageUrlHelper.
        params.put("q", ImageUrlHelper.urlEncode(keyword));
        params.put("_t", ImageUrlHelper.currentTime());
        params.put("yxjh", "-1");
        params.put("perPageSize", String.valueOf(perPage));
        params.put("toPage", String.valueOf(toPage));

        // Puts the logged-in user's code if it is non-empty, otherwise an empty string, so the
        // code parameter is present in both cases.
        if (UserManager.getInstance().userInfo.getCode() != null
                && !TextUtils.isEmpty(UserManager.getInstance().userInfo.getCode())) {
            params.put("code", UserManager.getInstance().userInfo.getCode());
        } else {
            params.put("code", "");
        }

        // Apply sort mode
        if (keyword.length() > 10) {
            if ("default".equals(sortMode)) {
                params.put("queryType", "2");
            } else if ("pdtsell".equals(sortMode)) {
                params.put("queryType", "0");
                params.put("sortType", "9");
            } else if ("pdtbuy".equals(sortMode)) {
                params.put("queryType", "0");
                params.put("sortType", "4");
            } else if ("cpnprice".equals(sortMode)) {
                params.put("queryType", "0");
                params.put("sortType", "5");
            }
        } else {
            // Only keywords of 10 characters or fewer get these three extra filter parameters.
            params.put("startTkRate", "5");
            params.put("dpyhq", "1");
            params.put("shopTag", "dpyhq");
            if ("default".equals(sortMode)) {
                params.put("queryType", "2");
            } else if ("pdtsell".equals(sortMode)) {
                params.put("queryType", "0");
                params.put("sortType", "9");
            } else if ("pdtbuy".equals(sortMode)) {
                params.put("queryType", "0");
                params.put("sortType", "4");
            } else if ("cpnprice".equals(sortMode)) {
                params.put("queryType", "0");
                params.put("sortType", "5");
            }
        }

        // The body comes from getByteEncodePostDataNoCk2, and the response is read as raw bytes
        // rather than through sendJsonRequest.
        byte[] rawResult = HttpProxy.sendByteRequest("http://api.shop.example/g_supersearch.php",
                params.getByteEncodePostDataNoCk2());

        String jsonResult;
        try {
            // Decodes with the platform default charset; a null rawResult throws here, and the
            // catch turns that into an empty result.
            String rawStr = new String(rawResult);
            if (TextUtils.isEmpty(rawStr)) {
                jsonResult = "";
            } else {
                JSONObject root = new JSONObject(rawStr);
                // A response without data, or data without pageList, yields "" rather than an
                // empty JSON list.
                if (!root.has("data")) {
                    jsonResult = "";
                } else {
                    JSONObject dataEntry = root.getJSONObject("data");
                    if (!dataEntry.has("pageList")) {
                        jsonResult = "";
                    } else {
                        List<AliDef.ProductInfo> draftProducts = new ArrayList<>();
                        List<String> itemArgs = new ArrayList<>();
                        String itemIds = "";

                        JSONArray pageList = dataEntry.getJSONArray("pageList");
                        for (int i = 0; i < pageList.length(); i++) {
                            JSONObject itemJson = pageList.getJSONObject(i);
                            AliDef.ProductInfo productInfo = new AliDef.ProductInfo();
                            // index records the result's position in pageList, starting at 0.
                            productInfo.index = String.format(Locale.getDefault(), "%d", i);
                            // Formats the id with Locale.US so the digits stay ASCII, because the
                            // id is later joined into the lookup request and used as a map key.
                            productInfo.itemId = String.format(Locale.US, "%d",
                                    itemJson.getLong("auctionId"));
                            // Removes the highlight span tags that the search wraps around matched
                            // words in the title.
                            productInfo.title = itemJson.getString("title")
                                    .replace("<span class=H>", "").replace("</span>", "");
                            productInfo.itemUrl = itemJson.getString("auctionUrl");
                            productInfo.desc = "优质好货，精选推荐，数量有限，抢到就是赚到！\n";
                            productInfo.picUrl = itemJson.getString("pictUrl");
                            // Appends a size suffix to the picture URL, so "a.jpg" becomes
                            // "a.jpg_480x480".
                            productInfo.picUrl = productInfo.picUrl + "_480x480";

                            double priceVal = itemJson.getDouble("zkPrice");
                            productInfo.originalPrice = String.format(Locale.getDefault(), "%.1f", priceVal);

                            int monthSales = itemJson.getInt("biz30day");
                            productInfo.monthSales = String.format(Locale.getDefault(), "%d", monthSales);

                            int userType = itemJson.getInt("userType");
                            productInfo.userType = String.format(Locale.getDefault(), "%d", userType);

                            int couponAmount = itemJson.getInt("couponAmount");
                            productInfo.couponAmount = String.format(Locale.getDefault(), "%d", couponAmount);

                            // The displayed price is zkPrice minus the coupon, e.g. 39.9 - 10 =
                            // 29.9; the original price stays in originalPrice.
                            productInfo.price = String.format(Locale.getDefault(), "%.1f", priceVal - couponAmount);

                            int couponTotal = itemJson.getInt("couponTotalCount");
                            productInfo.couponTotal = String.format(Locale.getDefault(), "%d", couponTotal);

                            int couponLeft = itemJson.getInt("couponLeftCount");
                            productInfo.couponLeft = String.format(Locale.getDefault(), "%d", couponLeft);

                            itemArgs.add(productInfo.itemId);
                            // Builds the comma-joined id list without a leading comma, e.g. "123",
                            // then "123,456".
                            if (TextUtils.isEmpty(itemIds)) {
                                itemIds = itemIds + productInfo.itemId;
                            } else {
                                itemIds = itemIds + ",";
                                itemIds = itemIds + productInfo.itemId;
                            }
                            draftProducts.add(productInfo);
                        }

                        SAPI.SRequestParam goodsParams = new SAPI.SRequestParam();
                        goodsParams.put("ids", itemIds);
                        // Sends the same request as fetchProductsByIds, so the detail lookup
                        // covers every item on this page in one call.
                        String goodsInfos = HttpProxy.sendJsonRequest(Request.Method.POST, "http://api.shop.example/t_ginfos.php", null, goodsParams, null);

                        Map<String, AliDef.ProductInfo> detailMap = ProductRepository.parseProductMap(goodsInfos);
                        List<AliDef.ProductInfo> matchedProducts = new ArrayList<>();

                        for (int i = 0; i < draftProducts.size(); i++) {
                            AliDef.ProductInfo draft = draftProducts.get(i);
                            // Search results whose id has no entry in the detail map are dropped.
                            AliDef.ProductInfo detail = detailMap.get(draft.itemId);
                            if (detail != null) {
                                if (!TextUtils.isEmpty(detail.itemUrl)) {
                                    // Details with an itemUrl are inserted at the front, which
                                    // reverses their order. Drafts without one keep their search
                                    // order at the end: A (url), B (none), C (url) becomes [C, A,
                                    // B].
                                    matchedProducts.add(0, detail);
                                } else {
                                    // The draft keeps its search fields and only takes itemId and
                                    // promotionUrl from the detail record.
                                    draft.itemId = detail.itemId;
                                    draft.promotionUrl = detail.promotionUrl;
                                    matchedProducts.add(draft);
                                }
                            }
                        }

                        jsonResult = ProductRepository.productsToJson(matchedProducts);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            jsonResult = "";
        }

        return jsonResult;
    }

    /** Fetches detail images for a product by numeric item ID. */
    public static List<String> fetchDetailImages(String strNumIid) {
        // The %% escapes turn into literal %7B and %7D, the URL-encoded braces around item_num_id
        // in the data query.
        String getMoreImgUrl = String.format(Locale.getDefault(),
                "http://hws.m.taobao.com/cache/mtop.wdetail.getItemDescx/4.1/?data=%%7Bitem_num_id:%s%%7D", strNumIid);
        String imageRaw = HttpProxy.sendJsonRequest(Request.Method.GET, getMoreImgUrl, null, null, null);

        // An empty or null response returns null, which callers must tell apart from an empty
        // list.
        if (TextUtils.isEmpty(imageRaw)) {
            return null;
        }

        List<String> imageUrls = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(imageRaw);
            if (root.has("data")) {
                JSONObject dataEntry = root.getJSONObject("data");
                if (dataEntry.has("images")) {
                    JSONArray images = dataEntry.getJSONArray("images");
                    for (int i = 0; i < images.length(); i++) {
                        String image = images.getString(i);
                        if (!TextUtils.isEmpty(image)) {
                            // Strings without a scheme, such as protocol-relative "//host/a.jpg",
                            // get "http:" put in front after cleaning; empty strings are skipped.
                            if (image.contains("http:") || image.contains("https:")) {
                                imageUrls.add(ImageUrlHelper.cleanUrl(image));
                            } else {
                                imageUrls.add("http:" + ImageUrlHelper.cleanUrl(image));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // URLs added before a parse error stay in the list, so a failure can return a partial
            // list instead of null.
            LogUtils.logException(e);
        }
        return imageUrls;
    }
}
