/*
 * Asks the server whether the user has already answered marketing consent. It sends the stored
 * user id and passes either the response data or an IELTSException built from the error code and
 * message to the host. The constructor casts the context to MarketingDoneListener, so a context
 * without that interface fails with a ClassCastException at construction. No progress dialog is
 * shown, so the screen stays usable while the call runs.
 */
package app.remote;

import android.content.Context;

import app.core.PreferenceStore;
import app.listener.MarketingDoneListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.MarketingConsentGetDataRequest;
import com.fenlelio.ieltsprep.responsemodel.GetISMarketingConsentDoneData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

/**
 * Asks the server whether the user has already answered the marketing consent
 * (POST api/ismarketingdataupdted) and hands the answer to the host, which must implement
 * MarketingDoneListener.
 */
public class MarketingConsentRequester {

    private final Context context;
    private final MarketingDoneListener listener;

    public MarketingConsentRequester(Context context) {
        this.context = context;
        listener = (MarketingDoneListener) context;
    }

    public void checkMarketingConsent() {
        MarketingConsentGetDataRequest request = new MarketingConsentGetDataRequest();
        // The request carries the user id as text; String.valueOf turns a value such as 42 into
        // "42".
        request.setUserId(String.valueOf(PreferenceStore.getUserId()));
        ApiClientFactory.getInstance().getApiService().isMarketingConsentDone(UrlBuilder.buildUrl("/api/ismarketingdataupdted", 0), request)
                .enqueue(new ApiResponseCallback<GetISMarketingConsentDoneData>() {
                    @Override
                    public void success(MasterResponse<GetISMarketingConsentDoneData> response) {
                        // The response data goes to the listener as it comes, with no null check
                        // here.
                        listener.onSuccessDoneAPi(response.getResponseData());
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        listener.onFailDoneApi(new IELTSException(errorCode, message));
                    }
                });
    }
}
