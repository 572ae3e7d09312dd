package app.callback;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.DeleteAccountResponseData;

/**
 * Receives the result of a delete-account request.
 */
public interface DeleteAccountTaskListener {
    void onSuccessDeleteAccount(DeleteAccountResponseData response);

    void onFailDeleteAccount(IELTSException exception);
}
