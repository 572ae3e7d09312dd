/*
 * Callbacks that receive the AnswerItem list, one when a fragment is destroyed and one on submit.
 */
package app.listener;

import java.util.ArrayList;

import app.model.AnswerItem;

public interface AnswerListener {
    void onAnswerFragmentDestroy(ArrayList<AnswerItem> answers);

    void onAnswerSubmit(ArrayList<AnswerItem> answers);
}
