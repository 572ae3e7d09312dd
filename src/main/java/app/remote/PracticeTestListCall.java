/*
 * Loads the list of practice tests for one section code and hands the converted records to the
 * listener. fetchPracticeTestList builds the request with buildRequest and shows a progress
 * dialog. On success it converts the raw response list through PracticeTestApi, stores how many
 * records the section has, and passes the records on. On error it passes an exception built from
 * the error code and message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.PracticeTestListListener;
import app.core.PracticeTestApi;
import app.core.PreferenceStore;
import app.model.PracticeTestRecord;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetPracticeTestListRequest;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestListResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

import java.util.ArrayList;

public class PracticeTestListCall {

    private final Context context;
    private final PracticeTestListListener listener;
    private final int sectionCode;

    /**
     * @param context     the UI context used for showing the progress dialog
     * @param listener    the listener that should receive the result
     * @param sectionCode the section code the list is requested for
     */
    public PracticeTestListCall(Context context, PracticeTestListListener listener, int sectionCode) {
        this.context = context;
        this.listener = listener;
        this.sectionCode = sectionCode;
    }

    /**
     * Only a showing dialog is dismissed; an IllegalArgumentException from dismiss is swallowed so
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
     * Integer.parseInt("8") and ("9") evaluate to 8 and 9. Section codes 8 and 9 send the stored
     * test type along with section code and user id, and any other code sends only section code
     * and user id. For example, 9 takes the second branch and includes
     * PreferenceStore.getTestType(), while 3 falls through to the last branch.
     */
    private static GetPracticeTestListRequest buildRequest(int sectionCode) {
        if (sectionCode == Integer.parseInt("8")) {
            GetPracticeTestListRequest request = new GetPracticeTestListRequest();
            request.setSectionCode(sectionCode);
            request.setUserId(PreferenceStore.getUserId());
            request.setPracticeTestType(PreferenceStore.getTestType());
            return request;
        } else if (sectionCode == Integer.parseInt("9")) {
            GetPracticeTestListRequest request = new GetPracticeTestListRequest();
            request.setSectionCode(sectionCode);
            request.setUserId(PreferenceStore.getUserId());
            request.setPracticeTestType(PreferenceStore.getTestType());
            return request;
        } else {
            GetPracticeTestListRequest request = new GetPracticeTestListRequest();
            request.setSectionCode(sectionCode);
            request.setUserId(PreferenceStore.getUserId());
            return request;
        }
    }

    /**
     * Makes the practice test list api call.
     */
    public void fetchPracticeTestList() {
        GetPracticeTestListRequest request = buildRequest(sectionCode);
        final Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().getPracticeTestList(UrlBuilder.buildUrl("/v1/api/getpracticetestlistbysectioncode", 0), request).enqueue(new ApiResponseCallback<ArrayList<GetPracticeTestListResponse>>() {
            @Override
            public void success(MasterResponse<ArrayList<GetPracticeTestListResponse>> response) {
                dismissDialog(dialog);
                // When the conversion yields null, no count is stored but the listener still
                // receives null, so listeners must accept a null list.
                ArrayList<PracticeTestRecord> result = PracticeTestApi.toPracticeTestRecords(response.getResponseData());
                if (result != null) {
                    // The stored count is the size of the converted list; for example, 12 records
                    // for section 8 store 12 under code 8.
                    PracticeTestApi.saveTestCount(sectionCode, result.size());
                }
                listener.onSuccessGetPracticeTestListAsyncTaskListener(result);
            }

            @Override
            public void error(String errorCode, String message) {
                // The dialog is closed before the listener runs, so a listener that shows its own
                // error UI does not find the progress dialog still on top.
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailGetPracticeTestListAsyncTaskListener(exception);
            }
        });
    }
}
