/*
 * Quiz loading outcome: the exception on failure, or the TestResponse on success.
 */
package app.listener;

import com.fenlelio.ieltsprep.responsemodel.TestResponse;

public interface QuizListener {
    void onFailGetQuiz(Exception exception);

    void onSuccessGetQuiz(TestResponse testResponse);
}
