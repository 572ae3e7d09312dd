// Stand-in for Play Billing's BillingResult: a response code and debug message.
package com.android.billingclient.api;

/**
 * Unlike Play Billing's class, this stub has a package-private of factory that the stub client
 * uses to build results.
 */
public final class BillingResult {
    private int responseCode;
    private String debugMessage = "";

    public int getResponseCode() { return responseCode; }

    public String getDebugMessage() { return debugMessage; }

    public static Builder newBuilder() { return new Builder(); }

    static BillingResult of(int responseCode, String debugMessage) {
        return newBuilder().setResponseCode(responseCode).setDebugMessage(debugMessage).build();
    }

    public static final class Builder {
        private int responseCode;
        private String debugMessage = "";

        private Builder() {}

        public Builder setResponseCode(int responseCode) { this.responseCode = responseCode; return this; }

        public Builder setDebugMessage(String debugMessage) { this.debugMessage = debugMessage; return this; }

        public BillingResult build() {
            BillingResult r = new BillingResult();
            r.responseCode = responseCode;
            r.debugMessage = debugMessage;
            return r;
        }
    }
}
