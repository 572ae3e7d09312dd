/*
 * Plain Jackson model for the details shown before buying a practice test: heading, list of
 * benefits, product id, note and whether it is already owned. Each field maps to the JSON key of
 * the same name, and nothing here checks or changes the values.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class PracticalTestMasterData {

    @JsonProperty("heading")
    private String heading;
    @JsonProperty("benefits")
    private List<String> benefits;
    @JsonProperty("productId")
    private String productId;
    @JsonProperty("note")
    private String note;
    /**
     * A primitive boolean, so a response without this key reads as not purchased (false) rather
     * than unknown.
     */
    @JsonProperty("alreadyPurchased")
    private boolean alreadyPurchased;

    public boolean isAlreadyPurchased() {
        return alreadyPurchased;
    }

    public void setAlreadyPurchased(boolean alreadyPurchased) {
        this.alreadyPurchased = alreadyPurchased;
    }

    public List<String> getBenefits() {
        return benefits;
    }

    public String getHeading() {
        return heading;
    }

    public String getNote() {
        return note;
    }

    public String getProductId() {
        return productId;
    }

    public void setBenefits(List<String> benefits) {
        this.benefits = benefits;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
