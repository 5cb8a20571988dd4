/*
 * Mutable holder for four strings: apply time, real money, state and reason.
 */
package com.sydetia.mryh.model;

public class LinkInfo {
    /**
     * All four fields stay null until set, because the no-argument constructor assigns nothing.
     */
    private String applyTime;
    private String realMoney;
    private String state;
    /**
     * reason is an independent string; nothing here ties it to a particular state value.
     */
    private String reason;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public LinkInfo() {
    }

    public String getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }
}
