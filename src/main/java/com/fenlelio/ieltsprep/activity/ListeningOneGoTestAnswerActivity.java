package com.fenlelio.ieltsprep.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import app.fragment.AnswerSheetFragment;
import app.listener.AnswerListener;
import app.model.AnswerItem;

import com.fenlelio.ieltsprep.R;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * The answer sheet of a one-go Listening or Reading test, opened from the one-go results. The
 * extra "TestName" (home_drawer_listening or home_drawer_reading) picks the answer list the test
 * stored in Paper.
 */
public class ListeningOneGoTestAnswerActivity extends BaseActivity implements AnswerListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listening_one_go_test_answer);
        String testName = getIntent().getStringExtra("TestName");
        setToolbar(testName);
        if (savedInstanceState == null) {
            ArrayList<AnswerItem> answers = Paper.book().read(
                    getString(R.string.home_drawer_listening).equals(testName)
                            ? "PracticeTestAnswerArrayList" : "AnswerListOfReading");
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("ANSWER_LIST", answers);
            bundle.putBoolean("SHOW_ANSWER_FRAGMENT", true);
            AnswerSheetFragment fragment = new AnswerSheetFragment();
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment, AnswerSheetFragment.class.getName());
            transaction.commit();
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

    /**
     * The sheet's button reads "Hide answers" here, so it closes the sheet.
     */
    @Override
    public void onAnswerSubmit(ArrayList<AnswerItem> answers) {
        finish();
    }

    @Override
    public void onAnswerFragmentDestroy(ArrayList<AnswerItem> answers) {
    }
}
