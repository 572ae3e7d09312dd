/*
 * Jackson model for the result of a practice test payment, holding the product id and the
 * savePayment flag decoded from JSON.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PracticeTestPaymentData {

    @JsonProperty("productId")
    private String productId;
    /**
     * A boxed Boolean, so an absent key gives null, which callers must tell apart from false
     * before unboxing.
     */
    @JsonProperty("savePayment")
    private Boolean savePayment;

    public String getProductId() {
        return productId;
    }

    public Boolean getSavePayment() {
        return savePayment;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSavePayment(Boolean savePayment) {
        this.savePayment = savePayment;
    }
}
