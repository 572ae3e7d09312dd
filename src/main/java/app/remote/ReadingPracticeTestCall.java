/*
 * Loads a practice test for a detail id and section id given per call and reports it to the
 * context, which must implement PracticeTestListener. fetchReadingPracticeTest builds the request
 * with the stored user id and shows a progress dialog. In each callback it closes the dialog
 * before forwarding the response data, or an exception built from the error code and message. It
 * posts to the same path as PracticeTestCall, but through getReadingPracticeTest.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.core.PreferenceStore;
import app.listener.PracticeTestListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class ReadingPracticeTestCall {

    private final Context context;
    private final PracticeTestListener listener;

    /**
     * @param context the UI context (expected to implement the listener)
     */
    public ReadingPracticeTestCall(Context context) {
        this.context = context;
        // The listener is the context itself, so a context not implementing PracticeTestListener
        // throws ClassCastException at construction.
        listener = (PracticeTestListener) context;
    }

    /**
     * Only a showing dialog is dismissed; an IllegalArgumentException from dismiss is swallowed so
     * the listener is still called.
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
     * Makes the reading practice test data api call.
     */
    public void fetchReadingPracticeTest(int testDetailsID, int testSectionId) {
        GetPracticeTestRequest getPracticeTestRequest = new GetPracticeTestRequest();
        getPracticeTestRequest.setTestDetailId(testDetailsID);
        getPracticeTestRequest.setTestSectionId(testSectionId);
        // The user id is read from PreferenceStore at call time, not at construction.
        getPracticeTestRequest.setUserId(PreferenceStore.getUserId());

        Dialog dialog = DialogHelper.showProgressDialog(context);
        ApiClientFactory.getInstance().getApiService().getReadingPracticeTest(UrlBuilder.buildUrl("/v1/api/getPracticeTest", 0), getPracticeTestRequest).enqueue(new ApiResponseCallback<GetPracticeTestResponse>() {
            @Override
            public void success(MasterResponse<GetPracticeTestResponse> response) {
                dismissDialog(dialog);
                listener.onSuccessPracticeTestApi(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailPracticeTestApi(exception);
            }
        });
    }
}
