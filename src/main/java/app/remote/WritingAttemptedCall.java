/*
 * Fetches the user's previous answers to one writing test section while a progress dialog is
 * shown, and passes either the response data or an IELTSException to the host. The constructor
 * casts the context to WritingAttemptListener, so the context must implement it or construction
 * fails with a ClassCastException. Both callbacks dismiss the dialog first.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.core.PreferenceStore;
import app.listener.WritingAttemptListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetWritingpreviousAttemptedRequest;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

/**
 * Fetches the user's earlier answers to one writing test, with the test's questions.
 */
public class WritingAttemptedCall {

    private final Context context;
    private final WritingAttemptListener listener;

    public WritingAttemptedCall(Context context) {
        this.context = context;
        listener = (WritingAttemptListener) context;
    }

    /**
     * Dismisses only a showing dialog. An IllegalArgumentException from a dialog whose window is
     * already gone is swallowed, so the listener call after it still runs.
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
     * The request pairs the stored user id with both ids, so the same test detail id with a
     * different section id asks for a different section's answers.
     */
    public void fetchWritingAttempt(int testDetailId, int testSectionId) {
        GetWritingpreviousAttemptedRequest request = new GetWritingpreviousAttemptedRequest();
        request.setUserId(PreferenceStore.getUserId());
        request.setTestDetailsId(testDetailId);
        request.setTestSectionId(testSectionId);

        // The dialog is shown after the request is filled but before the call is enqueued, and
        // only the callbacks dismiss it.
        Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().getWritingAttemptedData(UrlBuilder.buildUrl("/api/getwritingans", 0), request).enqueue(new ApiResponseCallback<GetWritingAttemptedResponseData>() {
            @Override
            public void success(MasterResponse<GetWritingAttemptedResponseData> response) {
                dismissDialog(dialog);
                listener.onSuccessfullHitOfApi(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                listener.onFailAPiHit(new IELTSException(errorCode, message));
            }
        });
    }
}
