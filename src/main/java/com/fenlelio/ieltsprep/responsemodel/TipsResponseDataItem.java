/*
 * One tip entry with item, tip and label strings taken from the JSON keys of the same name; it
 * extends MasterResponse, so it also inherits whatever that base class declares.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TipsResponseDataItem extends MasterResponse{
    @JsonProperty("item")
    private String item;

    @JsonProperty("tip")
    private String tip;

    /**
     * Has a getter but no setter, so only Jackson fills label, writing straight to the annotated
     * field.
     */
    @JsonProperty("label")
    private String label;

    public String getItem() {
        return item;
    }

    public String getTip() {
        return tip;
    }

    public String getLabel() {
        return label;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        return "ResponseDataItem{" +
                "item = '" + item + '\'' +
                ",tip = '" + tip + '\'' +
                "}";
    }
}
