/*
 * Saves a bookmark either through a server request or locally, depending on the mode fixed at
 * construction. submit picks the path. In add mode it refreshes badges and then sends a request
 * built from the bookmark's fields. Otherwise it hands the bookmark straight to BookmarkService.
 * When the server succeeds, the returned bookmark id is written into the item, a badge record is
 * made on a background thread, an analytics event is logged, the local store is updated, the
 * listener is told, and the earned-badge screen is offered. A progress dialog covers the request
 * and is closed first in both callbacks.
 */
package app.remote;

import android.app.Dialog;
import android.content.Context;

import app.listener.BadgeListener;
import app.core.AnalyticsEvents;
import app.core.BadgeService;
import app.core.BookmarkService;
import app.core.PreferenceStore;
import app.listener.BookmarkListener;
import app.model.Bookmark;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.AddBookmarkRequest;
import com.fenlelio.ieltsprep.responsemodel.AddBookmarkResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;

import java.util.ArrayList;

public class AddBookmarkCall {

    private final Context context;
    private final Bookmark item;
    private final BookmarkListener listener;
    private final boolean addMode;
    private final BaseActivity activity;

    /**
     * Creates a new add-bookmark call.
     *
     * @param context the UI context (expected to be both an Activity and the
     *                {@link BadgeListener} implementation)
     * @param item    the {@link Bookmark} to save
     * @param addMode {@code true} to add the bookmark through the api,
     *                {@code false} to hand it to {@link BookmarkService} directly
     */
    public AddBookmarkCall(Context context, Bookmark item, BookmarkListener listener, boolean addMode) {
        this.item = item;
        this.context = context;
        this.listener = listener;
        this.addMode = addMode;
        // The cast runs at construction, so a context that is not a BaseActivity fails here with
        // ClassCastException rather than later inside the success callback.
        activity = (BaseActivity) context;
    }

    /**
     * Copies the bookmark's identifying fields and the stored user id into the request; the
     * Bookmark object itself is not sent.
     */
    private void sendBookmarkRequest() {
        AddBookmarkRequest request = new AddBookmarkRequest();
        request.setSectionCode(item.getSectionCode());
        request.setSetName(item.getSetName());
        request.setTestDetailId(item.getTestDetailId());
        request.setUrlName(item.getUrlName());
        request.setPartName(item.getPartName());
        request.setHowToUseUrl(item.getHowToUseUrl());
        request.setUserId(PreferenceStore.getUserId());
        request.setTopicId(item.getTopicId());

        // The dialog is shown before the call is enqueued, so it stays visible while the request
        // runs; each callback closes it.
        Dialog dialog = DialogHelper.showProgressDialog(context);
        ApiClientFactory.getInstance().getApiService().addOrDeleteBookMark(UrlBuilder.buildUrl("/api/addbookmark", 0), request).enqueue(new ApiResponseCallback<AddBookmarkResponse>() {
            @Override
            public void success(MasterResponse<AddBookmarkResponse> response) {
                dismissDialog(dialog);
                AddBookmarkResponse bookmarkResponse = response.getResponseData();
                // The server-assigned id is written into the same item that is then stored locally
                // and passed to the listener, and removal requests are built from getBookmarkId.
                item.setBookmarkId(bookmarkResponse.getBookmarkId());
                // Recording the badge runs on a separate plain thread, so the callback does not
                // wait for it; its exceptions are only printed, and the listener still gets
                // success.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BadgeService.recordBookmarkBadge(bookmarkResponse.bookmarkId, "true");
                        } catch (IELTSException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
                AnalyticsEvents.trackBookmarkClicked(context, item.getPartName(), item.getSetName());
                if (addMode) {
                    // saveBookmarkList takes a list, so the single item is wrapped in a
                    // one-element list.
                    ArrayList<Bookmark> bookmarks = new ArrayList<>();
                    bookmarks.add(item);
                    BookmarkService.saveBookmarkList(bookmarks);
                } else {
                    BookmarkService.removeBookmark(item);
                }
                listener.onSuccessAddOrDeleteBookMark(addMode, item);
                // The context is cast to BadgeListener only here, so a context that does not
                // implement it throws after the listener has already been told of success.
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

    /**
     * Dismisses only a dialog that is showing; an IllegalArgumentException from dismiss is
     * swallowed so the callback still reaches the listener.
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
     * Submits the bookmark through the api in add mode; otherwise hands it
     * to {@link BookmarkService}.
     */
    public void submit() {
        // Any exception from ensureReady, request setup or the local save ends the call and is
        // reported to the listener as a failure.
        try {
            // The badge refresh runs before the request is built, so an exception from it skips
            // the request entirely and lands in the catch below.
            if (addMode) {
                AppUtils.refreshBadgesIfNeeded();
                sendBookmarkRequest();
            } else {
                BookmarkService.saveBookmark(context, item);
            }
        } catch (Exception e) {
            // Exceptions already of the app's own type pass through unchanged; any other exception
            // is wrapped with a null code and its message.
            IELTSException exception = e instanceof IELTSException
                    ? (IELTSException) e
                    : new IELTSException(null, e.getMessage());
            listener.onFailAddOrDeleteBookMark(exception);
        }
    }
}
