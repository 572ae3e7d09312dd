/*
 * Two no-argument callbacks for the yes and no answers to a marketing consent prompt.
 */
package app.listener;

public interface MarketingConsentListener {
    void onMarketingConsentNoClicked();

    void onMarketingConsentYesClicked();
}
