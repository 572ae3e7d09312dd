/*
 * Single callback that delivers a list position together with its Bookmark for an attempt result.
 */
package app.listener;

import app.model.Bookmark;

public interface AttemptResultListener {
    void onAttemptResult(int position, Bookmark bookmarkModel);
}
