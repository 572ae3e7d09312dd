/*
 * Loads one practice test for the stored user and passes it to the listener. The test is
 * identified by the detail and section ids fixed at construction. fetchPracticeTest builds the
 * request through buildRequest and shows a progress dialog. In each callback it closes the dialog
 * before forwarding either the response data or an exception made from the error code and message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.core.PreferenceStore;
import app.listener.GetPracticeListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class PracticeTestCall {
    private final Context context;
    private final GetPracticeListener listener;
    private final int testDetailId;
    private final int testSectionId;
    private int retryCount = 0;


    public PracticeTestCall(Context context, GetPracticeListener listener, int testDetailId, int testSectionId) {
        this.context = context;
        this.listener = listener;
        this.testDetailId = testDetailId;
        this.testSectionId = testSectionId;
    }

    /**
     * Closes the dialog only if it is showing; an IllegalArgumentException from dismiss is
     * swallowed so the callback goes on to the listener.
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
     * The user id is read from PreferenceStore each time this runs, so a fetch uses whichever user
     * is stored at that moment, while the two ids stay those given to the constructor.
     */
    private static GetPracticeTestRequest buildRequest(int testDetailId, int testSectionId) {
        GetPracticeTestRequest request = new GetPracticeTestRequest();
        request.setTestDetailId(testDetailId);
        request.setTestSectionId(testSectionId);
        request.setUserId(PreferenceStore.getUserId());
        return request;
    }

    /**
     * Makes the practice-test data api call.
     */
    public void fetchPracticeTest() {
        GetPracticeTestRequest request = buildRequest(testDetailId, testSectionId);
        // The anonymous callback captures this dialog, and it stays open until either callback
        // closes it.
        final Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().getPracticeTest(UrlBuilder.buildUrl("/v1/api/getPracticeTest", 0), request).enqueue(new ApiResponseCallback<GetPracticeTestResponse>() {
            @Override
            public void success(MasterResponse<GetPracticeTestResponse> response) {
                dismissDialog(dialog);
                listener.onSuccessGetPractice(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailGetPractice(exception);
            }
        });

    }
}
