/*
 * Shows the user's saved bookmarks in a list, opens the screen each bookmark points to, and
 * deletes bookmarks after a confirm dialog. Every network or service step goes through
 * pendingAction: a caller sets it, then requestBookmarksByType picks the request (load the list,
 * delete, or fetch one quiz), and onDataLoaded uses the same value to choose how to handle the
 * result. The loaded list is kept in bookmarkList, written to BookmarkService storage, pushed to a
 * BlogListAdapter, and saved in the instance state. HTML bookmarks open directly by section code;
 * other bookmarks first fetch their quiz from the server, and the quiz then opens a
 * section-specific activity. The clicked bookmark is kept in selectedBookmark until the quiz
 * response arrives.
 */
package app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BlogListAdapter;
import app.listener.DataReceiveListener;
import app.listener.FailureCallback;
import app.core.AppState;
import app.core.BookmarkService;
import app.core.Logger2;
import app.core.PreferenceStore;
import app.listener.AttemptResultListener;
import app.listener.DialogClickListener;
import app.model.Bookmark;
import app.model.ImageUrlItem;
import app.model.QuestionItem;
import app.model.QuestionPart2;
import app.model.QuestionSet2;
import app.model.QuizGroup;
import app.model.QuizItem;
import app.model.QuizModel;
import app.model.QuizOption;
import app.network.ApiClientFactory;
import app.network.ApiResponseCallback;
import app.util.AppUtils;
import app.util.DialogHelper;
import app.util.UrlBuilder;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.GrammarContentActivity;
import com.fenlelio.ieltsprep.activity.GrammarFIBQActivity;
import com.fenlelio.ieltsprep.activity.GrammarHowToUseActivity;
import com.fenlelio.ieltsprep.activity.GrammarMCQActivity;
import com.fenlelio.ieltsprep.activity.GrammarMCQWithExpActivity;
import com.fenlelio.ieltsprep.activity.ListeningAndSpeakingActivity;
import com.fenlelio.ieltsprep.activity.TakeQuizActivity;
import com.fenlelio.ieltsprep.activity.TestTipsActivity;
import com.fenlelio.ieltsprep.activity.VocabularyActivity;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.requestmodel.GetBookmarkListRequest;
import com.fenlelio.ieltsprep.requestmodel.GetQuizBookmarkRequest;
import com.fenlelio.ieltsprep.responsemodel.GetBookmarkListResponse;
import com.fenlelio.ieltsprep.responsemodel.MasterResponse;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;

import java.util.ArrayList;
import java.util.List;

public class BookmarkFragment extends BaseListFragment<QuizItem> {

    /**
     * Log tag used by the debug lines in onBookmarksLoaded and onStart.
     */
    private static final String TAG11 = BookmarkFragment.class.getSimpleName();
    /**
     * The bookmarks currently shown; filled by onBookmarksLoaded or restored in onViewCreated,
     * shrunk by removeBookmark, and empty or null before the first load.
     */
    private List<Bookmark> bookmarkList;
    /**
     * The hosting activity, cast in onCreate; it is told when each load succeeds or fails.
     */
    private DataReceiveListener callback;
    private TextView headingText;
    // 0 = load the bookmark list, 1 = delete a bookmark, 2 = open a quiz bookmark, -1 = none
    private Integer pendingAction = -1;
    /**
     * Bookmark last clicked; openQuizBySection and the quiz launchers read its section code when
     * the quiz response arrives, so it must be set before an action-2 request.
     */
    private Bookmark selectedBookmark;
    /**
     * Bookmark chosen for deletion by the long-click listener; handed to BookmarkService in the
     * action-1 branch of requestBookmarksByType.
     */
    private Bookmark pendingDeleteBookmark;
    /**
     * Adapter position of the bookmark to delete; removeBookmark skips removal when this is -1.
     */
    private int deletePosition;

    /**
     * Dismisses only a dialog that is still showing. The IllegalArgumentException that dismiss can
     * throw once the hosting window is gone is swallowed, so a late network callback does not
     * crash the fragment.
     */
    private void dismissDialog(final Dialog dialog) {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Entry point for a pending action that has no specific id; -1 goes out as the id.
     */
    private void loadBookmarks() {
        requestBookmarks(-1);
    }

    /**
     * The id is the bookmark id for delete and quiz requests; the current pendingAction, not a
     * parameter, selects which request is made.
     */
    private void requestBookmarks(int topicId) {
        requestBookmarksByType(pendingAction, topicId,
                new BaseListFragment.SectionDataCallback());
    }

    /**
     * Keeps only the Bookmark entries of a generic item list, in order; a null list gives an empty
     * ArrayList. The result is always an ArrayList, which the cast in onSaveInstanceState needs.
     */
    private List<Bookmark> toBookmarkItems(List<QuizItem> items) {
        List<Bookmark> bookmarks = new ArrayList();
        if (items != null) {
            for (QuizItem item : items) {
                if (item instanceof Bookmark) {
                    bookmarks.add((Bookmark) item);
                }
            }
        }
        return bookmarks;
    }

    /**
     * Copies the id, name, instruction URL and question parts of a quiz group into the parcelable
     * model that TakeQuizActivity receives.
     */
    private QuizModel toQuizModel(QuizGroup quiz) {
        QuizModel model = new QuizModel();
        model.setTestId(quiz.getTestId());
        model.setTestName(quiz.getTestName());
        model.setInstructionUrl(quiz.getInstructionUrl());
        model.setQuestionParts(quiz.getQuestionParts());
        return model;
    }


    /**
     * Opens the first question set of the first question part; the quiz must have at least one
     * part with at least one set, or get(0) throws. The set is copied with
     * AppUtils.copyPracticeSet before it goes into the intent.
     */
    private void launchGrammarQuiz(QuizGroup quiz) {

        List arrayList = quiz.getQuestionParts();
        String partName = ((QuestionPart2) arrayList.get(0)).getPartName();
        int testId = quiz.getTestId();
        ArrayList aList = ((QuestionPart2) quiz.getQuestionParts().get(0)).getQuestionSets();
        String title = ((QuestionSet2) aList.get(0)).getTitle();

        QuestionSet2 copiedQuestionSet = AppUtils.copyPracticeSet(
                (QuestionSet2) ((QuestionPart2) quiz.getQuestionParts().get(0)).getQuestionSets().get(0));

        Intent intent = new Intent();
        intent.putExtra("KEY_QUESTION_SET", copiedQuestionSet);
        intent.putExtra("KEY_TITLE", title);
        intent.putExtra("KEY_PART_NAME", partName);
        intent.putExtra("KEY_TEST_ID", testId);
        intent.putExtra("TEST_TYPE", copiedQuestionSet.getQuestionType());
        String testType = copiedQuestionSet.getQuestionType();

        // The question type maps to a screen in two steps: "Single_EXP" gives 0 (MCQ with
        // explanation), "Single_FB" gives 1 (fill in the blank), "Single_MC" gives 2 (plain MCQ).
        // Any other type maps to -1, and the second switch then sets no target class.
        int activityIndex = 0;
        switch (testType) {
            case "Single_EXP":
                break;
            case "Single_FB":
                activityIndex = 1;
                break;
            case "Single_MC":
                activityIndex = 2;
                break;
            default:
                activityIndex = -1;
                break;
        }
        switch (activityIndex) {
            case 0:
                intent.setClass(activity, GrammarMCQWithExpActivity.class);
                break;
            case 1:
                intent.setClass(activity, GrammarFIBQActivity.class);
                break;
            case 2:
                intent.setClass(activity, GrammarMCQActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * Starts the non-HTML path. It marks action 2, stores "data,<dataKey>,<dataId>" under the
     * section code as a string (for example section 2 gives key "2"), and requests the quiz by
     * bookmark id. The result arrives in onDataLoaded, which calls openFirstQuiz.
     */
    private void loadQuizForItem(Bookmark item, int position) {
        pendingAction = 2;
        // TakeQuizActivity opens at the set recorded under the section code.
        PreferenceStore.setStringEntry(Integer.toString(item.getSectionCode()), "data," + item.getDataKey() + "," + item.getDataId());
        requestBookmarks(item.getBookmarkId());
    }

    /**
     * Used for section codes 1, 8 and 9. The LAUNCHED_BY_BOOKMARK flag and the section code tell
     * TakeQuizActivity it was opened from a bookmark.
     */
    private void launchTakeQuiz(QuizGroup quiz) {
        Intent intent = new Intent(activity, TakeQuizActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TEST_QUIZ", toQuizModel(quiz));
        bundle.putBoolean("LAUNCHED_BY_BOOKMARK", true);
        bundle.putString("SECTION_CODE", Integer.toString(selectedBookmark.getSectionCode()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * A quiz response holds at most one QuizGroup (see toQuizList); only the first item is used,
     * and it is used only if it is a QuizGroup.
     */
    private void openFirstQuiz(List<QuizItem> items) {
        if (!AppUtils.isListEmpty(items)) {
            QuizItem item = items.get(0);
            if (item instanceof QuizGroup) {
                openQuizBySection((QuizGroup) item);
            }
        }
    }

    /**
     * Used for section code 2; it builds the same bundle as launchTakeQuiz.
     */
    private void launchQuizSection(QuizGroup quiz) {
        Intent intent = new Intent(activity, TakeQuizActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("TEST_QUIZ", toQuizModel(quiz));
        bundle.putBoolean("LAUNCHED_BY_BOOKMARK", true);
        bundle.putString("SECTION_CODE", Integer.toString(selectedBookmark.getSectionCode()));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Opens the vocabulary screen for the first set of the first part. Its image URLs feed the
     * pager list and its question items feed the grid list. Both lists are rebuilt as fresh
     * objects with cleared selection and answer state.
     */
    private void openVocabulary(QuizGroup quiz) {
        QuestionPart2 questionPart = (QuestionPart2) quiz.getQuestionParts().get(0);
        ArrayList questionSet2List = questionPart.getQuestionSets();
        QuestionSet2 questionSet2 = (QuestionSet2) questionSet2List.get(0);
        List setImageUrlList = questionSet2.getImageUrls();
        List itemList = questionSet2.getQuestionItems();

        // Each vocabulary item takes the text of its first option as the answer, so every question
        // item needs at least one option.
        ArrayList mImageUrlList = toVocabularySetItems(setImageUrlList);
        ArrayList mVocabularyList = toVocabularyItems(itemList);

        int testId = quiz.getTestId();
        String setName = questionSet2.getTitle();
        String partName = questionPart.getPartName();
        String title = questionSet2.getTitle();

        Intent intent = new Intent();
        intent.setClass(activity, VocabularyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("VOCABULARY_GRID_LIST", mVocabularyList);
        bundle.putParcelableArrayList("VOCABULARY_VIEW_PAGER_LIST", mImageUrlList);
        bundle.putString("VOCABULARY_PART_NAME", partName);
        bundle.putString("VOCABULARY_SET_NAME", setName);
        bundle.putInt("VOCABULARY_TEST_ID", testId);
        bundle.putString("title", title);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Returns whether the data has items. When it is empty, this hides the list, shows error
     * layout 1, and saves an empty bookmark list, which clears the stored bookmark keys.
     */
    private boolean showEmptyState(List<QuizItem> items) {
        boolean hasItems = !AppUtils.isListEmpty(items);
        if (!hasItems) {
            errorShown = true;
            view.setVisibility(View.GONE);
            listener.onShowErrorLayout(1);
            saveBookmarks(toBookmarkItems(items));
            hasItems = false;
        } else {
            errorShown = false;
            view.setVisibility(View.VISIBLE);
        }

        return hasItems;
    }

    /**
     * A bookmark with type "html", in any case, opens a content screen directly; other types go
     * through the quiz request.
     */
    private boolean isHtmlItem(Bookmark item) {
        return item.getBookmarkType().equalsIgnoreCase("html");
    }

    /**
     * The title is stored under the key that readArguments looks for.
     */
    public static BookmarkFragment newInstance(String title) {
        BookmarkFragment bookmarkFragment = new BookmarkFragment();
        Bundle bundle = new Bundle();
        bundle.putString("HOME_SELECTED_FRAGMENT_TITLE", title);
        bookmarkFragment.setArguments(bundle);
        return bookmarkFragment;
    }

    /**
     * Wraps a single quiz response into a one-element list so it can go through the same list
     * callback as bookmark loads. Question parts are converted with
     * BookmarkService.mapQuestionParts.
     */
    private static List<QuizItem> toQuizList(TestResponse response) {
        List<QuizItem> items = new ArrayList<>();
        QuizGroup quiz = new QuizGroup();
        quiz.setTestId(response.getTestId());
        quiz.setTestName(response.getTestName());
        quiz.setInstructionUrl(response.getInstructionUrl());
        quiz.setQuestionParts(BookmarkService.mapQuestionParts(response.getQuestionParts()));
        items.add(quiz);
        return items;
    }

    /**
     * Copies question text and the first option's text into new items with selection off and an
     * empty user answer, so no earlier answer state is carried into the vocabulary screen.
     */
    private ArrayList<QuestionItem> toVocabularyItems(List<QuestionItem> itemList) {
        ArrayList<QuestionItem> mList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            QuestionItem model = new QuestionItem();
            model.setSelected(false);
            model.setQuestionText(itemList.get(i).getQuestionText());
            List gList = itemList.get(i).getOptions();
            model.setAnswerText(((QuizOption) gList.get(0)).getOptionText());
            model.setUserAnswer("");
            mList.add(model);
        }
        return mList;
    }

    /**
     * Copies only each image URL into a new item with selection off and an empty user answer.
     */
    private ArrayList<ImageUrlItem> toVocabularySetItems(List<ImageUrlItem> imageUrlList) {
        ArrayList<ImageUrlItem> mList = new ArrayList<>();
        for (int i = 0; i < imageUrlList.size(); i++) {
            ImageUrlItem model = new ImageUrlItem();
            model.setImageUrl(imageUrlList.get(i).getImageUrl());
            model.setSelected(false);
            model.setUserAnswer("");
            mList.add(model);
        }
        return mList;
    }


    /**
     * Chooses the quiz screen from the clicked bookmark's section code: 1, 8 and 9 go to
     * launchTakeQuiz, 2 to launchQuizSection, 3 to the grammar quiz, and 4 to vocabulary. Any
     * other code opens nothing.
     */
    private void openQuizBySection(QuizGroup quiz) {
        int sectionCode = selectedBookmark.getSectionCode();
        if (sectionCode != 1) {
            if (sectionCode != 2) {
                if (sectionCode != 3) {
                    if (sectionCode != 4) {
                        if (sectionCode != 8) {
                            if (sectionCode == 9) {
                                launchTakeQuiz(quiz);
                            }
                        } else {
                            launchTakeQuiz(quiz);
                        }
                    } else {
                        openVocabulary(quiz);
                    }
                } else {
                    launchGrammarQuiz(quiz);
                }
            } else {
                launchQuizSection(quiz);
            }
        } else {
            launchTakeQuiz(quiz);
        }
    }


    /**
     * Turns the server's bookmark entries into Bookmark items; a null or empty response gives an
     * empty list. Both title and titleName are filled from the response's title name.
     */
    private static List<QuizItem> toBookmarkList(List<GetBookmarkListResponse> response) {
        List<QuizItem> itemList = new ArrayList<>();
        if (response != null && !AppUtils.isListEmpty(response)) {
            itemList = new ArrayList<>();
            for (GetBookmarkListResponse getBookmarkListResponse : response) {
                Bookmark item = new Bookmark();
                item.setBookmarkId(getBookmarkListResponse.getBookmarkId());
                item.setBookmarkType(getBookmarkListResponse.getBookmarkType());
                item.setSectionCode(getBookmarkListResponse.getSectionCode());
                item.setTitleName(getBookmarkListResponse.getTitleName());
                item.setUrlPath(getBookmarkListResponse.getUrlPath());
                item.setTitle(getBookmarkListResponse.getTitleName());
                item.setPartName(getBookmarkListResponse.getPartName());
                item.setTopicId(getBookmarkListResponse.getTopicId());
                item.setHowToUseUrl(getBookmarkListResponse.getHowToUseUrl());
                itemList.add(item);
            }
        }
        return itemList;
    }

    /**
     * A grammar bookmark with both a detail URL and a how-to-use URL opens the full content
     * screen. If either is missing, it opens the how-to-use screen, with the bookmark's URL path
     * passed as the how-to-use URL.
     */
    private void openGrammarContent(Bookmark item) {
        Intent intent = new Intent();
        if (item.getUrlPath() != null && item.getHowToUseUrl() != null) {
            intent.setClass(activity, GrammarContentActivity.class);
            intent.putExtra("KEY_ITEM_DETAIL_URL", item.getUrlPath());
            intent.putExtra("KEY_ITEM_HOW_TO_USE_URL", item.getHowToUseUrl());
            intent.putExtra("KEY_ITEM_ID", String.valueOf(item.getTopicId()));
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("KEY_TITLE", item.getTitle());
        } else {
            intent.setClass(activity, GrammarHowToUseActivity.class);
            intent.putExtra("KEY_ITEM_HOW_TO_USE_URL", item.getUrlPath());
            intent.putExtra("KEY_ITEM_ID", String.valueOf(item.getTopicId()));
            intent.putExtra("KEY_HOW_TO_USE_URL_TITLE", item.getTitle());
            intent.putExtra("KEY_NAVIGATE_FROM_BOOKMARK", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(intent);
    }

    /**
     * Listening and speaking content is loaded from the bookmark's URL path; the section code is
     * passed as a string.
     */
    private void openListening(Bookmark item) {
        Intent intent = new Intent();
        intent.setClass(activity, ListeningAndSpeakingActivity.class);
        intent.putExtra("SECTION_CODE", String.valueOf(item.getSectionCode()));
        intent.putExtra("SECTION_LINK_URL", item.getUrlPath());
        intent.putExtra("KEY_HTML_HEADING", item.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void onEmptyAction(Bookmark item) {
    }

    /**
     * Routes HTML bookmarks by section code: 3 goes to grammar content, 5 to test tips, 1, 2, 8
     * and 9 to listening. Code 4 reaches a method with an empty body, and other codes are ignored.
     */
    private void openItemByType(Bookmark item) {
        int itemType = item.getSectionCode();
        switch (itemType) {
            case 3:
                openGrammarContent(item);
                break;
            case 5:
                openTestTips(item);
                break;
            case 1:
            case 2:
            case 8:
            case 9:
                openListening(item);
                break;
            case 4:
                onEmptyAction(item);
                break;
        }
    }

    /**
     * Unlike the grammar screen, which gets the topic id, this screen gets the bookmark id as its
     * item id.
     */
    private void openTestTips(Bookmark item) {
        Intent intent = new Intent();
        intent.setClass(activity, TestTipsActivity.class);
        intent.putExtra("KEY_ITEM_DETAIL_URL", item.getUrlPath());
        intent.putExtra("KEY_ITEM_ID", String.valueOf(item.getBookmarkId()));
        intent.putExtra("KEY_TITLE", item.getTitle());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    /**
     * A non-empty list is pushed to the adapter. An empty or null list hides the list and shows
     * error layout 1; errorShown is set only when a listener exists.
     */
    private void updateView() {
        if (!AppUtils.isListEmpty(bookmarkList)) {
            showBookmarkAdapter();
        } else {
            view.setVisibility(View.GONE);
            if (listener != null) {
                listener.onShowErrorLayout(1);
                errorShown = true;
            }
        }
    }

    /**
     * A null list changes nothing. Otherwise the stored bookmarks are replaced by the new list
     * before the view is updated.
     */
    private void onBookmarksLoaded(List<QuizItem> items) {
        // Conversion drops any item that is not a Bookmark before the list is stored and saved.
        Logger2.getInstance().logDebugTagged(TAG11,
                "refreshBookmarkList(List<UIBaseModel> uiBaseModelList) : " + items);
        if (items != null) {
            bookmarkList = toBookmarkItems(items);
            saveBookmarks(bookmarkList);
            updateView();
        }
    }

    /**
     * Runs after a confirmed delete. It removes the entry at the recorded position from the local
     * list and clears the stored entry under that bookmark's section code, which loadQuizForItem
     * writes. The adapter row is removed and the view refreshed only if the adapter is a
     * BlogListAdapter.
     */
    private void removeBookmark() {
        if (deletePosition != -1) {
            Bookmark removed = bookmarkList.remove(deletePosition);
            PreferenceStore.setStringEntry(Integer.toString(removed.getSectionCode()), "");
            if (adapter != null && adapter instanceof BlogListAdapter) {
                ((BlogListAdapter) adapter).removeItem(deletePosition);
                updateView();
            }
        }
    }


    /**
     * Clearing the bookmark-changed flag after the adapter is filled lets onStart reuse the list
     * next time instead of reloading.
     */
    private void showBookmarkAdapter() {
        if (adapter != null && adapter instanceof BlogListAdapter) {
            ((BlogListAdapter) adapter).updateItems(bookmarkList);
            PreferenceStore.setBookmarkChanged(false);
        }
    }

    /**
     * Replaces the stored bookmarks: all keys are cleared first, then the given list is saved. A
     * null list leaves storage as it is; an empty list clears it.
     */
    private void saveBookmarks(List<Bookmark> items) {
        if (items != null) {
            BookmarkService.clearBookmarkKeys();
            BookmarkService.saveBookmarkList(items);
        }
    }

    /**
     * Does nothing while no action is pending (-1).
     */
    @Override
    protected void fetchAllSections() {
        if (pendingAction.intValue() != -1) {
            loadBookmarks();
        }
    }

    /**
     * Runs the request named by pendingAction, with id as the bookmark id for actions 1 and 2.
     * Action 0 ignores id and loads the list for the stored user id. Any other value makes no
     * request.
     */
    void requestBookmarksByType(int pendingAction, int id,
                                FailureCallback<QuizItem> callback) {

        int user = PreferenceStore.getUserId();
        switch (pendingAction) {
            default:
                break;
            // Delete runs through BookmarkService with the bookmark chosen in the delete dialog.
            // Success with null data is reported even if the service threw, after the stack trace
            // is printed, so onDataLoaded still runs removeBookmark.
            case 1:
                try {
                    BookmarkService.setBookmarkIdAndSave(requireContext(), id, pendingDeleteBookmark);
                } catch (IELTSException e) {
                    e.printStackTrace();
                }
                callback.onSuccess(null);
                break;

            case 0:
                fetchBookmarkList(String.valueOf(user), callback);
                break;

            case 2:
                fetchQuizBookmark(id, callback);
                break;
        }

    }

    /**
     * Shows a progress dialog, posts the user id to the bookmark-list endpoint, and reports the
     * mapped list or the failure to the callback. The dialog is dismissed first in both outcomes.
     */
    public void fetchBookmarkList(String userId, FailureCallback<QuizItem> callback) {
        GetBookmarkListRequest request = new GetBookmarkListRequest();
        request.setUserId(AppUtils.parseIntSafe(userId));

        Dialog dialog = DialogHelper.showProgressDialog(requireContext());

        ApiClientFactory.getInstance().getApiService().getBookMarkList(UrlBuilder.buildUrl("/api/getbookmarklist", 0), request)
                .enqueue(new ApiResponseCallback<List<GetBookmarkListResponse>>() {

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        IELTSException ex = new IELTSException(errorCode, message);
                        // The callback hears the failure before the special codes are handled.
                        // Code "455" sends the user to sign-up after account deletion; "4260"
                        // shows the API-version alert. Both happen only while the fragment is
                        // attached.
                        callback.onFail(ex, ex.getExceptionCode(), ex.getExceptionMessage());
                        if (ex.getExceptionCode().equals("455")) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).navigateToSignUpAfterDeleteAccount();
                            }
                        } else if (ex.getExceptionCode().equals("4260")) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).showAlertOnApiVersionChanges();
                            }
                        }
                    }

                    @Override
                    public void success(MasterResponse<List<GetBookmarkListResponse>> result) {
                        dismissDialog(dialog);
                        // A mapping failure is printed and reported as success with null data.
                        List<QuizItem> taskList = null;
                        try {
                            taskList = toBookmarkList(result.getResponseData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(taskList);
                    }

                });
    }

    /**
     * Fetches the quiz for one bookmark; the parameter is sent as the request's bookmark id. Error
     * handling matches fetchBookmarkList, and a null or malformed response is reported as success
     * with null data.
     */
    public void fetchQuizBookmark(int topicId, FailureCallback<QuizItem> callback) {
        GetQuizBookmarkRequest request = new GetQuizBookmarkRequest();
        request.setBookmarkId(topicId);

        Dialog dialog = DialogHelper.showProgressDialog(requireContext());

        ApiClientFactory.getInstance().getApiService().getQuizBookMarkList(UrlBuilder.buildUrl("/api/getquizbookmark", 0), request)
                .enqueue(new ApiResponseCallback<TestResponse>() {

                    @Override
                    public void error(String errorCode, String message) {
                        dismissDialog(dialog);
                        IELTSException ex = new IELTSException(errorCode, message);
                        callback.onFail(ex, ex.getExceptionCode(), ex.getExceptionMessage());
                        if (ex.getExceptionCode().equals("455")) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).navigateToSignUpAfterDeleteAccount();
                            }
                        } else if (ex.getExceptionCode().equals("4260")) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).showAlertOnApiVersionChanges();
                            }
                        }
                    }

                    @Override
                    public void success(MasterResponse<TestResponse> result) {
                        dismissDialog(dialog);
                        List<QuizItem> taskList = null;
                        try {
                            taskList = toQuizList(result.getResponseData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onSuccess(taskList);
                    }

                });
    }


    @Override
    protected void onItemClick(View v, int pos, QuizItem item) {
        if (item != null && item instanceof Bookmark) {
            selectedBookmark = (Bookmark) item;
            if (pos != -1) {
                if (isHtmlItem(selectedBookmark)) {
                    openItemByType(selectedBookmark);
                } else {
                    loadQuizForItem(selectedBookmark, pos);
                }
            }
        }
    }

    /**
     * Adds the long-click listener that starts the delete flow.
     */
    @Override
    protected void attachAdapterListeners() {
        super.attachAdapterListeners();
        if (adapter != null && adapter instanceof BlogListAdapter) {
            ((BlogListAdapter) adapter).setLongClickListener(new DeleteListener());
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must implement DataReceiveListener, or this cast throws
        // ClassCastException.
        callback = (DataReceiveListener) getActivity();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The heading TextView is looked up here and filled in onStart.
        view = inflater.inflate(R.layout.fragment_bookmark,
                container, false);
        headingText = view.findViewById(R.id.textViewHomeFragmentCommon);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The list is saved only when it is non-empty. The cast needs an ArrayList, which
        // toBookmarkItems always returns.
        if (!AppUtils.isListEmpty(bookmarkList)) {
            outState.putParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST",
                    (ArrayList) bookmarkList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger2.getInstance().logDebugTagged(TAG11, "Restore list -> 7 , " + bookmarkList);
        headingText.setText(AppState.getContext().getString(R.string.bookmark_heading));

        // The stored flag marks that bookmarks changed elsewhere; showBookmarkAdapter clears it
        // after each refresh.
        boolean dataChanged = PreferenceStore.isBookmarkChanged();

        // A kept or restored list is shown as is unless bookmarks changed. Otherwise the list is
        // hidden and a full load (action 0) is started.
        if (!AppUtils.isListEmpty(bookmarkList) && !dataChanged) {
            view.setVisibility(View.VISIBLE);
            updateView();
        } else {
            view.setVisibility(View.GONE);
            pendingAction = 0;
            reload();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the list saved by onSaveInstanceState; onStart then shows it without a network
        // call.
        if (savedInstanceState != null) {
            bookmarkList = savedInstanceState.getParcelableArrayList("PARCEL_FRAGMENT_DATA_LIST");
        }
    }

    @Override
    protected void initViews() {
        sectionCode = 7;
    }

    @Override
    protected void readArguments(Bundle args) {
        // The title is forwarded to the listener only when the key is present and its value is
        // non-null.
        if (args != null) {
            String key = "HOME_SELECTED_FRAGMENT_TITLE";
            if (args.containsKey(key)) {
                title = args.getString(key);
                if (title != null) {
                    listener.onFragmentInteraction(args);
                }
            }
        }
    }

    @Override
    protected void createAdapter() {
        // Starts empty; rows arrive through updateItems in showBookmarkAdapter.
        adapter = new BlogListAdapter(activity, new ArrayList<>());
    }

    @Override
    protected void onRequestFailed(Exception reason, String errorCode, String message) {
        callback.onDataReceiveError();
        // With nothing shown, a failure replaces the screen with error layout 2 and the code
        // prefixed with "S". If bookmarks are already shown, they stay visible and a server-error
        // alert with the same code is shown.
        if (AppUtils.isListEmpty(bookmarkList)) {
            errorShown = true;
            listener.onShowErrorLayout(2, "S" + errorCode);
        } else {
            errorShown = false;
            view.setVisibility(View.VISIBLE);
            DialogHelper.showAlert(activity, getString(R.string.server_error),
                    getString(R.string.server_error_msg) + " (S" + errorCode + ")");
        }
    }

    @Override
    protected void onSectionFailed(Exception reason, String errorCode, String errorMessage) {
        callback.onDataReceiveError();
        if (AppUtils.isListEmpty(bookmarkList)) {
            errorShown = true;
            listener.onShowErrorLayout(2, "S" + errorCode);
        } else {
            errorShown = false;
            view.setVisibility(View.VISIBLE);
            // Code "3109" shows the server's own message with no title; other codes get the
            // generic server-error text, for example "(S500)" for code 500.
            if (errorCode.equals("3109")) {
                DialogHelper.showAlert(activity, null, errorMessage);
            } else {
                DialogHelper.showAlert(activity, getString(R.string.server_error),
                        getString(R.string.server_error_msg) + " (S" + errorCode + ")");
            }
        }
    }

    @Override
    protected void onDataLoaded(List<QuizItem> data) {
        callback.onDataReceiveSuccessfully();
        boolean allow = false;
        if (pendingAction == 1 || showEmptyState(data)) {
            allow = true;
        }
        if (allow) {
            // Dispatch: 0 stores and shows the loaded list, 1 removes the deleted row locally, and
            // 2 opens the fetched quiz.
            int action = pendingAction;
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        openFirstQuiz(data);
                    }
                } else {
                    removeBookmark();
                }
            } else {
                onBookmarksLoaded(data);
            }
        }
    }

    @Override
    protected void onLayoutReady() {
    }

    /**
     * Long-click handler for a row. It records the row's position and bookmark, then asks for
     * confirmation before any delete request is made.
     */
    private class DeleteListener implements AttemptResultListener {

        final BookmarkFragment getOuter() {
            return BookmarkFragment.this;
        }

        private Bookmark bookmark;

        /**
         * The outer fields are set before the dialog opens, so a confirmed delete uses this row's
         * position and bookmark.
         */
        @Override
        public void onAttemptResult(int position, final Bookmark item) {
            BookmarkFragment.this.pendingDeleteBookmark = null;
            BookmarkFragment.this.deletePosition = position;
            bookmark = item;
            BookmarkFragment.this.pendingDeleteBookmark = item;
            showDeleteDialog();
        }

        private class DeleteDialogListener implements DialogClickListener {

            @Override
            public void onNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            /**
             * A confirmed delete switches the fragment to action 1 and sends the bookmark's id
             * through requestBookmarks.
             */
            @Override
            public void onPositiveClick(DialogInterface dialog) {
                pendingAction = 1;
                if (bookmark != null) {
                    DeleteListener.this.getOuter().requestBookmarks(bookmark.getBookmarkId());
                }
            }
        }

        /**
         * The dialog title is the fragment title read from the arguments.
         */
        private void showDeleteDialog() {
            DialogHelper.ConfirmDialogBuilder b = DialogHelper.createConfirmDialog(activity, new DeleteDialogListener());
            b.setPositiveButton(activity.getString(R.string.bookmark_dialog_positive_button_delete));
            b.setNegativeButton(activity.getString(R.string.bookmark_dialog_negative_button_cancel));
            b.setTitle(title);
            b.setMessage(activity.getString(R.string.bookmark_dialog_delete_msg));
            b.show();
        }
    }

    public BookmarkFragment() {
    }
}
