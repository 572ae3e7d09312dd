/*
 * Fetches the home screen data and hands the result to the listener supplied at construction.
 * fetchHomeScreenData shows a progress dialog and enqueues the call. In each callback it closes
 * the dialog before forwarding the response data, or an exception built from the error code and
 * message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.ApiResultListener;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetHomeScreenDataResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class HomeScreenDataCall {

    private final Context context;
    private final ApiResultListener listener;

    /**
     * @param context  the UI context used for showing the progress dialog
     * @param listener the listener that should receive the result
     */
    public HomeScreenDataCall(Context context, ApiResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Dismisses only a dialog that is showing; an IllegalArgumentException from dismiss is
     * swallowed so the listener is still reached.
     */
    private void dismissDialog(final Dialog dialog) {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
        }
    }

    /**
     * Makes the home screen data api call.
     */
    public void fetchHomeScreenData() {
        // No request object is built; the call carries only the URL, unlike the other calls here
        // that send a user id.
        Dialog dialog = DialogHelper.showProgressDialog(context);
        ApiClientFactory.getInstance().getApiService().getHomeScreenData(UrlBuilder.buildUrl("/v1/api/gethomescreendata", 0)).enqueue(new ApiResponseCallback<GetHomeScreenDataResponse>() {
            @Override
            public void success(MasterResponse<GetHomeScreenDataResponse> response) {
                dismissDialog(dialog);
                listener.onSuccessGetHomeScreenData(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailGetHomeScreenData(exception);
            }
        });
    }
}
