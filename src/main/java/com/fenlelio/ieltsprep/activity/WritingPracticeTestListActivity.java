package com.fenlelio.ieltsprep.activity;

/**
 * The Writing practice tests (section 9) of the chosen module; attempted tests offer their
 * previous attempts.
 */
public class WritingPracticeTestListActivity extends SpeakingPracticeTestListActivity {

    @Override
    protected int listSectionCode() {
        return 9;
    }

    @Override
    protected String listTitle() {
        return "Practise the Writing Test";
    }

    @Override
    protected String listName() {
        return "Writing";
    }
}
