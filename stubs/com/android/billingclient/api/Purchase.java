// Stand-in for Play Billing's Purchase: one purchase, read from its JSON as in the real class.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private final JSONObject json;

    /** As the real constructor: the purchase JSON and its signature (not checked here). */
    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        this.json = new JSONObject(jsonPurchaseInfo);
    }

    public String getOrderId() { return json.optString("orderId"); }

    public String getPackageName() { return json.optString("packageName"); }

    public ArrayList<String> getSkus() {
        ArrayList<String> skus = new ArrayList<>();
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) skus.add(ids.optString(i));
        } else if (json.has("productId")) {
            skus.add(json.optString("productId"));
        }
        return skus;
    }

    public long getPurchaseTime() { return json.optLong("purchaseTime"); }

    public String getPurchaseToken() { return json.optString("token", json.optString("purchaseToken")); }

    /** JSON purchaseState 4 is pending; any other value counts as purchased, as in the real class. */
    public int getPurchaseState() { return json.optInt("purchaseState", 1) == 4 ? PurchaseState.PENDING : PurchaseState.PURCHASED; }

    public @interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        public PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() { return billingResult; }

        public List<Purchase> getPurchasesList() { return purchasesList; }
    }
}
