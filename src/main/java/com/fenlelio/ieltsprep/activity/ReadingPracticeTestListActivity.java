package com.fenlelio.ieltsprep.activity;

import app.core.AppState;

/**
 * The Reading practice tests (section 8) of the chosen module (Academic or General Training).
 */
public class ReadingPracticeTestListActivity extends SpeakingPracticeTestListActivity {

    @Override
    protected int listSectionCode() {
        return 8;
    }

    @Override
    protected String listTitle() {
        return "Practise the Reading Test";
    }

    @Override
    protected String listName() {
        return "Reading";
    }

    /**
     * The reading test screen reuses a test held in AppState, so it is dropped before another
     * test is opened.
     */
    @Override
    protected void showPracticeListeningTestOnPositionBasis(int position) {
        AppState.setPracticeTest(null);
        super.showPracticeListeningTestOnPositionBasis(position);
    }
}
