/*
 * Static facade that passes every read and write of shared app data (profile, bookmarks, tiles,
 * topics, test and question data, context and file directory) to the AppStateHolder singleton.
 */
package app.core;

import android.app.Application;
import android.content.Context;

import app.model.AnsweredQuestion;
import app.model.PartData;
import app.model.QuestionPart2;
import app.model.UserProfile;
import app.state.AppStateHolder;

import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields of its own. Each method looks up AppStateHolder.getInstance() on every call, so
 * callers always see whatever the holder stores at that moment.
 */
public class AppState {

    public static List<String> getStringList() {
        return AppStateHolder.getInstance().getStringList();
    }

    /**
     * The context and the file directory come from the holder, which receives the Application
     * through initialize. What they return before that call depends on AppStateHolder.
     */
    public static Context getContext() {
        return AppStateHolder.getInstance().getContext();
    }

    public static List<AnsweredQuestion> getBookmarks() {
        return AppStateHolder.getInstance().getBookmarks();
    }

    public static List<TilesData> getTiles() {
        return AppStateHolder.getInstance().getTiles();
    }

    public static UserProfile getProfile() {
        return AppStateHolder.getInstance().getProfile();
    }


    public static File getFileDir() {
        return AppStateHolder.getInstance().getFileDir();
    }

    public static GetWritingAttemptedResponseData getWritingAttempt() {
        return AppStateHolder.getInstance().getWritingAttempt();
    }

    public static ModelQuestionAnswer getQuestionAnswer() {
        return AppStateHolder.getInstance().getQuestionAnswer();
    }

    public static ArrayList<QuestionPart2> getQuestionParts() {
        return AppStateHolder.getInstance().getQuestionParts();
    }

    public static TestResponse getTestResponse() {
        return AppStateHolder.getInstance().getTestResponse();
    }

    public static GetPracticeTestResponse getPracticeTest() {
        return AppStateHolder.getInstance().getPracticeTest();
    }

    public static ArrayList<PartData> getTopics() {
        return AppStateHolder.getInstance().getTopics();
    }

    /**
     * Delegates entirely to the holder's clearState; that method decides which values are reset.
     */
    public static void clearState() {
        AppStateHolder.getInstance().clearState();
    }

    /**
     * Setters hand the object straight to the holder, so a later set replaces the earlier value
     * for every caller of the matching getter.
     */
    public static void setProfile(UserProfile profile) {
        AppStateHolder.getInstance().setProfile(profile);
    }

    public static void setQuestionAnswer(ModelQuestionAnswer questionAnswer) {
        AppStateHolder.getInstance().setQuestionAnswer(questionAnswer);
    }

    public static void setQuestionParts(ArrayList<QuestionPart2> questionParts) {
        AppStateHolder.getInstance().setQuestionParts(questionParts);
    }

    public static void setTestResponse(TestResponse testResponse) {
        AppStateHolder.getInstance().setTestResponse(testResponse);
    }

    public static void setPracticeTest(GetPracticeTestResponse practiceTest) {
        AppStateHolder.getInstance().setPracticeTest(practiceTest);
    }

    public static void setStringList(List<String> stringList) {
        AppStateHolder.getInstance().setStringList(stringList);
    }


    /**
     * The only method here that passes the Application to the holder.
     */
    public static void initialize(Application application) {
        AppStateHolder.getInstance().initialize(application);
    }

    /**
     * Bookmarks kept here are AnsweredQuestion objects, held apart from the preference entries
     * that BookmarkService writes.
     */
    public static void setBookmarks(List<AnsweredQuestion> bookmarks) {
        AppStateHolder.getInstance().setBookmarks(bookmarks);
    }

    public static void setTiles(List<TilesData> tiles) {
        AppStateHolder.getInstance().setTiles(tiles);
    }

    public static void setWritingAttempt(GetWritingAttemptedResponseData writingAttempt) {
        AppStateHolder.getInstance().setWritingAttempt(writingAttempt);
    }

    public static void setTopics(ArrayList<PartData> topics) {
        AppStateHolder.getInstance().setTopics(topics);
    }
}
