/*
 * Fragment-to-host callbacks: a generic Bundle interaction, an article selection with its
 * position, title and ListItem, and an error-layout request that takes an error type and
 * optionally a message.
 */
package app.listener;

import android.os.Bundle;

import com.fenlelio.ieltsprep.responsemodel.ListItem;

public interface InteractionListener {
    void onFragmentInteraction(Bundle bundle);

    void onHomeActivityArticleSelection(int position, String title, ListItem listItem);

    void onShowErrorLayout(int errorType);

    void onShowErrorLayout(int errorType, String message);
}
