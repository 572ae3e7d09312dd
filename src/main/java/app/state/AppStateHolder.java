/*
 * Keeps one process-wide instance that holds the application context, a logging flag and the data
 * objects that screens pass to each other. initialize must run before getContext or getFileDir is
 * useful. Until then the context is null and getFileDir throws a NullPointerException. Each setter
 * stores the reference it is given without copying it, so a caller that changes a list after
 * setting it changes the shared value too. clearState resets every data field to null but keeps
 * the context and the logging flag.
 */
package app.state;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.model.AnsweredQuestion;
import app.model.PartData;
import app.model.QuestionPart2;
import app.model.UserProfile;

import com.fenlelio.ieltsprep.responsemodel.GetPracticeTestResponse;
import com.fenlelio.ieltsprep.responsemodel.GetWritingAttemptedResponseData;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;
import com.fenlelio.ieltsprep.responsemodel.TilesData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder behind AppState: the application context and the values the screens share.
 */
public class AppStateHolder {

    /**
     * Created eagerly when the class loads, so getInstance always returns the same non-null
     * object.
     */
    private static final AppStateHolder instance = new AppStateHolder();

    /**
     * Holds the application context rather than an activity, so keeping it for the whole process
     * doesn't hold on to a screen.
     */
    private Context context;
    private boolean loggingEnabled;
    private List<String> stringList;
    private List<AnsweredQuestion> bookmarks;
    private List<TilesData> tiles;
    private UserProfile profile;
    private GetWritingAttemptedResponseData writingAttempt;
    private ModelQuestionAnswer questionAnswer;
    private ArrayList<QuestionPart2> questionParts;
    private TestResponse testResponse;
    private GetPracticeTestResponse practiceTest;
    private ArrayList<PartData> topics;

    public static AppStateHolder getInstance() {
        return instance;
    }

    /**
     * Keeps the application context; logging follows the app's debuggable flag.
     */
    public void initialize(Application application) {
        context = application.getApplicationContext();
        // Masks out the debuggable bit: with FLAG_DEBUGGABLE set in the flags the result is
        // non-zero and logging is on; in a build without it the AND gives 0 and logging is off.
        loggingEnabled = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Depends on initialize having set the context; before that this throws a
     * NullPointerException.
     */
    public File getFileDir() {
        return context.getFilesDir();
    }

    /**
     * Drops the shared values; the context stays.
     */
    public void clearState() {
        // Every data field goes back to null, so getters return null until they are set again.
        // Callers have to handle null after a clear.
        stringList = null;
        bookmarks = null;
        tiles = null;
        profile = null;
        writingAttempt = null;
        questionAnswer = null;
        questionParts = null;
        testResponse = null;
        practiceTest = null;
        topics = null;
    }

    public List<String> getStringList() {
        return stringList;
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
    }

    public List<AnsweredQuestion> getBookmarks() {
        return bookmarks;
    }

    public void setBookmarks(List<AnsweredQuestion> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public List<TilesData> getTiles() {
        return tiles;
    }

    public void setTiles(List<TilesData> tiles) {
        this.tiles = tiles;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public GetWritingAttemptedResponseData getWritingAttempt() {
        return writingAttempt;
    }

    public void setWritingAttempt(GetWritingAttemptedResponseData writingAttempt) {
        this.writingAttempt = writingAttempt;
    }

    public ModelQuestionAnswer getQuestionAnswer() {
        return questionAnswer;
    }

    public void setQuestionAnswer(ModelQuestionAnswer questionAnswer) {
        this.questionAnswer = questionAnswer;
    }

    public ArrayList<QuestionPart2> getQuestionParts() {
        return questionParts;
    }

    public void setQuestionParts(ArrayList<QuestionPart2> questionParts) {
        this.questionParts = questionParts;
    }

    public TestResponse getTestResponse() {
        return testResponse;
    }

    public void setTestResponse(TestResponse testResponse) {
        this.testResponse = testResponse;
    }

    public GetPracticeTestResponse getPracticeTest() {
        return practiceTest;
    }

    public void setPracticeTest(GetPracticeTestResponse practiceTest) {
        this.practiceTest = practiceTest;
    }

    public ArrayList<PartData> getTopics() {
        return topics;
    }

    public void setTopics(ArrayList<PartData> topics) {
        this.topics = topics;
    }
}
