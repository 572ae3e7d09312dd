/*
 * Shows the stored answers of a finished full-test part in an answer-sheet fragment. onCreate
 * picks the Paper key from the title extra, puts the list into the fragment's arguments and adds
 * the fragment; submitting from the sheet, like the home item, closes the screen.
 */
package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;

import app.fragment.AnswerSheetFragment;
import app.listener.AnswerListener;
import app.model.AnswerItem;
import io.paperdb.Paper;

/**
 * The answer sheet of the Listening or Reading part of a full practice test (extra "TestName"),
 * with the user's answers against the correct ones, read from the answers the test stored.
 */
public class ListeningOneGoTestAnswerActivity extends BaseActivity implements AnswerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_go_test_answer);
        String testName = getIntent().getStringExtra("TestName");
        setToolbar(testName);

        // On recreation the fragment manager restores the sheet itself, so it is added only on
        // first creation; otherwise a second copy would be committed.
        if (savedInstanceState == null) {
            // Only a title equal to the Reading label reads the Reading answers; any other title,
            // null included, reads the Listening key.
            boolean isReading = getString(R.string.home_drawer_reading).equals(testName);
            ArrayList<AnswerItem> answers = Paper.book().read(isReading ? "AnswerListOfReading" : "PracticeTestAnswerArrayList");
            Bundle bundle = new Bundle();
            // A missing key reads as null, which becomes an empty list so the fragment always gets
            // one.
            bundle.putParcelableArrayList("ANSWER_LIST", answers != null ? answers : new ArrayList<AnswerItem>());
            bundle.putBoolean("SHOW_ANSWER_FRAGMENT", true);
            AnswerSheetFragment fragment = new AnswerSheetFragment();
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragmentContainer, fragment, AnswerSheetFragment.class.getName());
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAnswerFragmentDestroy(ArrayList<AnswerItem> answers) {
    }

    @Override
    public void onAnswerSubmit(ArrayList<AnswerItem> answers) {
        finish();
    }
}
