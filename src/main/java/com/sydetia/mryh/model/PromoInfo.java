/*
 * Mutable record for one promoted product and its coupon. It stores item identity, text, pictures,
 * two prices, sales and shop data, and the coupon's id, amount, remaining count and start and end.
 * Every value is a String, left unparsed.
 */
package com.sydetia.mryh.model;

public class PromoInfo {

    /**
     * index is a string position, like the index that searchProducts fills on ProductInfo.
     */
    private String index;
    /**
     * itemId has only a setter, so it cannot be read back through this class.
     */
    private String itemId;
    private String itemUrl;
    private String title;
    private String description;
    private String picUrl;
    /**
     * price and finalPrice are independent strings; nothing here derives finalPrice from price and
     * couponAmount, so whoever fills them must keep them consistent.
     */
    private String price;
    private String finalPrice;
    private String userType;
    private String salesCount;
    private String shopName;
    private String shopUrl;
    private String sellerId;
    private String couponId;
    private String couponAmount;
    private String couponLeft;
    /**
     * The coupon start and end are kept as raw strings, so any date comparison needs parsing by
     * the caller.
     */
    private String couponStart;
    private String couponEnd;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCouponLeft() {
        return couponLeft;
    }

    public void setCouponLeft(String couponLeft) {
        this.couponLeft = couponLeft;
    }

    public String getCouponStart() {
        return couponStart;
    }

    public void setCouponStart(String couponStart) {
        this.couponStart = couponStart;
    }

    public String getCouponEnd() {
        return couponEnd;
    }

    public void setCouponEnd(String couponEnd) {
        this.couponEnd = couponEnd;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(String salesCount) {
        this.salesCount = salesCount;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String string) {
        this.sellerId = string;
    }
}
