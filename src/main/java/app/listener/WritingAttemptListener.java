/*
 * Outcome of the writing attempts API call: an IELTSException on failure, or the
 * GetWritingAttemptedResponseData on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;

public interface WritingAttemptListener {
    void onFailAPiHit(IELTSException error);

    void onSuccessfullHitOfApi(GetWritingAttemptedResponseData getWritingAttemptedResponseData);
}
