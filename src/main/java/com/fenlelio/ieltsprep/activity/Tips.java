/*
 * Plain holder for three strings, a button label, an item and a tip, with matching getters and
 * setters and no checks.
 */
package com.fenlelio.ieltsprep.activity;

public class Tips {

    private String button;
    private String item;
    private String tip;

    public String getButton() {
        return button;
    }

    public String getItem() {
        return item;
    }

    public String getTip() {
        return tip;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
