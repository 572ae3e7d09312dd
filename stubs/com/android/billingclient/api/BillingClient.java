// Stand-in for Play Billing's BillingClient (v4 API): no Play Store, so it answers unpaid; only a test can make it sell (see testPurchases).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Behaviour: startConnection finishes with OK; querySkuDetailsAsync returns a SkuDetails for each
 * requested SKU (title = the SKU, price "$4.99"); launchBillingFlow ends with no purchase
 * (onPurchasesUpdated(USER_CANCELED, null)); queryPurchases finds nothing owned. Callbacks are
 * posted to the main looper, as the real client does.
 *
 * Test hook, the only way to get a purchase: test code adds a SKU to {@link #testPurchases}.
 * Then launchBillingFlow for that SKU answers onPurchasesUpdated(OK, [purchase]); the purchase
 * is owned (queryPurchases lists it, a second flow answers ITEM_ALREADY_OWNED) until
 * consumeAsync consumes it or the SKU is removed from testPurchases. Nothing in the app, no
 * setting, system property or start-up path writes testPurchases; clear it after each test.
 */
public class BillingClient {
    /** SKUs a test lets the user buy. Written by test code only; empty means unpaid. */
    public static final List<String> testPurchases = new CopyOnWriteArrayList<>();

    /** Bought and not yet consumed (through testPurchases only). */
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    private static final AtomicInteger orderCounter = new AtomicInteger();

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    public static Builder newBuilder(Context context) { return new Builder(context); }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        main.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!ready) {
            main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            try {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                        .put("title", sku).put("price", "$4.99").put("price_amount_micros", 4990000L)
                        .put("price_currency_code", "USD").toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return notify(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        String sku = params.skuDetails.getSku();
        if (ownedFor(sku) != null) return notify(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
        if (!testPurchases.contains(sku)) {
            notify(result(BillingResponseCode.USER_CANCELED), null);
            return result(BillingResponseCode.OK);
        }
        Purchase purchase = newTestPurchase(activity.getPackageName(), sku);
        owned.add(purchase);
        List<Purchase> bought = new ArrayList<>();
        bought.add(purchase);
        notify(result(BillingResponseCode.OK), bought);
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.getPurchaseToken();
        Purchase found = null;
        for (Purchase p : owned) if (p.getPurchaseToken().equals(token)) found = p;
        int code = !ready ? BillingResponseCode.SERVICE_DISCONNECTED
                : found != null && owned.remove(found) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> listener.onConsumeResponse(result(code), token));
    }

    /** The owned, unconsumed in-app purchases: none unless a test bought through testPurchases. */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null);
        List<Purchase> list = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            for (Purchase p : owned) if (testPurchases.contains(p.getSkus().get(0))) list.add(p);
        }
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK), list);
    }

    private BillingResult notify(BillingResult r, List<Purchase> purchases) {
        main.post(() -> purchasesListener.onPurchasesUpdated(r, purchases));
        return r;
    }

    private static Purchase ownedFor(String sku) {
        for (Purchase p : owned) if (p.getSkus().contains(sku) && testPurchases.contains(sku)) return p;
        return null;
    }

    private static Purchase newTestPurchase(String packageName, String sku) {
        int n = orderCounter.incrementAndGet();
        try {
            return new Purchase(new JSONObject().put("orderId", "GPA.TEST-" + n).put("packageName", packageName)
                    .put("productIds", new JSONArray().put(sku)).put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0).put("purchaseToken", "test-token-" + n).put("acknowledged", false)
                    .toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BillingResult result(int code) { return BillingResult.of(code, ""); }

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchasesEnabled;

        private Builder(Context context) { this.context = context; }

        public Builder setListener(PurchasesUpdatedListener listener) { this.listener = listener; return this; }

        public Builder enablePendingPurchases() { pendingPurchasesEnabled = true; return this; }

        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchasesEnabled) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new BillingClient(listener);
        }
    }
}
