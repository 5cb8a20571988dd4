/*
 * Holds the current goods-list query and turns server JSON into model objects. A single lazily
 * created instance keeps two SortParams. setSortOrder and setCategory change the second one, and
 * buildSearchUrl and buildLegacySearchUrl read it each time they are called, so a setter must run
 * before the build call it should affect. Static helpers map toolbar and menu button ids to sort
 * or category codes while recording an analytics event, parse product arrays into a list or a map
 * keyed by product id, write products back to JSON, and parse order, withdrawal and contact
 * records.
 */
package com.sydetia.mryh.data;

import android.text.TextUtils;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.ProductApi;
import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.R;
import com.sydetia.mryh.model.AccountInfo;
import com.sydetia.mryh.model.ItemInfo;
import com.sydetia.mryh.model.LinkInfo;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRepository
{
    /**
     * Groups the six values of one goods-list query. kind, extra, channel and sortKey are passed
     * to SAPI.getGoodsList in that order; id and label are not read by any method here.
     */
    public static class SortParams
    {
        public int id;
        public String label;
        public int kind;
        public String extra;
        public String channel;
        public String sortKey;

        /**
         * Package-private constructor that leaves ints at 0 and strings at null. The repository's
         * own instances are filled in by initDefaults right after the singleton is created.
         */
        SortParams()
        {
        }

        public SortParams(int id, String label, int kind, String extra, String channel, String sortKey)
        {
            this.id = id;
            this.label = label;
            this.kind = kind;
            this.extra = extra;
            this.channel = channel;
            this.sortKey = sortKey;
        }
    }

    /**
     * Both presets use id 0, kind 1, empty extra, channel "all" and sortKey "default", and differ
     * only in label. Callers share one mutable object per preset because the fields are public.
     */
    public static final SortParams SPECIAL_SALE_OPTION = new SortParams(0, "超值特卖", 1, "", "all", "default");
    public static final SortParams FINE_SELECTION_OPTION = new SortParams(0, "优选好货", 1, "", "all", "default");

    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static ProductRepository instance = null;

    /**
     * Gets kind 1 defaults in initDefaults. The setters and URL builders below never touch it.
     */
    private SortParams primarySort = new SortParams();
    /**
     * Mutable query state behind buildSearchUrl and buildLegacySearchUrl. It starts with kind 2,
     * channel "all", sortKey "default" and empty extra, and setSortOrder and setCategory overwrite
     * it in place.
     */
    private SortParams secondarySort = new SortParams();

    /**
     * Creates the instance and runs initDefaults only on the first call. Every later call returns
     * the same object, so sort and category choices persist across callers. The null check has no
     * locking.
     */
    public static ProductRepository getInstance()
    {
        if (instance == null)
        {
            instance = new ProductRepository();
            instance.initDefaults();
        }
        return instance;
    }

    /**
     * Fills both SortParams after construction, because the no-arg constructor leaves them null
     * and zero. The two differ only in kind: 1 for primarySort and 2 for secondarySort.
     */
    private void initDefaults()
    {
        primarySort.channel = "all";
        primarySort.sortKey = "default";
        primarySort.extra = "";
        primarySort.kind = 1;

        secondarySort.channel = "all";
        secondarySort.sortKey = "default";
        secondarySort.extra = "";
        secondarySort.kind = 2;
    }

    /**
     * Stores the code used as sortKey by the next buildSearchUrl or buildLegacySearchUrl call. The
     * value is stored as given, with no check.
     */
    public void setSortOrder(String sortOrder)
    {
        secondarySort.sortKey = sortOrder;
    }

    /**
     * Stores the value in the extra slot. buildSearchUrl passes it to SAPI as extra, and
     * buildLegacySearchUrl passes it to ProductApi.searchProducts as its first argument.
     */
    public void setCategory(String category)
    {
        secondarySort.extra = category;
    }

    /**
     * Builds the paged goods-list URL from the current secondarySort state. Example: after
     * setSortOrder("pdtsell") and setCategory("ms"), this calls getGoodsList(2, "ms", "all",
     * "pdtsell", pageIndex, pageSize).
     */
    public String buildSearchUrl(int pageIndex, int pageSize)
    {
        return buildSapiUrl(secondarySort.kind,
                secondarySort.extra,
                secondarySort.channel,
                secondarySort.sortKey,
                pageIndex,
                pageSize);
    }

    /**
     * Uses only extra and sortKey from secondarySort. kind and channel are not sent on this path.
     */
    public String buildLegacySearchUrl(int pageIndex, int pageSize)
    {
        return ProductApi.searchProducts(secondarySort.extra, pageIndex, pageSize, secondarySort.sortKey);
    }

    /**
     * Stateless pass-through to SAPI.getGoodsList, for callers that hold their own values instead
     * of the singleton's.
     */
    public static String buildSapiUrl(int kind, String extra, String channel,
                                       String sortKey, int pageIndex, int pageSize)
    {
        return SAPI.getGoodsList(kind, extra, channel, sortKey, pageIndex, pageSize);
    }

    /**
     * Same as buildSapiUrl but unpacks a SortParams, such as one of the two presets. params must
     * not be null, because its fields are read directly.
     */
    public static String buildSapiUrlFromParams(SortParams params, int pageIndex, int pageSize)
    {
        return SAPI.getGoodsList(params.kind, params.extra,
                params.channel, params.sortKey, pageIndex, pageSize);
    }

    // ==================== Sort / Filter utilities ====================

    public static boolean isSortOption(int buttonId)
    {
        // Returns true for nine ids: four toolbar sort buttons and five order-menu buttons. The
        // category buttons handled in trackSortAndGetCode return false here, which is how callers
        // can tell a sort click from a category click.
        switch (buttonId)
        {
            case R.id.btn_tool_bar_data_sort_default:
            case R.id.btn_tool_bar_data_sort_coupon:
            case R.id.btn_tool_bar_data_sort_buy:
            case R.id.btn_tool_bar_data_sort_sell:
            case R.id.btn_data_order_menu_default:
            case R.id.btn_data_order_menu_quan:
            case R.id.btn_data_order_menu_pdtbuy:
            case R.id.btn_data_order_menu_sale:
            case R.id.btn_data_order_menu_cent:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps a clicked button id to the code the server query expects and records one analytics
     * event under pageName. A toolbar button and its order-menu twin give the same code and event.
     * For example, both btn_tool_bar_data_sort_coupon and btn_data_order_menu_quan give "cpnprice"
     * and EVENT_SORT_CONP_C.
     */
    public static String trackSortAndGetCode(String pageName, int buttonId)
    {
        // Stays empty for an unknown id. In that case no event is recorded and callers receive "".
        String sortCode = "";

        switch (buttonId)
        {
            // The sort codes cpnprice, pdtbuy, pdtsell and pdtscore are the same strings as the
            // product JSON keys that parseProducts reads.
            case R.id.btn_tool_bar_data_sort_coupon:
            case R.id.btn_data_order_menu_quan:
                sortCode = "cpnprice";
                EventTracker.trackEvent(pageName, "EVENT_SORT_CONP_C");
                break;
            case R.id.btn_tool_bar_data_sort_buy:
            case R.id.btn_data_order_menu_pdtbuy:
                sortCode = "pdtbuy";
                EventTracker.trackEvent(pageName, "EVENT_SORT_BUT_C");
                break;
            case R.id.btn_tool_bar_data_sort_default:
            case R.id.btn_data_order_menu_default:
                sortCode = "default";
                EventTracker.trackEvent(pageName, "ORDER_DEFAULT_C");
                break;
            case R.id.btn_tool_bar_data_sort_sell:
            case R.id.btn_data_order_menu_sale:
                sortCode = "pdtsell";
                EventTracker.trackEvent(pageName, "EVENT_SORT_SALL_C");
                break;
            case R.id.btn_data_order_menu_cent:
                sortCode = "pdtscore";
                EventTracker.trackEvent(pageName, "EVENT_SORT_CENT_C");
                break;

            // Category buttons start here. btn_tool_bar_data_all records the same ORDER_DEFAULT_C
            // event as the default sort buttons, so the two cannot be told apart in analytics.
            case R.id.btn_tool_bar_data_all:
                sortCode = "all";
                EventTracker.trackEvent(pageName, "ORDER_DEFAULT_C");
                break;
            case R.id.btn_tool_bar_data_hzp:
                sortCode = "hzp";
                EventTracker.trackEvent(pageName, "ORDER_HUAZHUANGPIN_C");
                break;
            case R.id.btn_tool_bar_data_xbfx:
                sortCode = "xbps";
                EventTracker.trackEvent(pageName, "ORDER_XIEBAOFUSHI_C");
                break;
            case R.id.btn_tool_bar_data_mx:
                sortCode = "ms";
                EventTracker.trackEvent(pageName, "ORDER_MEISHI_C");
                break;
            case R.id.btn_tool_bar_data_nz:
                sortCode = "nvz";
                EventTracker.trackEvent(pageName, "ORDER_NVZHUANG_C");
                break;
            case R.id.btn_tool_bar_data_naz:
                sortCode = "naz";
                EventTracker.trackEvent(pageName, "ORDER_NANZHUANG_C");
                break;
            case R.id.btn_tool_bar_data_jj:
                sortCode = "jj";
                EventTracker.trackEvent(pageName, "ORDER_JIAJU_C");
                break;
            case R.id.btn_tool_bar_data_ny:
                sortCode = "ny";
                EventTracker.trackEvent(pageName, "ORDER_NEIYI_C");
                break;
            case R.id.btn_tool_bar_data_myyp:
                sortCode = "my";
                EventTracker.trackEvent(pageName, "ORDER_MUYING_C");
                break;
            case R.id.btn_tool_bar_data_smjd:
                sortCode = "smjd";
                EventTracker.trackEvent(pageName, "ORDER_SHUMAJIADIAN_C");
                break;
            case R.id.btn_tool_bar_data_wtcp:
                sortCode = "wtcp";
                EventTracker.trackEvent(pageName, "ORDER_WEITICHEPIN_C");
                break;
            case R.id.btn_tool_bar_data_other:
                sortCode = "other";
                EventTracker.trackEvent(pageName, "ORDER_OTHER_C");
                break;
            // An id outside the listed cases leaves sortCode empty and records nothing.
            default:
                break;
        }

        return sortCode;
    }

    // ==================== Product JSON Parsing ====================

    public static List<Object> parseProductList(String response)
    {
        // Relies on parseProducts returning its ArrayList when returnList is true. The cast is
        // unchecked, and the elements are AliDef.ProductInfo.
        return (List<Object>) parseProducts(response, true);
    }

    public static Map<String, AliDef.ProductInfo> parseProductMap(String response)
    {
        // Relies on parseProducts returning its HashMap keyed by pdtid when returnList is false.
        return (Map<String, AliDef.ProductInfo>) parseProducts(response, false);
    }

    /**
     * Parses a JSON array of product objects into either a list or a map, so the two typed
     * wrappers above share one field mapping. Null or empty input returns an empty container,
     * never null.
     */
    @SuppressWarnings("unchecked")
    public static Object parseProducts(String response, boolean returnList)
    {
        List<AliDef.ProductInfo> list = null;
        Map<String, AliDef.ProductInfo> map = null;

        // Only the container for the chosen mode is created. The other stays null, and that is
        // what the add and put branches below test.
        if (returnList)
        {
            list = new ArrayList<AliDef.ProductInfo>();
        }
        else
        {
            map = new HashMap<String, AliDef.ProductInfo>();
        }

        // TextUtils.isEmpty covers both null and "", so both skip parsing.
        if (!TextUtils.isEmpty(response))
        {
            try
            {
                // The response must be a top-level JSON array. A non-array string throws
                // JSONException, which is caught below and yields an empty container.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // Each element is cast straight to JSONObject. org.json never returns null
                    // from get, so the null check that follows does not filter anything.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject != null)
                    {
                        AliDef.ProductInfo info = new AliDef.ProductInfo();
                        // images is always a list, even when pdtpicmlt is absent, so readers can
                        // iterate it without a null check.
                        info.images = new ArrayList<String>();
                        // Each key is copied only when present, so a missing key leaves that field
                        // at whatever the ProductInfo constructor sets.
                        if (jsonObject.has("id"))
                        {
                            info.id = jsonObject.getString("id");
                        }
                        if (jsonObject.has("pdtid"))
                        {
                            info.itemId = jsonObject.getString("pdtid");
                        }
                        if (jsonObject.has("pdttitle"))
                        {
                            info.title = jsonObject.getString("pdttitle");
                        }
                        if (jsonObject.has("pdtaddr"))
                        {
                            info.itemUrl = jsonObject.getString("pdtaddr");
                        }
                        if (jsonObject.has("pdtdesc"))
                        {
                            info.desc = jsonObject.getString("pdtdesc");
                        }
                        if (jsonObject.has("pdtpic"))
                        {
                            info.picUrl = jsonObject.getString("pdtpic");
                        }
                        if (jsonObject.has("pdtprice"))
                        {
                            info.originalPrice = jsonObject.getString("pdtprice");
                        }
                        if (jsonObject.has("pdtbuy"))
                        {
                            info.price = jsonObject.getString("pdtbuy");
                        }
                        if (jsonObject.has("pdttmall"))
                        {
                            info.shopType = jsonObject.getString("pdttmall");
                        }
                        if (jsonObject.has("pdtsell"))
                        {
                            info.monthSales = jsonObject.getString("pdtsell");
                        }
                        if (jsonObject.has("pdtmian"))
                        {
                            info.mianFlag = jsonObject.getString("pdtmian");
                        }
                        if (jsonObject.has("pdtcate"))
                        {
                            info.category = jsonObject.getString("pdtcate");
                        }
                        if (jsonObject.has("cmsrate"))
                        {
                            info.commissionRate = jsonObject.getString("cmsrate");
                        }
                        if (jsonObject.has("cpnprice"))
                        {
                            info.couponPrice = jsonObject.getString("cpnprice");
                        }
                        if (jsonObject.has("cpnamount"))
                        {
                            info.couponAmount = jsonObject.getString("cpnamount");
                        }
                        if (jsonObject.has("cpnleft"))
                        {
                            info.couponLeft = jsonObject.getString("cpnleft");
                        }
                        if (jsonObject.has("cpnstart"))
                        {
                            info.couponStart = jsonObject.getString("cpnstart");
                        }
                        if (jsonObject.has("cpnend"))
                        {
                            info.couponEnd = jsonObject.getString("cpnend");
                        }
                        if (jsonObject.has("cpnaddr"))
                        {
                            info.couponUrl = jsonObject.getString("cpnaddr");
                        }
                        if (jsonObject.has("pdtscore"))
                        {
                            info.score = jsonObject.getString("pdtscore");
                        }
                        // Keeps only the first three characters of the score, truncating rather
                        // than rounding. For example, "4.856" becomes "4.8", while "5" or "4.8"
                        // stays as is.
                        if (!TextUtils.isEmpty(info.score) && info.score.length() > 3)
                        {
                            info.score = info.score.substring(0, 3);
                        }
                        if (jsonObject.has("pdtrgood"))
                        {
                            info.goodRate = jsonObject.getString("pdtrgood");
                        }
                        if (jsonObject.has("cmsincome"))
                        {
                            info.commissionIncome = jsonObject.getString("cmsincome");
                        }
                        if (jsonObject.has("xorid"))
                        {
                            info.xorId = jsonObject.getString("xorid");
                        }
                        if (jsonObject.has("shopjiyoujia"))
                        {
                            info.jyjFlag = jsonObject.getString("shopjiyoujia");
                        }
                        if (jsonObject.has("shopquanqiugou"))
                        {
                            info.qqgFlag = jsonObject.getString("shopquanqiugou");
                        }
                        // The shop-related fields use optString, while the fields above use
                        // getString. Both run only after has() confirms the key.
                        if (jsonObject.has("shopname"))
                        {
                            info.shopName = jsonObject.optString("shopname");
                        }
                        if (jsonObject.has("shoptmall"))
                        {
                            info.tmallHome = jsonObject.optString("shoptmall");
                        }
                        if (jsonObject.has("shopgoldenseller"))
                        {
                            info.goldShop = jsonObject.optString("shopgoldenseller");
                        }
                        if (jsonObject.has("shopscoredescription"))
                        {
                            info.descScore = jsonObject.optString("shopscoredescription");
                        }
                        if (jsonObject.has("shopcomparedescription"))
                        {
                            info.descDiff = jsonObject.optString("shopcomparedescription");
                        }
                        if (jsonObject.has("shopscoreattitude"))
                        {
                            info.serviceScore = jsonObject.optString("shopscoreattitude");
                        }
                        if (jsonObject.has("shopcompareattitude"))
                        {
                            info.serviceDiff = jsonObject.optString("shopcompareattitude");
                        }
                        if (jsonObject.has("shopscoreexpress"))
                        {
                            info.logisticsScore = jsonObject.optString("shopscoreexpress");
                        }
                        if (jsonObject.has("shopcompareexpress"))
                        {
                            info.logisticsDiff = jsonObject.optString("shopcompareexpress");
                        }
                        // Copies every multi-image entry in order. optString turns an element that
                        // is not a string into its string form instead of throwing.
                        if (jsonObject.has("pdtpicmlt"))
                        {
                            JSONArray subArray = jsonObject.optJSONArray("pdtpicmlt");
                            if (subArray != null)
                            {
                                for (int j = 0; j < subArray.length(); j++)
                                {
                                    String url = subArray.optString(j);
                                    info.images.add(url);
                                }
                            }
                        }
                        if (jsonObject.has("shoprankicon"))
                        {
                            info.creditIcon = jsonObject.optString("shoprankicon");
                        }
                        if (jsonObject.has("shopicon"))
                        {
                            info.shopLogo = jsonObject.optString("shopicon");
                        }
                        if (jsonObject.has("pdtvideo"))
                        {
                            info.videoUrl = jsonObject.optString("pdtvideo");
                        }
                        if (jsonObject.has("agent_income"))
                        {
                            info.agentIncome = jsonObject.optString("agent_income");
                        }

                        // Each product is added as soon as it is built. If a JSONException hits a
                        // later element, the products before it stay in the returned container.
                        if (returnList && list != null)
                        {
                            list.add(info);
                        }
                        else if (!returnList && map != null)
                        {
                            // Keyed by pdtid. A later element with the same pdtid replaces the
                            // earlier one, and products without pdtid share the null key.
                            map.put(info.itemId, info);
                        }
                    }
                }
            }
            catch (JSONException e)
            {
                // The exception is only logged and not rethrown, so callers get a partial or empty
                // result rather than an error.
                LogUtils.logException(e);
            }
        }

        // Drop an item whose product id equals the one right before it
        if (returnList && list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                // Compares each item only with its immediate predecessor, so duplicates that are
                // not next to each other survive. Example: item ids A,A,A,B,A become A,B,A.
                if (i != 0
                        && list.get(i - 1).itemId.equals(list.get(i).itemId))
                {
                    // The i-- cancels the loop's i++, so the element that slides into slot i is
                    // also compared with the same predecessor. Without it, the third of three
                    // equal ids would be skipped.
                    list.remove(i--);
                }
            }
        }

        // Returns whichever container was created. Map mode skips the adjacent-duplicate pass
        // because equal pdtids already collapse onto one key.
        return returnList ? list : map;
    }

    /**
     * Serializes products into the same key names parseProducts reads, so the result can be fed
     * back into it. Only the fields below are written; shop details, images, video and agent
     * income are not.
     */
    public static String productsToJson(List<AliDef.ProductInfo> dataList)
    {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < dataList.size(); i++)
        {
            try
            {
                AliDef.ProductInfo info = dataList.get(i);
                if (info != null)
                {
                    // org.json's put removes the key when the value is null, so unset fields are
                    // left out instead of written as null.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", info.id);
                    jsonObject.put("pdtid", info.itemId);
                    jsonObject.put("pdtaddr", info.itemUrl);
                    jsonObject.put("pdttitle", info.title);
                    jsonObject.put("pdtdesc", info.desc);
                    jsonObject.put("pdtpic", info.picUrl);
                    jsonObject.put("pdtprice", info.originalPrice);
                    jsonObject.put("pdtbuy", info.price);
                    jsonObject.put("pdttmall", info.shopType);
                    jsonObject.put("pdtsell", info.monthSales);
                    jsonObject.put("pdtscore", info.score);
                    jsonObject.put("pdtrgood", info.goodRate);
                    jsonObject.put("pdtmian", info.mianFlag);
                    jsonObject.put("cpnaddr", info.couponUrl);
                    jsonObject.put("cpnprice", info.couponPrice);
                    jsonObject.put("cpnleft", info.couponLeft);
                    // couponDesc is written as cpndesc, a key that parseProducts does not read
                    // back.
                    jsonObject.put("cpndesc", info.couponDesc);
                    jsonObject.put("cpnend", info.couponEnd);
                    jsonObject.put("cmsrate", info.commissionRate);
                    jsonObject.put("cmsincome", info.commissionIncome);
                    jsonObject.put("xorid", info.xorId);
                    jsonObject.put("pdtcate", info.category);
                    jsonObject.put("cpnamount", info.couponAmount);
                    jsonObject.put("cpnstart", info.couponStart);
                    jsonArray.put(jsonObject);
                }
            }
            catch (Exception e)
            {
                // A failure is caught per item, so one bad product is logged and skipped while the
                // rest are still written.
                LogUtils.logException(e);
            }
        }
        // Null entries are skipped, so an all-null list produces "[]".
        return jsonArray.toString();
    }

    // ==================== Other Parsing ====================

    public static List<Object> parseOrderRecords(String response)
    {
        try
        {
            // Expects an object with an error code and a data array. Empty input gives an empty
            // list, and malformed JSON returns null, so callers must check for both.
            List<Object> dataList = new ArrayList<Object>();
            if (!TextUtils.isEmpty(response))
            {
                JSONObject result = new JSONObject(response);
                // optInt returns 0 when "error" is missing, so a response without an error field
                // is treated as success.
                int error = result.optInt("error");
                if (error == 0)
                {
                    // A non-zero error code, or a missing or non-array data field, leaves the list
                    // empty rather than null.
                    JSONArray itemArray = result.optJSONArray("data");
                    if (itemArray != null)
                    {
                        for (int i = 0; i < itemArray.length(); i++)
                        {
                            JSONObject itemObject = itemArray.optJSONObject(i);
                            if (itemObject != null)
                            {
                                ItemInfo itemInfo = new ItemInfo();
                                // optString gives "" for a missing key, so each ItemInfo field is
                                // set to a non-null string.
                                itemInfo.setCreateTime(itemObject.optString("crttime"));
                                itemInfo.setNqState(itemObject.optString("nqstate"));
                                itemInfo.setPayPrice(itemObject.optString("payprice"));
                                itemInfo.setProductTitle(itemObject.optString("pdttitle"));
                                itemInfo.setTradeId(itemObject.optString("tradeid"));
                                itemInfo.setNqOrderState(itemObject.optString("nqorderstate"));
                                itemInfo.setRealNqMoney(itemObject.optString("real_nqmoney"));
                                itemInfo.setMultGoods(itemObject.optString("multgoods"));
                                dataList.add(itemInfo);
                            }
                        }
                    }
                }
            }
            return dataList;
        }
        catch (Exception e)
        {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Parses a top-level array into LinkInfo records. Empty input gives an empty list, malformed
     * JSON returns null, and elements that are not objects are skipped.
     */
    public static List<Object> parseWithdrawRecords(String response)
    {
        try
        {
            List<Object> dataList = new ArrayList<Object>();
            if (!TextUtils.isEmpty(response))
            {
                JSONArray itemArray = new JSONArray(response);
                JSONObject itemObject;
                for (int i = 0; i < itemArray.length(); i++)
                {
                    itemObject = itemArray.optJSONObject(i);
                    if (itemObject != null)
                    {
                        LinkInfo itemInfo = new LinkInfo();
                        itemInfo.setApplyTime(itemObject.optString("apply_time"));
                        itemInfo.setRealMoney(itemObject.optString("real_money"));
                        // The server key is "states", with a trailing s, and it is mapped to
                        // setState.
                        itemInfo.setState(itemObject.optString("states"));
                        itemInfo.setReason(itemObject.optString("reason"));
                        dataList.add(itemInfo);
                    }
                }
            }
            return dataList;
        }
        catch (Exception e)
        {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * Same contract as parseWithdrawRecords: empty list for empty input, null on parse failure.
     * Each object becomes an AccountInfo holding only a name and a mobile.
     */
    public static List<Object> parseContactRecords(String response)
    {
        try
        {
            List<Object> dataList = new ArrayList<Object>();
            if (!TextUtils.isEmpty(response))
            {
                JSONArray itemArray = new JSONArray(response);
                JSONObject itemObject;
                for (int i = 0; i < itemArray.length(); i++)
                {
                    itemObject = itemArray.optJSONObject(i);
                    if (itemObject != null)
                    {
                        AccountInfo itemInfo = new AccountInfo();
                        // Missing name or mobile becomes "" through optString, so both fields are
                        // always non-null strings.
                        itemInfo.setUserName(itemObject.optString("name"));
                        itemInfo.setMobile(itemObject.optString("mobile"));
                        dataList.add(itemInfo);
                    }
                }
            }
            return dataList;
        }
        catch (Exception e)
        {
            LogUtils.logException(e);
        }
        return null;
    }
}
