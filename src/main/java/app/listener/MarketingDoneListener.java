/*
 * Outcome of the marketing consent done call: an IELTSException on failure, or
 * GetISMarketingConsentDoneData on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetISMarketingConsentDoneData;

public interface MarketingDoneListener {
    void onFailDoneApi(IELTSException error);

    void onSuccessDoneAPi(GetISMarketingConsentDoneData getISMarketingConsentDoneData);
}
