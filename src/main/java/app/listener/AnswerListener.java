package app.listener;

import java.util.ArrayList;

import v1.AnswerItem;

/**
 * Receives the answer list both on submit and when the fragment is destroyed.
 */
public interface AnswerListener {
    void onAnswerFragmentDestroy(ArrayList<AnswerItem> answers);

    void onAnswerSubmit(ArrayList<AnswerItem> answers);
}
