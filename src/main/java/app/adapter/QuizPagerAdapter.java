/*
 * Supplies one QuizCardFragment per question page, giving each fragment a Bundle with its
 * question, its answer model and its position. Answer models come from the activity when it
 * already holds a non-empty list, and otherwise are built from the questions, so an existing list
 * is kept. instantiateItem and destroyItem keep a position-to-fragment map of live pages for
 * getFragmentAt. getItem also records the title of the last question it built, which getTitle
 * returns.
 */
package app.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.core.ExerciseApi;
import app.fragment.QuizCardFragment;
import app.model.AnswerModel;
import app.model.QuestionItem;

import com.fenlelio.ieltsprep.activity.QuizActivity;

import java.util.ArrayList;

/**
 * Adapter for QuizActivity.
 */

public class QuizPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<QuestionItem> questions;
    private ArrayList<AnswerModel> answers;
    private QuizCardFragment currentFragment;
    private QuestionItem currentQuestion;
    private String currentTitle;
    private int currentPosition;
    /**
     * Stays 0 when questions is null, so the pager is empty; otherwise it is pagerSize. getItem
     * indexes both questions and answers by position, so each needs at least pagerSize entries.
     */
    private int count;
    private SparseArray fragmentMap;

    public QuizPagerAdapter(FragmentManager fragmentManager, ArrayList<QuestionItem> questions,
                            int pagerSize, QuizActivity activity) {

        super(fragmentManager);
        this.questions = questions;

        fragmentMap = new SparseArray<>();

        ArrayList<AnswerModel> temp = activity.getAnswerModelListInstance();
        answers = temp;

        // If temp is null OR temp is not null and empty both case is same (not initialized)
        if ((temp == null) || (temp != null && temp.isEmpty())) {
            answers = ExerciseApi.toExerciseItems(questions);
        }

        if (questions != null) {
            this.count = pagerSize;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The page is dropped from the map before the superclass removes it, so the map only holds
        // live pages.
        fragmentMap.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem, which is why the map is filled here and not in getItem.
        QuizCardFragment fragment = (QuizCardFragment) super.instantiateItem(container, position);
        fragmentMap.put(position, fragment);
        return fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem runs only when the pager creates a new fragment, so these current fields
        // describe the last page created, which may not be the visible one.
        currentPosition = position;
        currentQuestion = questions.get(position);
        currentTitle = currentQuestion.getTitle();
        if (currentQuestion != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_QUESTION_DATA", currentQuestion);
            bundle.putParcelable("KEY_ANSWER_MODEL", answers.get(position));
            bundle.putInt("KEY_FRAGMENT_POSITION", position);
            currentFragment = QuizCardFragment.newInstance(bundle);
        }
        return currentFragment;
    }

    public ArrayList<AnswerModel> getAnswers() {
        return answers;
    }

    public String getTitle() {
        return currentTitle;
    }

    public void setTitle(String title) {
        this.currentTitle = title;
    }

    public QuizCardFragment getFragmentAt(int position) {
        // Returns null for any position whose page is not currently instantiated.
        return (QuizCardFragment) fragmentMap.get(position);
    }
}
