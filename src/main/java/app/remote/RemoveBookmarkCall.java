/*
 * Deletes a bookmark on the server by its id. On success it records the badge change in the
 * background, removes the bookmark locally, notifies the listener with the add flag false and
 * offers the earned-badge screen. The context is cast to BookmarkListener, BaseActivity and
 * BadgeListener, so it must be all three. A progress dialog covers the request and is closed first
 * in both callbacks.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.BadgeListener;
import app.core.BadgeService;
import app.core.BookmarkService;
import app.listener.BookmarkListener;
import app.model.Bookmark;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.RemoveBookmarkRequest;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

public class RemoveBookmarkCall {

    private final Context context;
    private final Bookmark item;
    private final BookmarkListener listener;
    private final BaseActivity activity;

    /**
     * @param context the UI context (expected to be both an Activity and the
     *                {@link BadgeListener} implementation)
     * @param item    the {@link Bookmark} to remove
     */
    public RemoveBookmarkCall(Context context, Bookmark item) {
        this.item = item;
        this.context = context;
        listener = (BookmarkListener) context;
        // Both casts run at construction, so a context that lacks either type fails here with
        // ClassCastException; the BadgeListener cast runs only on success.
        activity = (BaseActivity) context;
    }

    /**
     * Closes the dialog only if it is showing; an IllegalArgumentException from dismiss is
     * swallowed so the callback continues.
     */
    private void dismissDialog(final Dialog dialog) {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                return;
            }
        }
    }

    /**
     * Only the bookmark id is sent, so the item must already carry the server-assigned id, such as
     * the one AddBookmarkCall writes on success.
     */
    private static RemoveBookmarkRequest buildRequest(Bookmark item) {
        RemoveBookmarkRequest request = new RemoveBookmarkRequest();
        request.setBookmarkId(item.getBookmarkId());
        return request;
    }

    /**
     * Removes the bookmark through the api.
     */
    public void removeBookmark() {
        final RemoveBookmarkRequest request = buildRequest(item);
        Dialog dialog = DialogHelper.showProgressDialog(context);
        // The response body is a raw JsonObject and is never read; only success or error matters.
        ApiClientFactory.getInstance().getApiService().removeBookMark(UrlBuilder.buildUrl("/api/removebookmark", 0), request).enqueue(new ApiResponseCallback<com.google.gson.JsonObject>() {
            @Override
            public void success(MasterResponse<com.google.gson.JsonObject> response) {
                dismissDialog(dialog);
                // The badge record runs on its own thread with "false" and reads the id from the
                // captured request; its exceptions are only printed and do not reach the listener.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BadgeService.recordBookmarkBadge(request.getBookmarkId(), "false");
                        } catch (IELTSException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
                // The local removal happens before the listener is called, so by the time the
                // listener runs the bookmark is already gone from the store.
                BookmarkService.removeBookmark(item);
                listener.onSuccessAddOrDeleteBookMark(false, item);
                activity.handleEarnedBadgeScreen(context, (BadgeListener) context, 1, "");
            }

            @Override
            public void error(String errorCode, String message) {
                dismissDialog(dialog);
                IELTSException exception = new IELTSException(errorCode, message);
                listener.onFailAddOrDeleteBookMark(exception);
            }
        });
    }
}
