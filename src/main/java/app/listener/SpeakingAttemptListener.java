/*
 * Outcome of the speaking attempts API call: an IELTSException on failure, or the
 * GetSpeakingAttemptedTestResponseData on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetSpeakingAttemptedTestResponseData;

public interface SpeakingAttemptListener {
    void onFailAPiHit(IELTSException error);

    void onSuccessfullHitOfApi(GetSpeakingAttemptedTestResponseData getSpeakingAttemptedTestResponseData);
}
