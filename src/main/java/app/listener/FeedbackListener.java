/*
 * Feedback submission outcome; a failure hands back the exception along with the feedback text and
 * type.
 */
package app.listener;

public interface FeedbackListener {
    void onFailFeedbackSubmit(Exception exception, String feedbackText, String feedbackType);

    void onSuccessFeedbackSubmit();
}
