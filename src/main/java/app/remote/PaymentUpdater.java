package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.PaymentUpdateListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.PractiseTestPaymentRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.PracticeTestPaymentData;

/**
 * Reports a completed test purchase to the server and tells the PaymentUpdateListener the outcome.
 */
public class PaymentUpdater {
    private final Context context;
    private final PractiseTestPaymentRequest request;
    private final PaymentUpdateListener listener;

    public PaymentUpdater(Context context, PractiseTestPaymentRequest request, PaymentUpdateListener listener) {
        this.context = context;
        this.request = request;
        this.listener = listener;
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
     * Makes the payment update api call.
     */
    public void updatePayment() {
        final Dialog dialog = DialogHelper.showProgressDialog(context);

        ApiClientFactory.getInstance().getApiService().updatePaymentDetails(UrlBuilder.buildUrl("/api/practicaltestpayment", 0), request).enqueue(new ApiResponseCallback<PracticeTestPaymentData>() {
            @Override
            public void success(MasterResponse<PracticeTestPaymentData> response) {
                dismissDialog(dialog);
                listener.onSuccessPaymentUpdate(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                listener.onFailGetPaymentUpdate(new IELTSException(errorCode, message));
            }
        });
    }
}
