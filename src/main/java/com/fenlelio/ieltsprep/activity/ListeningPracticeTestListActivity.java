package com.fenlelio.ieltsprep.activity;

/**
 * The Listening practice tests (section 1): the practice test list screen for its section.
 */
public class ListeningPracticeTestListActivity extends SpeakingPracticeTestListActivity {

    @Override
    protected int listSectionCode() {
        return 1;
    }

    @Override
    protected String listTitle() {
        return "Practise the Listening Test";
    }

    @Override
    protected String listName() {
        return "Listening";
    }
}
