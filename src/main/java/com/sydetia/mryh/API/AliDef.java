package com.sydetia.mryh.API;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain data holders filled from the server's JSON.
 */
public class AliDef {

    /**
     * 商品信息 (JSON: t_goods.php / t_ginfos.php, see ProductRepository.parseProducts)
     */
    public static class ProductInfo implements Parcelable {
        public String id;             // id
        public String itemId;         // pdtid
        public String itemUrl;        // pdtaddr
        public String title;          // pdttitle
        public String desc;           // pdtdesc
        public String picUrl;         // pdtpic
        public String originalPrice;  // pdtprice 原价
        public String price;          // pdtbuy 券后价
        public String shopType;       // pdttmall 0淘宝 1天猫
        public String monthSales;     // pdtsell 月销
        public String score;          // pdtscore
        public String goodRate;       // pdtrgood
        public String mianFlag;       // pdtmian
        public String couponUrl;      // cpnaddr
        public String couponPrice;    // cpnprice
        public String couponLeft;     // cpnleft
        public String couponDesc;     // cpndesc
        public String couponEnd;      // cpnend
        public String commissionRate; // cmsrate
        public String commissionIncome; // cmsincome
        public String xorId;          // xorid
        public String category;       // pdtcate
        public String couponAmount;   // cpnamount
        public String couponStart;    // cpnstart
        public String jyjFlag;        // shopjiyoujia
        public String qqgFlag;        // shopquanqiugou
        public String videoUrl;       // pdtvideo
        public String shopName;       // shopname
        public String tmallHome;      // shoptmall
        public String goldShop;       // shopgoldenseller
        public String descScore;      // shopscoredescription
        public String descDiff;       // shopcomparedescription
        public String serviceScore;   // shopscoreattitude
        public String serviceDiff;    // shopcompareattitude
        public String logisticsScore; // shopscoreexpress
        public String logisticsDiff;  // shopcompareexpress
        public List<String> images;   // pdtpicmlt
        public String shopLogo;       // shopicon
        public String creditIcon;     // shoprankicon
        public String agentIncome;    // agent_income

        public String index;
        public String userType;
        public String couponTotal;
        public String promotionUrl;
        public String clickUrl;
        public String shareUrl;
        public String nadouAmount;
        public String privilegeUserId;
        /**
         * extraInfo is the only field with a default. A parcel round trip gives back whatever was
         * written, null included.
         */
        public String extraInfo = "";
        public String text;
        public String url;

        @Override
        public int describeContents() {
            // No file descriptors are written, so no flags.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This array's order is the parcel format. createFromParcel reads the same 50 strings
            // in the same order, so a field added or moved here must be added or moved there too.
            // Null entries come back as null.
            dest.writeStringArray(new String[]{id, itemId, itemUrl, title, desc, picUrl, originalPrice, price, shopType, monthSales, score,
                    goodRate, mianFlag, couponUrl, couponPrice, couponLeft, couponDesc, couponEnd, commissionRate,
                    commissionIncome, xorId, category, couponAmount, couponStart,
                    jyjFlag, qqgFlag, videoUrl, shopName, tmallHome, goldShop, descScore, descDiff,
                    serviceScore, serviceDiff, logisticsScore, logisticsDiff, shopLogo, creditIcon,
                    agentIncome, index, userType, couponTotal, promotionUrl, clickUrl, shareUrl,
                    nadouAmount, privilegeUserId, extraInfo, text, url});
            // images is not in the array. It follows it as a separate list, and a null list reads
            // back as null.
            dest.writeStringList(images);
        }

        public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
            @Override
            public ProductInfo createFromParcel(Parcel source) {
                // The array must hold at least 50 entries. One written by writeToParcel holds
                // exactly 50.
                String[] v = source.createStringArray();
                ProductInfo info = new ProductInfo();
                // i moves by one per field and ends at 50.
                int i = 0;
                info.id = v[i++];
                info.itemId = v[i++];
                info.itemUrl = v[i++];
                info.title = v[i++];
                info.desc = v[i++];
                info.picUrl = v[i++];
                info.originalPrice = v[i++];
                info.price = v[i++];
                info.shopType = v[i++];
                info.monthSales = v[i++];
                info.score = v[i++];
                info.goodRate = v[i++];
                info.mianFlag = v[i++];
                info.couponUrl = v[i++];
                info.couponPrice = v[i++];
                info.couponLeft = v[i++];
                info.couponDesc = v[i++];
                info.couponEnd = v[i++];
                info.commissionRate = v[i++];
                info.commissionIncome = v[i++];
                info.xorId = v[i++];
                info.category = v[i++];
                info.couponAmount = v[i++];
                info.couponStart = v[i++];
                info.jyjFlag = v[i++];
                info.qqgFlag = v[i++];
                info.videoUrl = v[i++];
                info.shopName = v[i++];
                info.tmallHome = v[i++];
                info.goldShop = v[i++];
                info.descScore = v[i++];
                info.descDiff = v[i++];
                info.serviceScore = v[i++];
                info.serviceDiff = v[i++];
                info.logisticsScore = v[i++];
                info.logisticsDiff = v[i++];
                info.shopLogo = v[i++];
                info.creditIcon = v[i++];
                info.agentIncome = v[i++];
                info.index = v[i++];
                info.userType = v[i++];
                info.couponTotal = v[i++];
                info.promotionUrl = v[i++];
                info.clickUrl = v[i++];
                info.shareUrl = v[i++];
                info.nadouAmount = v[i++];
                info.privilegeUserId = v[i++];
                info.extraInfo = v[i++];
                info.text = v[i++];
                info.url = v[i++];
                // Read after the array, matching the write order.
                info.images = source.createStringArrayList();
                return info;
            }

            @Override
            public ProductInfo[] newArray(int size) {
                // Required by Parcelable for typed arrays. The slots start as null.
                return new ProductInfo[size];
            }
        };
    }

    /**
     * 优惠券信息 (JSON: coupon.php, see SAPI.getCouponInfo)
     */
    public static class CouponInfo {
        /**
         * Read-only holder. Nothing in this class checks or converts these values.
         */
        public String clickUrl;
        public String model;
        public String rebateMoney;
        public String agentIncome;
    }
}
