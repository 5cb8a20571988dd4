package com.sydetia.mryh.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sydetia.mryh.R;
import com.sydetia.mryh.activity.CreateShareActivity;
import com.sydetia.mryh.activity.MainActivity;
import com.sydetia.mryh.activity.WebViewCommonActivity;
import com.sydetia.mryh.baichuan.AliSdkWebViewTradeActivity;
import com.sydetia.mryh.core.UserManager;

import org.junit.After;
import org.junit.Test;

/** J11: a signed-in user opens a product: pictures with the video first, price and coupon, the coupon page, sharing. */
public class ProductDetailsTest extends JobTestBase {

    /**
     * UserManager is a single instance, so a test left signed in would carry over to the next one.
     */
    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    @Test
    public void detailsShowTheProductAndOpenItsCouponAndShare() {
        MainActivity activity = launch();
        View home = activity.findViewById(R.id.main_view);
        View details = activity.findViewById(R.id.product_details_view);
        signIn();
        waitFor(() -> !cards(home).isEmpty());
        // The first home card is the 完美日记 lipstick that the assertions below describe.
        tap(cardViews(home).get(0).findViewById(R.id.relative_root));

        assertTrue(details.isShown());
        // Price after the coupon: 69.9 - 20 = 49.9.
        assertTrue(texts(details).contains("完美日记 小细跟口红 哑光丝绒唇膏 不易掉色\n券后价: ¥49.9\n¥69.9\n月销: 25431\n券20元\n评分：4.9"));
        ViewGroup gallery = (ViewGroup) ((ViewGroup) details.findViewById(R.id.banner)).getChildAt(0);
        // The first gallery page holds the video, so its player shows and its image is gone.
        View first = shownPage(gallery);
        assertEquals(View.VISIBLE, first.findViewById(R.id.videoPlayer).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.imageView).getVisibility());
        tap(details.findViewById(R.id.text_detail));
        ViewGroup pictures = details.findViewById(R.id.details_frame_product_images);
        // The detail pictures load after text_detail is tapped; this product has three.
        waitFor(() -> pictures.getChildCount() == 3);

        Intent page = started(activity, details.findViewById(R.id.btn_product_details_gotaobao));
        assertEquals(WebViewCommonActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("商品详情", page.getStringExtra("extra_title"));
        assertTrue(page.getStringExtra("extra_url").startsWith("https://uland.taobao.com/coupon/edetail?itemId=572187499831&pid=mm_"));

        idle(1000);
        Intent share = started(activity, details.findViewById(R.id.img_header_share_share));
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(3, share.getStringArrayListExtra("extra_list_image").size());
        assertTrue(share.getStringExtra("extra_goods_detail_link").startsWith("http://t.cn/"));

        tap(details.findViewById(R.id.btn_header_share_back));
        assertTrue(home.isShown());
    }

    /** Products switched before their answers come: each keeps its own coupon link and detail pictures (4, then 3, then 4). */
    @Test
    public void switchedProductsKeepTheirOwnCouponAndPictures() {
        MainActivity activity = launch();
        View home = activity.findViewById(R.id.main_view);
        View details = activity.findViewById(R.id.product_details_view);
        ViewGroup pictures = details.findViewById(R.id.details_frame_product_images);
        signIn();
        waitFor(() -> !cards(home).isEmpty());
        // Card 7 has four detail pictures and card 0 has three, so a mix-up between them shows in
        // the count.
        tap(cardViews(home).get(7).findViewById(R.id.relative_root));
        waitFor(() -> details.findViewById(R.id.linear_nadou).isShown());
        tap(details.findViewById(R.id.text_detail));
        waitFor(() -> pictures.getChildCount() == 4);
        back(activity);
        tap(cardViews(home).get(0).findViewById(R.id.relative_root));
        tap(details.findViewById(R.id.text_detail));
        waitFor(() -> pictures.getChildCount() == 3);
        back(activity);

        // There is no idle between these calls: product 1's answers are still pending when card 7
        // opens, and they must not land on card 7's pictures or coupon.
        cardViews(home).get(1).findViewById(R.id.relative_root).performClick();
        details.findViewById(R.id.text_detail).performClick();
        activity.onBackPressed();
        cardViews(home).get(7).findViewById(R.id.relative_root).performClick();
        idle(1000);
        // Card 7, reopened, shows no pictures until text_detail is tapped again.
        assertFalse(pictures.isShown());
        tap(details.findViewById(R.id.text_detail));
        waitFor(() -> pictures.getChildCount() == 4);
        Intent page = started(activity, details.findViewById(R.id.btn_product_details_gotaobao));
        // The link must carry card 7's item id.
        assertTrue(page.getStringExtra("extra_url").startsWith("https://uland.taobao.com/coupon/edetail?itemId=550364797839&"));
    }

    /** A guest's 去淘宝购买 signs in to Taobao and opens the coupon page there; 分享 reaches the share screen. */
    @Test
    public void guestBuysThroughTaobaoSignInAndShares() {
        MainActivity activity = start();
        View home = activity.findViewById(R.id.main_view);
        View details = activity.findViewById(R.id.product_details_view);
        // Waits for UserManager to be ready so the tap sees the settled guest state.
        waitFor(() -> UserManager.getInstance().isReady() && !cards(home).isEmpty());
        tap(cardViews(home).get(0).findViewById(R.id.relative_root));

        Intent page = started(activity, details.findViewById(R.id.btn_product_details_gotaobao));
        // A guest is sent to AliSdkWebViewTradeActivity, not to WebViewCommonActivity as a
        // signed-in user is.
        assertEquals(AliSdkWebViewTradeActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("extra_url").startsWith("https://uland.taobao.com/coupon/edetail?itemId=572187499831&pid=mm_0"));

        idle(1000);
        Intent share = started(activity, details.findViewById(R.id.img_header_share_share));
        assertEquals(CreateShareActivity.class.getName(), share.getComponent().getClassName());
    }

    /** The activity a tap on the view starts. */
    private static Intent started(MainActivity activity, View view) {
        // Clearing first makes the returned intent come from this tap, not from an earlier start.
        shadowOf(activity).clearNextStartedActivities();
        tap(view);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Registers a new account on the stand-in and signs in with it, as the sign-in page would. */
    private static void signIn() {
        String phone = newAccount("");
        // Success is seen only through the 登录成功 toast.
        inBackground(() -> UserManager.getInstance().login(phone, PASSWORD));
        waitForToast("登录成功");
    }
}
