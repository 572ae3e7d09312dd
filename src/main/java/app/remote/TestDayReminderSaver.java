/*
 * Turns a stored test-day reminder into a save request and posts it, showing a progress dialog
 * until either callback dismisses it and tells the listener. The reminder and the speaking flag
 * are fixed at construction, so each saver sends exactly one reminder. To save the speaking test
 * and the other tests, create two savers, one with speaking true and one with false. The request
 * is built when saveTestDay runs, so it uses the stored user id as it is at that moment rather
 * than at construction.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.core.PreferenceStore;
import app.listener.SaveTestDayReminderListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.databasemodel.TestDayRemainderModel;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.SaveTestDayReminderModel;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.SaveTestDayReminderDataResponse;

/**
 * Sends one test-day reminder (the speaking test or the other tests: date and time, city and
 * venue) to the server and reports the result to the listener, behind a progress dialog.
 */
public class TestDayReminderSaver {

    private final Context context;
    private final SaveTestDayReminderListener listener;
    private final TestDayRemainderModel reminder;
    private final boolean speaking;

    public TestDayReminderSaver(Context context, SaveTestDayReminderListener listener,
                                TestDayRemainderModel reminder, boolean speaking) {
        this.context = context;
        this.listener = listener;
        this.reminder = reminder;
        this.speaking = speaking;
    }

    /**
     * Dismisses only a showing dialog and ignores an IllegalArgumentException, as raised when its
     * window is already detached. This lets the listener call after it still run.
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
     * The reminder's exam date already holds the test's day and time.
     */
    private SaveTestDayReminderModel buildRequest() {
        // Builds a new request on every call, so calling saveTestDay twice sends two requests with
        // the same reminder values.
        SaveTestDayReminderModel request = new SaveTestDayReminderModel();
        request.setUserId(PreferenceStore.getUserId());
        // The speaking flag tells the server which of the two reminders this is; the rest of the
        // fields have the same shape for both.
        request.setSpeaking(speaking);
        // The exam date is copied straight across as the test date and time, with no formatting
        // here.
        request.setTestDateTime(reminder.getExamDate());
        request.setCity(reminder.getCity());
        request.setTestLocation(reminder.getLocation());
        return request;
    }

    public void saveTestDay() {
        // Shown before the request is built and enqueued, so it is already up while the request is
        // assembled and sent.
        Dialog dialog = DialogHelper.showProgressDialog(context);
        ApiClientFactory.getInstance().getApiService().saveTestDayData(UrlBuilder.buildUrl("/api/testreminderdata", 0), buildRequest())
                .enqueue(new ApiResponseCallback<SaveTestDayReminderDataResponse>() {
                    @Override
                    public void success(MasterResponse<SaveTestDayReminderDataResponse> response) {
                        dismissDialog(dialog);
                        listener.onSuccessSaveData(response.getResponseData());
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        listener.onFailSaveData(new IELTSException(errorCode, message));
                    }
                });
    }
}
