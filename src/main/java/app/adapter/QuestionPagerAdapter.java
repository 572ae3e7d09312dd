package app.adapter;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.fenlelio.ieltsprep.activity.VocublaryPracticeTestActivity;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;

import java.util.ArrayList;

import app.core.BookmarkService;
import app.core.ExerciseApi;
import app.fragment.QuestionCardFragment;

import app.model.AnswerModel;
import app.model.QuestionItem;

/**
 * Pages through the questions of a set. The answer model at each position
 * belongs to the question at the same position:
 * question1 = answerModel1,
 * question2 = answerModel2
 * ....
 */
public class QuestionPagerAdapter extends FragmentStatePagerAdapter
{

    private ArrayList<QuestionItem> questions;
    private QuestionItem            currentQuestion;
    private QuestionCardFragment    currentFragment;
    private int                     currentPosition;
    private int       count;
    private String    testType;
    private String    infoPart;
    private SparseArray fragmentCache = new SparseArray<QuestionCardFragment>();
    private ArrayList<AnswerModel> answerModels;



    public QuestionPagerAdapter(FragmentManager fc, QuestionSet data, String testType, VocublaryPracticeTestActivity activity)
    {

       super(fc);


        this.infoPart      = data.getInfoPart();

        initQuestions(data, testType);

        // check if user has selected any values
        answerModels = activity.getAnswerModelListInstance();

        // Answer models already held by the activity are reused, so earlier answers survive when
        // the adapter is re-created. Only a null or empty list is rebuilt from the questions.
        // Entry i must belong to question i.
        if(this.answerModels == null || (answerModels !=null && answerModels.isEmpty()))
        {
            answerModels = ExerciseApi.toExerciseItems(this.questions);
        }
    }


    private void initQuestions(QuestionSet data, String testType)
    {
        questions   = (ArrayList<QuestionItem>) BookmarkService.toQuestionList(data.getQuestions());
        // The page count is fixed here. Later changes to questions are not reflected.
        count       = questions.size();
        this.testType = testType;

        if (testType != null)
        {
            switch (testType)
            {
                case "Single_FB":
                case "Single_FB_Options":
                    break;
            }
        }
    }

    // removes the page at the position
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        // Keeps fragmentCache in step with the pages. The entry is dropped before delegating, and
        // instantiateItem stores each fragment it returns.
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    // number of pages
    @Override
    public int getCount()
    {
        return count;
    }

    // creates or restores the page at the position
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        QuestionCardFragment fragment = (QuestionCardFragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    // builds the fragment for the page at the position
    @Override
    public Fragment getItem(int position)
    {
        currentPosition = position;
        currentQuestion = questions.get(position);

        if (currentQuestion != null)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_QUESTION_DATA", currentQuestion);
            bundle.putInt("KEY_FRAGMENT_POSITION", position);
            bundle.putString("BUNDLE_KEY_TEST_TYPE", testType);
            // Each page gets the answer model at its own position, so the list must be at least as
            // long as questions.
            bundle.putParcelable("KEY_ANSWER_MODEL", answerModels.get(position));
            bundle.putString("KEY_INFO_PART", infoPart);

            currentFragment = QuestionCardFragment.newInstance(bundle);


        }
        return currentFragment;
    }


    public ArrayList<AnswerModel> getAnswerModels()
    {
        return answerModels;
    }
}
