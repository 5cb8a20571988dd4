/*
 * Holds view helpers: one swaps two views with animations, and one fetches a product by its ids
 * and opens its page. loadProductInfo does the network fetch and the parsing on a background
 * thread through ThreadHelper. It then posts navigation back to the main thread, and when any step
 * comes up empty it shows a failure toast instead.
 */
package com.sydetia.mryh.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sydetia.mryh.API.AliDef;
import com.sydetia.mryh.API.ProductApi;
import com.sydetia.mryh.data.ProductRepository;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.core.ThreadHelper;

import java.util.List;

/**
 * Describe: 视图操作
 */
public class ViewUtils {

    /**
     * 统一动画处理
     */
    public static void switchView(final Context context, final View viewToShow, final View viewToHide, final int showAnimationRid, final int hideAnimationRid) {
        // The hide animation plays only when the view is currently visible. The view to show is
        // animated and made visible in every case.
        if (viewToHide.getVisibility() == View.VISIBLE) {
            Animation animation;
            animation = AnimationUtils.loadAnimation(context, hideAnimationRid);
            viewToHide.startAnimation(animation);
            viewToHide.setVisibility(View.GONE);
        }

        final Animation animation = AnimationUtils.loadAnimation(context, showAnimationRid);
        viewToShow.startAnimation(animation);
        viewToShow.setVisibility(View.VISIBLE);
    }


    /**
     * 获取商品详细信息
     */
    public static void loadProductInfo(final String ids) {
        ThreadHelper.runInBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                // Empty or null ids skip the fetch entirely and end in the failure toast.
                if (!TextUtils.isEmpty(ids)) {
                    // products
                    String output = ProductApi.fetchProductsByIds(ids);
                    // The double cast through List<?> converts the element type without a check.
                    // Only the first parsed product is used.
                    List<AliDef.ProductInfo> products = (List<AliDef.ProductInfo>) (List<?>) ProductRepository.parseProductList(output);
                    if (products.size() != 0) {
                        AliDef.ProductInfo product = products.get(0);
                        if (product != null) {
                            success = true;

                            // Navigation touches the UI, so it is posted to the main thread.
                            // product is captured as an effectively final local.
                            ThreadHelper.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    PageNavigator.getInstance().navigateToProduct(product);
                                }
                            });
                        }
                    }
                }

                // success is set only once a non-null first product was found. Every other path
                // ends here with the toast.
                if (!success) {
                    ToastUtils.getInstance().showText("数据获取失败");
                }
            }
        });

    }
}
