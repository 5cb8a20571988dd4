/*
 * Mutable record of an order, with every value kept as a String as delivered, including prices,
 * money amounts and the creation time.
 */
package com.sydetia.mryh.model;

public class ItemInfo {

    /**
     * The values are not parsed or validated, so callers converting payPrice or realNqMoney to
     * numbers must handle null or malformed strings themselves.
     */
    private String multGoods;
    private String realNqMoney;
    private String nqOrderState;
    private String tradeId;
    private String createTime;
    private String productTitle;
    /**
     * nqState has a setter but no getter, unlike the other fields.
     */
    private String nqState;
    private String payPrice;

    public String getMultGoods() {
        return multGoods;
    }

    public void setMultGoods(String multGoods) {
        this.multGoods = multGoods;
    }

    public String getRealNqMoney() {
        return realNqMoney;
    }

    public void setRealNqMoney(String realNqMoney) {
        this.realNqMoney = realNqMoney;
    }

    public String getNqOrderState() {
        return nqOrderState;
    }

    public void setNqOrderState(String nqOrderState) {
        this.nqOrderState = nqOrderState;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setNqState(String nqState) {
        this.nqState = nqState;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }
}
