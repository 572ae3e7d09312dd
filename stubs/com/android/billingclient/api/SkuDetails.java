// Stand-in for Play Billing's SkuDetails: a product's id, type, title and price, read from its JSON as in the real class.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() { return json.optString("productId"); }

    public String getTitle() { return json.optString("title"); }

    public String getPrice() { return json.optString("price"); }
}
