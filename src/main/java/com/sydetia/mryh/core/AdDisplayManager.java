/*
 * Fetches a list of popup promotions from SAPI, turns each JSON entry into a PromoInfo, and shows
 * at most one of them as a dialog fragment on an Activity. fetchActivities hands the parsed list
 * to a ResultCallback, and that list is what showDialogs walks in order, asking canShow about each
 * candidate. canShow limits each promotion per user with three SharedPrefsUtils values: total
 * shows, shows in the current window, and the window start time. It also uses the shown flag on
 * the shared instance to approve only once in the instance's lifetime. The PromoInfo setters are
 * plain slots: each JSON value is read back through the getter that pairs with the setter that
 * stored it.
 */
package com.sydetia.mryh.core;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;

import com.sydetia.mryh.API.SAPI;
import com.sydetia.mryh.fragment.AppActivityFragment;
import com.sydetia.mryh.fragment.GiveNaDouFragment;
import com.sydetia.mryh.fragment.TodayIndulgenceDialogFragment;
import com.sydetia.mryh.model.PromoInfo;
import com.sydetia.mryh.statistics.EventTracker;
import com.sydetia.mryh.utils.GlideHelper;
import com.sydetia.mryh.utils.SharedPrefsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDisplayManager {

    private static volatile AdDisplayManager instance = null;
    /**
     * Set by the first successful canShow and never cleared in this class, so every later canShow
     * on this instance returns false.
     */
    private boolean shown;

    /**
     * Double-checked lock on AppConfig.class, the same monitor AppConfig.getInstance uses, so the
     * two first-time creations wait on each other.
     */
    public static AdDisplayManager getInstance() {
        if (instance == null)
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AdDisplayManager();
                }
            }
        return instance;
    }

    /**
     * Calls SAPI.fetchPopupDialog directly on the caller's thread. On a null or empty response
     * neither onSuccess nor onError is called.
     */
    public void fetchActivities(final ResultCallback callback) {
        final String activities = SAPI.fetchPopupDialog();
        if (!TextUtils.isEmpty(activities))
            parseActivities(activities, callback);
    }

    /**
     * Any exception ends in callback.onError and no onSuccess call. That includes malformed JSON,
     * and a non-object element, where optJSONObject returns null and the next optString throws. A
     * missing "data" array returns without calling either method.
     */
    private void parseActivities(String response, ResultCallback callback) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            List<PromoInfo> activities = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject == null) {
                return;
            }
            JSONArray activitiesArray = jsonObject.optJSONArray("data");
            if (activitiesArray == null) {
                return;
            }
            for (int i = 0; i < activitiesArray.length(); ++i) {
                JSONObject object = activitiesArray.optJSONObject(i);
                PromoInfo activity = new PromoInfo();
                activity.setUserType(object.optString("actiontxt"));
                // countpertime, pertime and totalcount are stored as the decimal text of optInt.
                // optInt yields 0 for a missing or non-numeric value, so showDialogs can always
                // parse these, and canShow then refuses a 0.
                activity.setPrice(String.valueOf(object.optInt("countpertime")));
                // The "id" value becomes the key for this promotion's counters in canShow.
                activity.setItemUrl(object.optString("id"));
                activity.setTitle(object.optString("img"));
                activity.setItemId(object.optString("open"));
                activity.setPicUrl(String.valueOf(object.optInt("pertime")));
                activity.setShopName(object.optString("shareimg"));
                activity.setSalesCount(object.optString("shareurl"));
                activity.setShopUrl(object.optString("title"));
                activity.setFinalPrice(String.valueOf(object.optInt("totalcount")));
                // showDialogs compares this "type" value with "1", "2" and "3"; any other value is
                // never shown.
                activity.setIndex(object.optString("type"));
                activity.setDescription(object.optString("url"));
                activity.setSellerId(object.optString("nadounum"));
                activity.setCouponLeft(object.optString("pdtbuy"));
                activity.setCouponStart(object.optString("pdtid"));
                activity.setCouponAmount(object.optString("pdtprice"));
                activity.setCouponId(object.optString("pdttitle"));
                activity.setCouponEnd(object.optString("bgpic"));
                activities.add(activity);
            }
            callback.onSuccess(activities);
        } catch (Exception e) {
            callback.onError(e.getMessage());
        }
        return;
    }

    /**
     * The key is key + "have_count" + userId, so counts are separate per promotion id and per user
     * name; each save commits at once.
     */
    private void saveCount(String key, int countNumber, String userId) {

        SharedPrefsUtils.putInt(key + "have_count" + userId, countNumber);
        SharedPrefsUtils.commit();
    }


    private int loadCount(String key, String userId) {

        return SharedPrefsUtils.getInt(key + "have_count" + userId, 0);

    }

    private void savePerTimeCount(String key, int countNumber, String userId) {

        SharedPrefsUtils.putInt(key + "have_count_per_time" + userId, countNumber);
        SharedPrefsUtils.commit();
    }


    private int loadPerTimeCount(String key, String userId) {

        return SharedPrefsUtils.getInt(key + "have_count_per_time" + userId, 0);

    }


    /**
     * Start of the current window in epoch milliseconds. The value is 0 when never stored, which
     * canShow treats as an expired window.
     */
    private void saveOriginalTime(String key, long origanalTime, String userId) {

        SharedPrefsUtils.putLong(key + "original_time" + userId, origanalTime);
        SharedPrefsUtils.commit();
    }


    private long loadOriginalTime(String key, String userId) {

        return SharedPrefsUtils.getLong(key + "original_time" + userId, 0L);

    }

    /**
     * totalTime is a window length in hours, countPerTime the cap within one window and totalCount
     * the lifetime cap; a yes is recorded at once. Example with 24, 2 and 5: the first call finds
     * start 0 and opens a window with count 1. A call 3 h later raises the count to 2. At 5 h the
     * cap of 2 is reached, so it returns false. At 25 h the window reopens at 1.
     */
    private boolean canShow(String key, int totalTime, int countPerTime, int totalCount) {
        if (shown) {
            return false;
        }
        // A null name becomes "", so all such users share one set of counters.
        String userId = UserManager.getInstance().userInfo.username;
        if (userId == null) {
            userId = "";
        }
        long currentTime = System.currentTimeMillis();
        long originalTime = hoursBetween(loadOriginalTime(key, userId), currentTime);
        int cnt = loadCount(key, userId);
        int perCnt = loadPerTimeCount(key, userId);

        // The zero checks below reject values of 0 or less, such as missing JSON fields.
        if (cnt >= totalCount) {
            return false;
        }
        if (totalCount <= 0) {
            return false;
        }
        if (countPerTime <= 0) {
            return false;
        }
        if (totalTime <= 0) {
            return false;
        }

        // Inside an open window only the per-window cap applies; once the gap exceeds totalTime
        // the window is reopened below.
        if (originalTime <= totalTime && perCnt >= countPerTime) {
            return false;
        }


        // The show is counted before any dialog exists, so a missing cached image or a finishing
        // activity in showDialogs still uses up the quota.
        saveCount(key, cnt + 1, userId);
        // A negative gap means the stored start is at least an hour in the future, for example
        // after the clock moved back; it restarts the window at now.
        if ((originalTime > totalTime || originalTime < 0)) {
            savePerTimeCount(key, 1, userId);
            saveOriginalTime(key, currentTime, userId);

        } else {
            savePerTimeCount(key, perCnt + 1, userId);
        }
        shown = true;
        return true;
    }

    /**
     * Integer division truncates toward zero: 59 minutes gives 0, 90 minutes gives 1, minus 90
     * minutes gives -1.
     */
    private long hoursBetween(long start, long end) {
        return (end - start) / (60 * 60 * 1000);
    }

    /**
     * context must be an Activity, since it is cast without a check. times, price and repeate hold
     * "pertime", "countpertime" and "totalcount". They feed canShow as window hours, per-window
     * cap and lifetime cap.
     */
    public void showDialogs(List<PromoInfo> promoInfos, final Context context) {
        if (promoInfos == null || context == null) return;
        if (((Activity) context).isFinishing()) return;
        for (int i = 0; i < promoInfos.size(); i++) {
            if ("1".equals(promoInfos.get(i).getIndex())) {
                // getTitle holds "img", getDescription "url", getShopUrl "title" and getUserType
                // "actiontxt".
                final String imageUrl = promoInfos.get(i).getTitle();
                final String url = promoInfos.get(i).getDescription();
                final String title = promoInfos.get(i).getShopUrl();
                final String desc = promoInfos.get(i).getUserType();
                String key = promoInfos.get(i).getItemUrl();
                final String shareTitle = promoInfos.get(i).getShopName();
                final String shareImageUrl = promoInfos.get(i).getSalesCount();
                String times = promoInfos.get(i).getPicUrl();
                String price = promoInfos.get(i).getPrice();
                String repeate = promoInfos.get(i).getFinalPrice();
                if (AdDisplayManager.getInstance().canShow(key, Integer.parseInt(times), Integer.parseInt(price), Integer.parseInt(repeate))) {
                    // The cached image file is looked up off the main thread; if no file comes
                    // back, nothing is shown.
                    ThreadHelper.runInBackground(new Runnable() {
                        @Override
                        public void run() {
                            final File file = GlideHelper.getCachedFile(context, imageUrl, Integer.MIN_VALUE, Integer.MIN_VALUE);
                            if (file != null) {
                                final String path = file.getAbsolutePath();
                                ThreadHelper.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The activity may have finished during the lookup, so it
                                        // is checked again.
                                        if (! ((Activity) context).isFinishing()) {
                                            EventTracker.trackEvent("EVENT_SHOW_DIALOG", "EVENT_SHOW_ACTIVITY");
                                            AppActivityFragment fragment = AppActivityFragment.newInstance(path, url, title, desc, shareTitle, shareImageUrl, false);
                                            FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();
                                            transaction.add(fragment, null);
                                            // commitAllowingStateLoss adds the dialog even after
                                            // the activity saved its state, where commit would
                                            // throw.
                                            transaction.commitAllowingStateLoss();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    // The break sits inside the canShow branch, so a rejected entry lets the loop
                    // try the next one.
                    break;
                }
            } else if ("2".equals((promoInfos.get(i).getIndex()))) {
                String sellerid = promoInfos.get(i).getSellerId();
                String times = promoInfos.get(i).getPicUrl();
                String price = promoInfos.get(i).getPrice();
                String repeate = promoInfos.get(i).getFinalPrice();
                // Short-circuit: an entry without a seller id ("nadounum") never reaches canShow
                // and spends no counters.
                if (!TextUtils.isEmpty(sellerid) && AdDisplayManager.getInstance().canShow(promoInfos.get(i).getItemUrl(), Integer.parseInt(times), Integer.parseInt(price), Integer.parseInt(repeate))) {
                    final String finalSellerid = sellerid;
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!((Activity) context).isFinishing()) {
                                if (finalSellerid != null && !TextUtils.isEmpty(finalSellerid) && context != null) {
                                    EventTracker.trackEvent("EVENT_SHOW_DIALOG", "EVENT_SHOW_TAKE_BEANS");
                                    GiveNaDouFragment fragment = GiveNaDouFragment.newInstance(finalSellerid);
                                    FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();
                                    transaction.add(fragment, null);
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    });
                    break;
                }
            } else if ("3".equals((promoInfos.get(i).getIndex()))) {
                String times = promoInfos.get(i).getPicUrl();
                String price = promoInfos.get(i).getPrice();
                String repeate = promoInfos.get(i).getFinalPrice();
                final String couponId = promoInfos.get(i).getCouponId();
                final String couponLeft = promoInfos.get(i).getCouponLeft();
                final String couponAmount = promoInfos.get(i).getCouponAmount();
                final String couponStart = promoInfos.get(i).getCouponStart();
                final String couponEnd = promoInfos.get(i).getCouponEnd();
                // Coupon id, left and amount ("pdttitle", "pdtbuy", "pdtprice") must be non-empty
                // before canShow is asked. Start and end ("pdtid", "bgpic") may be empty.
                if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(couponLeft) && !TextUtils.isEmpty(couponAmount)
                        && AdDisplayManager.getInstance().canShow(promoInfos.get(i).getItemUrl(), Integer.parseInt(times), Integer.parseInt(price), Integer.parseInt(repeate))) {
                    ThreadHelper.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!((Activity) context).isFinishing()) {
                                if (couponId != null && !TextUtils.isEmpty(couponId) && couponLeft != null && !TextUtils.isEmpty(couponLeft)) {
                                    if (!TextUtils.isEmpty(couponAmount)) {
                                        EventTracker.trackEvent("EVENT_SHOW_DIALOG", "EVENT_SHOW_TODAY_INDULGENCE");
                                        TodayIndulgenceDialogFragment fragment = TodayIndulgenceDialogFragment.newInstance(couponId, couponLeft, couponAmount, couponStart, couponEnd);
                                        FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();
                                        transaction.add(fragment, null);
                                        transaction.commitAllowingStateLoss();
                                    }
                                }
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Both methods are empty, so a caller overrides only the outcome it needs.
     */
    public static class ResultCallback {

        public void onError(String message) {
        }

        public void onSuccess(List<PromoInfo> activites) {

        }
    }
}
