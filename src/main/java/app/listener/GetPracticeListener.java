/*
 * Result of fetching a practice test: an IELTSException on failure, or the GetPracticeTestResponse
 * on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;

public interface GetPracticeListener {
    void onFailGetPractice(IELTSException error);

    void onSuccessGetPractice(GetPracticeTestResponse practiceTestResponse);
}
