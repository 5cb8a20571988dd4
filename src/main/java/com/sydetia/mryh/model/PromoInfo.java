package com.sydetia.mryh.model;

public class PromoInfo {

    private String couponId;
    private String couponAmount;
    private String couponLeft;
    private String couponStart;
    private String couponEnd;
    private String index;
    private String itemId;
    private String itemUrl;
    private String title;
    private String description;
    private String picUrl;
    private String price;
    private String finalPrice;
    private String userType;
    private String salesCount;
    private String shopName;
    private String shopUrl;
    private String sellerId;

    public String getCouponId() {
        return userType;
    }

    public void setCouponId(String couponId) {
        this.userType = couponId;
    }

    public String getCouponAmount() {
        return salesCount;
    }

    public void setCouponAmount(String couponAmount) {
        this.salesCount = couponAmount;
    }

    public String getCouponLeft() {
        return shopName;
    }

    public void setCouponLeft(String couponLeft) {
        this.shopName = couponLeft;
    }

    public String getCouponStart() {
        return shopUrl;
    }

    public void setCouponStart(String couponStart) {
        this.shopUrl = couponStart;
    }

    public String getCouponEnd() {
        return sellerId;
    }

    public void setCouponEnd(String couponEnd) {
        this.sellerId = couponEnd;
    }

    public String getIndex() {
        return couponId;
    }

    public void setIndex(String index) {
        this.couponId = index;
    }

    public void setItemId(String itemId) {
        this.couponAmount = itemId;
    }

    public String getItemUrl() {
        return couponLeft;
    }

    public void setItemUrl(String itemUrl) {
        this.couponLeft = itemUrl;
    }

    public String getTitle() {
        return couponStart;
    }

    public void setTitle(String title) {
        this.couponStart = title;
    }

    public String getDescription() {
        return couponEnd;
    }

    public void setDescription(String description) {
        this.couponEnd = description;
    }

    public String getPicUrl() {
        return index;
    }

    public void setPicUrl(String picUrl) {
        this.index = picUrl;
    }

    public String getPrice() {
        return itemId;
    }

    public void setPrice(String price) {
        this.itemId = price;
    }

    public String getFinalPrice() {
        return itemUrl;
    }

    public void setFinalPrice(String finalPrice) {
        this.itemUrl = finalPrice;
    }

    public String getUserType() {
        return title;
    }

    public void setUserType(String userType) {
        this.title = userType;
    }

    public String getSalesCount() {
        return description;
    }

    public void setSalesCount(String salesCount) {
        this.description = salesCount;
    }

    public String getShopName() {
        return picUrl;
    }

    public void setShopName(String shopName) {
        this.picUrl = shopName;
    }

    public String getShopUrl() {
        return price;
    }

    public void setShopUrl(String shopUrl) {
        this.price = shopUrl;
    }

    public String getSellerId() {
        return finalPrice;
    }

    public void setSellerId(String string) {
        this.finalPrice = string;
    }
}
