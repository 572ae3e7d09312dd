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
 * Fetches the current user's previous writing attempts for a test and reports them to the context
 * as WritingAttemptListener.
 */
public class WritingAttemptedCall {

    private final Context context;
    private final WritingAttemptListener listener;

    /**
     * @param context the UI context used for showing the progress dialog; it must implement
     *                WritingAttemptListener
     */
    public WritingAttemptedCall(Context context) {
        this.context = context;
        listener = (WritingAttemptListener) context;
    }

    /**
     * Swallows the IllegalArgumentException dismiss raises when the dialog's window is gone, so
     * the listener is still notified.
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
     * Makes the writing attempt api call.
     */
    public void fetchWritingAttempt(int testDetailId, int testSectionId) {
        GetWritingpreviousAttemptedRequest request = new GetWritingpreviousAttemptedRequest();
        request.setUserId(PreferenceStore.getUserId());
        request.setTestDetailsId(testDetailId);
        request.setTestSectionId(testSectionId);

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
