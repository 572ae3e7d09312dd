package app.listener;

import v1.Bookmark;

/**
 * The added flag tells whether the bookmark was added rather than deleted.
 */
public interface BookmarkListener {
    void onFailAddOrDeleteBookMark(Exception exception);

    void onSuccessAddOrDeleteBookMark(boolean added, Bookmark bookmarkModel);
}
