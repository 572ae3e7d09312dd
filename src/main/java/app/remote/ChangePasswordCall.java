/*
 * Sends a caller-built change-password request and reports the outcome to the context, which must
 * also implement ChangePasswordListener. changePassword shows a progress dialog and enqueues the
 * request. In either callback it closes the dialog first, then passes on the response data or an
 * exception built from the error code and message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.ChangePasswordListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.ChangePasswordRequest;
import com.fenlelio.ieltsprep.responsemodel.ChangePasswordResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class ChangePasswordCall {


    Context context;
    private final ChangePasswordListener listener;


    public ChangePasswordCall(Context context) {
        this.context = context;
        // The listener is the context itself, so a context that does not implement
        // ChangePasswordListener throws ClassCastException here, at construction.
        listener = (ChangePasswordListener) context;
    }

    /**
     * Closes the dialog only if it is showing; an IllegalArgumentException from dismiss is
     * swallowed so the listener is still notified.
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

    public void changePassword(ChangePasswordRequest request) {
        Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().changePassword(UrlBuilder.buildUrl("/api/changePassword", 0), request)
                .enqueue(new ApiResponseCallback<ChangePasswordResponseData>() {
                    @Override
                    public void success(MasterResponse<ChangePasswordResponseData> response) {
                        dismissDialog(dialog);
                        listener.onChangePasswordAsyncTaskSuccess(response.getResponseData());
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        IELTSException exception = new IELTSException(errorCode, message);
                        listener.onChangePasswordAsyncTaskFail(exception);
                    }
                });
    }
}
