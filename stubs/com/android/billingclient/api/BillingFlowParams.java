// Stand-in for Play Billing's BillingFlowParams: the SKU to buy.
package com.android.billingclient.api;

/**
 * Unlike the library's builder, this one can set only the SkuDetails.
 */
public class BillingFlowParams {
    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) { this.skuDetails = skuDetails; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {}

        public Builder setSkuDetails(SkuDetails skuDetails) { this.skuDetails = skuDetails; return this; }

        public BillingFlowParams build() {
            if (skuDetails == null) throw new IllegalArgumentException("SkuDetails must be set");
            return new BillingFlowParams(skuDetails);
        }
    }
}
