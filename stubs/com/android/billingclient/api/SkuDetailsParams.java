// Stand-in for Play Billing's SkuDetailsParams: the SKUs and SKU type to look up.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList = new ArrayList<>();
    private String skuType;

    public List<String> getSkusList() { return skusList; }

    public String getSkuType() { return skuType; }

    public static Builder newBuilder() { return new Builder(); }

    public static class Builder {
        private List<String> skusList;
        private String skuType;

        private Builder() {}

        public Builder setSkusList(List<String> skusList) { this.skusList = new ArrayList<>(skusList); return this; }

        public Builder setType(String type) { this.skuType = type; return this; }

        public SkuDetailsParams build() {
            if (skuType == null) throw new IllegalArgumentException("SKU type must be set");
            if (skusList == null) throw new IllegalArgumentException("SKU list must be set");
            SkuDetailsParams p = new SkuDetailsParams();
            p.skusList = skusList;
            p.skuType = skuType;
            return p;
        }
    }
}
