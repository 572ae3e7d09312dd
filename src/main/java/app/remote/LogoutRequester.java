/*
 * Logs the device out with the stored device id while a progress dialog is up. The constructor
 * casts the context to LogoutListener, so a context that doesn't implement it fails with a
 * ClassCastException when the requester is built. Both callbacks dismiss the dialog before they
 * report. Success passes on the response data. An error wraps its code and message in an
 * IELTSException.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.core.PreferenceStore;
import app.listener.LogoutListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.LogoutRequest;
import com.fenlelio.ieltsprep.responsemodel.LogoutResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

/**
 * Logs the device out (POST api/logout) with a progress dialog, and hands the result to the host,
 * which must implement LogoutListener.
 */
public class LogoutRequester {

    private final Context context;
    private final LogoutListener listener;

    public LogoutRequester(Context context) {
        this.context = context;
        listener = (LogoutListener) context;
    }

    /**
     * Dismisses only a dialog that is still showing. An IllegalArgumentException from dismiss is
     * swallowed; Android throws it when the dialog's window is no longer attached, for example
     * after the activity has gone.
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

    public void logout() {
        LogoutRequest logoutRequest = new LogoutRequest();
        logoutRequest.setUserDeviceId(PreferenceStore.getDeviceId());
        // The dialog is shown before the call is enqueued and can't be cancelled by the user, so
        // it stays up until one of the callbacks dismisses it.
        Dialog dialog = DialogHelper.showProgressDialog(context);
        ApiClientFactory.getInstance().getApiService().userLogout(UrlBuilder.buildUrl("/api/logout", 0), logoutRequest)
                .enqueue(new ApiResponseCallback<LogoutResponseData>() {
                    @Override
                    public void success(MasterResponse<LogoutResponseData> response) {
                        dismissDialog(dialog);
                        listener.onSuccessLogout(response.getResponseData());
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        listener.onFailLogout(new IELTSException(errorCode, message));
                    }
                });
    }
}
