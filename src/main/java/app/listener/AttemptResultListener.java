package app.listener;

import v1.Bookmark;

/**
 * Reports an attempt result for the bookmark at the given position.
 */
public interface AttemptResultListener {
    void onAttemptResult(int position, Bookmark bookmarkModel);
}
