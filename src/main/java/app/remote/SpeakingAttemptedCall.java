/*
 * Fetches the stored user's earlier speaking attempt for a test detail and section and reports it
 * to the context, which must implement SpeakingAttemptListener. fetchSpeakingAttempt fills the
 * request with the user id and the two ids, then shows a progress dialog. In each callback it
 * closes the dialog before forwarding the response data, or an exception built from the error code
 * and message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.core.PreferenceStore;
import app.listener.SpeakingAttemptListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetWritingpreviousAttemptedRequest;
import com.fenlelio.ieltsprep.responsemodel.GetSpeakingAttemptedTestResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class SpeakingAttemptedCall {

    private final Context context;
    private final SpeakingAttemptListener listener;

    /**
     * @param context the UI context used for showing the progress dialog
     */
    public SpeakingAttemptedCall(Context context) {
        this.context = context;
        // The listener is the context itself, so a context not implementing
        // SpeakingAttemptListener throws ClassCastException here.
        listener = (SpeakingAttemptListener) context;
    }

    /**
     * Dismisses only a showing dialog; an IllegalArgumentException from dismiss is swallowed so
     * the listener is still reached.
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
     * Makes the speaking attempt api call.
     */
    public void fetchSpeakingAttempt(int testDetailId, int testSectionId) {
        // A GetWritingpreviousAttemptedRequest carries this lookup, filled with the user id read
        // at call time plus the detail and section ids passed in.
        GetWritingpreviousAttemptedRequest getWritingpreviousAttemptedRequest = new GetWritingpreviousAttemptedRequest();
        getWritingpreviousAttemptedRequest.setUserId(PreferenceStore.getUserId());
        getWritingpreviousAttemptedRequest.setTestDetailsId(testDetailId);
        getWritingpreviousAttemptedRequest.setTestSectionId(testSectionId);

        Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().getSpeakingAttemptedData(UrlBuilder.buildUrl("/api/getspekingaudio", 0), getWritingpreviousAttemptedRequest).enqueue(new ApiResponseCallback<GetSpeakingAttemptedTestResponseData>() {
            @Override
            public void success(MasterResponse<GetSpeakingAttemptedTestResponseData> response) {
                dismissDialog(dialog);
                listener.onSuccessfullHitOfApi(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                // The dialog is closed before the listener runs, so it never stays open after a
                // failure is reported.
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailAPiHit(exception);
            }
        });
    }
}
