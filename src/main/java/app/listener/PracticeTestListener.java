/*
 * Outcome of the practice test API call: an IELTSException on failure, or the
 * GetPracticeTestResponse on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;

public interface PracticeTestListener {
    void onFailPracticeTestApi(IELTSException error);

    void onSuccessPracticeTestApi(GetPracticeTestResponse getPracticeTestResponse);
}
