package com.fenlelio.ieltsprep.activity;

import app.core.PreferenceStore;
import io.paperdb.Paper;

/**
 * The full practice tests, taken in one go: row n starts Listening test n, then Reading, Writing
 * and Speaking test n follow through the five-minute timer screens.
 */
public class OneGoTestListActivity extends SpeakingPracticeTestListActivity {

    @Override
    protected int listSectionCode() {
        return 1;
    }

    @Override
    protected String listAdapterCode() {
        return "10";
    }

    @Override
    protected String listTitle() {
        return "Full Practice Test";
    }

    @Override
    protected String listName() {
        return "OneGoTest";
    }

    /**
     * Starts a new full test: one-go mode on, nothing saved yet, and the answers of an earlier
     * full test dropped. PracticeTestListAdapter has stored the test number.
     */
    @Override
    protected void showPracticeListeningTestOnPositionBasis(int position) {
        PreferenceStore.setOneGoTest(true);
        PreferenceStore.setIsFullTestLive(true);
        PreferenceStore.setListeningSaved(false);
        PreferenceStore.setReadingSaved(false);
        PreferenceStore.setWritingSaved(false);
        PreferenceStore.setSpeakingSaved(false);
        for (String key : new String[]{"AnswerResult", "PracticeTestAnswerArrayList", "TestID", "Position",
                "AnswerResultOfReading", "AnswerListOfReading", "TestIDOfReading", "PositionOfReading",
                "CompleteToolBarName"}) {
            Paper.book().delete(key);
        }
        super.showPracticeListeningTestOnPositionBasis(position);
    }
}
