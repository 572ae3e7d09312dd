package app.listener;

/**
 * A writing screen that hosts WritingAnswerFragment: it gives the sheet the current task's model
 * answer and closes the sheet.
 */
public interface WritingAnswerHost {
    String getCurrentAnswer();

    void performSlideDownOperation();
}
