package app.listener;

import com.fenlelio.ieltsprep.exception.IELTSException;

import java.util.ArrayList;

import app.model.PracticeTestRecord;

/**
 * Receives the practice tests of a section, or the failure of the request.
 */
public interface PracticeTestListListener {
    void onSuccessGetPracticeTestListAsyncTaskListener(ArrayList<PracticeTestRecord> practiceTestRecords);

    void onFailGetPracticeTestListAsyncTaskListener(IELTSException exception);
}
