/*
 * Asks the server to delete the stored user's account and reports the result to the context, which
 * must implement DeleteAccountTaskListener. deleteAccount builds the request from the user id in
 * PreferenceStore and shows a progress dialog while the call runs. In each callback it closes the
 * dialog before forwarding the response data, or an exception built from the error code and
 * message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.callback.DeleteAccountTaskListener;
import app.core.PreferenceStore;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.DeleteAccountRequest;
import com.fenlelio.ieltsprep.responsemodel.DeleteAccountResponseData;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class DeleteAccountCall {


    Context context;
    private final DeleteAccountTaskListener listener;

    public DeleteAccountCall(Context context) {
        this.context = context;
        // The listener is the context itself, so a context that does not implement
        // DeleteAccountTaskListener fails here with ClassCastException.
        listener = (DeleteAccountTaskListener) context;
    }

    /**
     * Only a showing dialog is dismissed; an IllegalArgumentException from dismiss is swallowed so
     * the listener callback still runs.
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

    public void deleteAccount() {
        DeleteAccountRequest deleteAccountRequest = new DeleteAccountRequest();
        // The user id is read at call time and passed as text through String.valueOf.
        deleteAccountRequest.setUserId(String.valueOf(PreferenceStore.getUserId()));
        Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().deleteAccount(UrlBuilder.buildUrl("/api/deleteUserAccount", 2), deleteAccountRequest)
                .enqueue(new ApiResponseCallback<DeleteAccountResponseData>() {
                    @Override
                    public void success(MasterResponse<DeleteAccountResponseData> response) {
                        dismissDialog(dialog);
                        listener.onSuccessDeleteAccount(response.getResponseData());
                    }

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        IELTSException exception = new IELTSException(errorCode, message);
                        listener.onFailDeleteAccount(exception);
                    }
                });

    }
}
