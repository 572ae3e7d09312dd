/*
 * Fetches a quiz for a topic and exercise within a section and forwards it to the listener passed
 * at construction. fetchQuiz parses the section code string to an int, fills the request and shows
 * a progress dialog. In each callback it closes the dialog before forwarding either the response
 * data or an exception built from the error code and message.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.QuizListener;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.TestRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;

public class QuizCall {
    private final Context context;
    private final QuizListener listener;
    /**
     * Held as a String and parsed in fetchQuiz, so it must hold a decimal integer.
     */
    private final String sectionCode;
    private final int topicId;
    private final int detailId;
    private final int exerciseId;
    private final int sectionId;

    public QuizCall(Context context, QuizListener listener, String sectionCode, int topicId, int detailId, int exerciseId, int sectionId) {
        this.context = context;
        this.listener = listener;
        this.sectionCode = sectionCode;
        this.topicId = topicId;
        this.detailId = detailId;
        this.exerciseId = exerciseId;
        this.sectionId = sectionId;
    }

    /**
     * Dismisses only a showing dialog; an IllegalArgumentException from dismiss is swallowed so
     * the listener still gets the result.
     */
    private void dismissDialog(final Dialog dialog) {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
        }
    }

    /**
     * Makes the quiz data api call.
     */
    public void fetchQuiz() {
        // Only the section code, topic id and exercise id go into the request; no user id is set.
        TestRequest request = new TestRequest();
        // Integer.parseInt turns "8" into 8 but throws NumberFormatException for null or text such
        // as "abc". That happens before the dialog is shown, so no dialog is left open, and the
        // listener is not called.
        request.setSectionCode(Integer.parseInt(sectionCode));
        request.setTopicId(topicId);
        request.setExerciseId(exerciseId);
        Dialog dialog = DialogHelper.showProgressDialog(context);


        ApiClientFactory.getInstance().getApiService().getQuizByTopicId(UrlBuilder.buildUrl("/api/getquizbytopicid", 0), request).enqueue(new ApiResponseCallback<TestResponse>() {
            @Override
            public void success(MasterResponse<TestResponse> response) {
                dismissDialog(dialog);
                listener.onSuccessGetQuiz(response.getResponseData());
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailGetQuiz(exception);

            }
        });


    }
}
