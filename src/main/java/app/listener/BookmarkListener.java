/*
 * Reports the outcome of adding or deleting a bookmark: the exception, or whether it was added
 * plus the Bookmark.
 */
package app.listener;

import app.model.Bookmark;

public interface BookmarkListener {
    void onFailAddOrDeleteBookMark(Exception exception);

    void onSuccessAddOrDeleteBookMark(boolean added, Bookmark bookmarkModel);
}
