/*
 * Outcome of a payment update: an IELTSException on failure, or the PracticeTestPaymentData on
 * success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.PracticeTestPaymentData;

public interface PaymentUpdateListener {
    void onFailGetPaymentUpdate(IELTSException error);

    void onSuccessPaymentUpdate(PracticeTestPaymentData practiceTestPaymentData);
}
