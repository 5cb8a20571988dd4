package com.sydetia.mryh.utils;

import android.text.TextUtils;

import com.sydetia.mryh.API.AliDef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 分享文案与时间显示
 */
public class ShareTextUtils {

    /**
     * 商品分享文案：标题、（展示商品信息时）价格与详情链接、下单链接
     *
     * @param goodsDetailLink 商品详情页短链接
     * @param showGoodsInfo   是否展示商品信息
     * @param orderLink       领券下单（二合一）短链接
     */
    public static String buildShareText(AliDef.ProductInfo info, String goodsDetailLink, boolean showGoodsInfo, String orderLink) {
        if (info == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(TextUtils.isEmpty(info.title) ? "" : info.title);
        if (showGoodsInfo) {
            text.append("\n【原价】").append(info.originalPrice).append("元");
            text.append("\n【券后价】").append(info.price).append("元");
            text.append("\n【商品详情】").append(goodsDetailLink);
        }
        text.append("\n【下单链接】").append(orderLink);
        return text.toString();
    }

    /**
     * 秒（或毫秒）时间戳显示为"yyyy-MM-dd HH:mm"，不是数字时原样返回
     */
    public static String formatTimestamp(String timestamp) {
        if (TextUtils.isEmpty(timestamp) || !TextUtils.isDigitsOnly(timestamp)) {
            return timestamp;
        }
        long time = Long.parseLong(timestamp);
        if (timestamp.length() <= 10) {
            time *= 1000;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }
}
