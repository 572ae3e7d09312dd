/*
 * Holds the details of one practice-test purchase beside the user id, master id and practice test
 * type it belongs to. Every field except acknowledged is a string, so values such as purchaseState
 * and purchaseTime are kept as text and never parsed here. The setters store what they are given,
 * and no field is checked against another.
 */
package com.fenlelio.ieltsprep.requestmodel;

/**
 * A Play purchase of a practice test, sent to the server and kept in Paper until the server has it.
 */
public class PractiseTestPaymentRequest extends MasterRequest {

    private String userId;
    private String masterId;
    private String practiceTestType;
    private String orderId;
    private String packageName;
    private String productId;
    /**
     * Kept as text, so a numeric state has to be converted before it is set.
     */
    private String purchaseState;
    private String purchaseToken;
    /**
     * Also text; a time held as a number, such as epoch milliseconds, must be turned into a string
     * by the caller.
     */
    private String purchaseTime;
    /**
     * A primitive boolean, so a request whose setter never ran reports false rather than an
     * unknown state.
     */
    private boolean acknowledged;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getPracticeTestType() {
        return practiceTestType;
    }

    public void setPracticeTestType(String practiceTestType) {
        this.practiceTestType = practiceTestType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseState() {
        return purchaseState;
    }

    public void setPurchaseState(String purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
