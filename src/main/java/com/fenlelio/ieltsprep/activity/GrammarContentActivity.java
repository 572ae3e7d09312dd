/*
 * Displays a grammar article in a WebView and offers two follow-ups for the same item: a
 * how-to-use page and a short quiz. The intent extras supply the article path, the how-to-use
 * path, the item id and the title. The article loads on creation, and the bookmark state for
 * section "3" is queried on creation and again on every resume. A custom WebViewClient disables
 * both buttons and shows the error layout when the main page fails. The shared retry button either
 * reloads the page or repeats the quiz request, depending on isError. A successful quiz fetch is
 * converted into a QuizModel and handed to QuizActivity.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.core.TipsApi;
import app.listener.QuizListener;
import app.remote.QuizCall;
import app.util.AppUtils;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;

import java.util.List;

import app.model.Bookmark;
import app.model.QuestionSet2;
import app.model.QuizItem;
import app.model.QuizModel;

public class GrammarContentActivity extends BaseActivity implements View.OnClickListener, QuizListener {
    /**
     * Shows the title and reads it aloud on a long press.
     */
    private TextView headerView;

    /**
     * itemdetailurl where the data will be loaded on the web view
     */
    private String  itemDetailUrl,
            itemId,
            howToUseUrl,
            title;
    private Button howToUseThemButton, tryItButton;
    private ImageView backButton;
    private WebView webViewArticle;
    /**
     * isError marks a failed main-frame load and isReloaded marks a retry in progress. The page
     * callbacks restore the buttons and hide the error layout only while isReloaded is true and
     * isError is still false.
     */
    private boolean isReloaded, isError;
    private ContentLoadingProgressBar progressBar;
    /**
     * Built from the latest quiz response and passed to QuizActivity; it stays null if the first
     * converted item is not a QuizModel.
     */
    private QuizModel testQuizModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_content);
        getDataFromIntent();
        initializeVIew();
        // Queries the bookmark state of this article under section "3" so the bookmark icon
        // matches it; onResume repeats the query whenever the screen comes back.
        getBookMarkStatus("3", itemDetailUrl, 0, "", "");
    }

    private void initializeVIew() {
setToolbar(getString(R.string.english_grammar_title));
        webViewArticle = findViewById(R.id.webViewArticle);
        /*HeaderTV*/
        TextView headerTv = findViewById(R.id.headerTv);
        // Long-pressing the header reads its text aloud through the base class's textToSpeech.
        headerTv.setOnLongClickListener(v -> {
            textToSpeech(headerTv.getText().toString(),"");
            return true;
        });

        /*question text*/
        headerView = findViewById(R.id.questionText);
        howToUseThemButton = findViewById(R.id.linearLayoutHowToUseThem);
        tryItButton = findViewById(R.id.linearLayoutTryYourSelf);

        backButton = findViewById(R.id.back_button);

        // Passes this activity twice, as context and as listener; onClick handles the
        // imageViewBookMark id.
        initializeBookMark(this,this);

        // loadUrlHtml writes the title into headerView, so it must run after headerView is found
        // above.
        loadUrlHtml();

        setOnClickListeners();

        headerView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                textToSpeech(headerView.getText().toString(),"");
                return true;
            }
        });
    }

    private void setOnClickListeners() {
        howToUseThemButton.setOnClickListener(this);
        tryItButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // The article view slides in from the top here, once per creation.
        webViewArticle.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_top));
    }

    /**
     * Any missing extra leaves its field null. itemId must be numeric text, because the quiz and
     * bookmark actions parse it.
     */
    private void getDataFromIntent() {
    Intent intent= getIntent();
        itemDetailUrl = intent.getStringExtra("KEY_ITEM_DETAIL_URL");
        howToUseUrl = intent.getStringExtra("KEY_ITEM_HOW_TO_USE_URL");
        itemId = intent.getStringExtra("KEY_ITEM_ID");
    title = intent.getStringExtra("KEY_TITLE");
    }

    /**
     * Turns load failures into the screen's error state and, after a retry, turns a successful
     * load back into the normal state.
     */
    private class GrammarContentWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            howToUseThemButton.setEnabled(false);
            tryItButton.setEnabled(false);
            showErrorScreenToolbar(getString(R.string.english_grammar_title));
            showErrorLayout(3);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images or scripts are ignored, so only an
            // unreachable article puts the screen into the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            isError = true;
            howToUseThemButton.setEnabled(false);
            tryItButton.setEnabled(false);
            showErrorScreenToolbar(getString(R.string.english_grammar_title));
            showErrorLayout(3);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The view stays disabled while a page loads and is enabled again in onPageFinished.
            webViewArticle.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Clearing the cache after each load, together with LOAD_NO_CACHE, makes every load
            // and retry fetch the article again.
            webViewArticle.clearCache(true);
            webViewArticle.setEnabled(true);

            // Only a reload that ended without error restores the normal screen; a plain first
            // load never showed the error layout, so there is nothing to undo.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                howToUseThemButton.setEnabled(true);
                tryItButton.setEnabled(true);
                hideErrorLayoutToolbarAndShowTransparenttoolbar(getString(R.string.english_grammar_title));
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Does the same restore as onPageFinished when the new page is first drawn, which can
            // happen earlier. Whichever runs first clears isReloaded, so the other one skips it.
            if (isReloaded && !isError) {
                webViewArticle.setEnabled(true);
                showErrorLayout(-1);
                isReloaded = false;
                howToUseThemButton.setEnabled(true);
                tryItButton.setEnabled(true);
                hideErrorLayoutToolbarAndShowTransparenttoolbar(getString(R.string.english_grammar_title));
            }

        }

    }

    private void loadUrlHtml() {
        headerView.setText(title);
        webViewArticle.setWebViewClient(new GrammarContentWebViewClient());
        WebSettings webSettings = webViewArticle.getSettings();
        if (webSettings != null) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);

            // Dark rendering is forced only when the WebView supports the feature and the app's
            // dark-mode preference is on.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) &&
                    PreferenceStore.isDarkMode()) {
                WebSettingsCompat.setForceDark(webViewArticle.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }
        webViewArticle.loadUrl("https://content.example/"+ itemDetailUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                onBackPressed();
                break;
            }
            case R.id.linearLayoutHowToUseThem: {
                navigateTOHowToUseThemActivity();
                break;
            }
            case R.id.linearLayoutTryYourSelf: {
                handleTryYouSelfButton();
                break;
            }
            case R.id.buttonServerErrorRetry: {
                handleRetryButton();
                break;
            }
            case R.id.imageViewBookMark: {
                // itemId must parse as an integer here, or Integer.valueOf throws before the
                // bookmark is handled.
                Bookmark bookmarkRecord =
                        AppUtils.buildItemRecord("3",  itemDetailUrl,  0, title, getString(R.string.english_grammar_title), howToUseUrl);
                bookmarkRecord.setTopicId( Integer.valueOf(itemId));
                handleBookMarkButton(bookmarkRecord);
                break;
            }
        }

    }

    /**
     * One retry button serves both kinds of failure. After a page error it reloads the article and
     * sets isReloaded, so the WebViewClient can restore the screen; otherwise the error came from
     * the quiz request, which is sent again.
     */
    private void handleRetryButton() {
        if (isError) {
            webViewArticle.setEnabled(false);
            webViewArticle.reload();
            isError = false;
            isReloaded = true;
        } else {
            handleTryYouSelfButton();
        }
    }

    @Override
    protected void onRetry(View retry) {
        super.onRetry(retry);
        // The base class supplies the retry view. Showing it and pointing its button at this
        // activity's onClick sends retries to handleRetryButton.
        retry.setVisibility(View.VISIBLE);
        Button buttonServerErrorRetry = retry.findViewById(R.id.buttonServerErrorRetry);
        buttonServerErrorRetry.setOnClickListener(this);
    }

    /**
     * Requests the quiz for item itemId in section "3" with the other arguments zero; QuizCall
     * answers through onSuccessGetQuiz or onFailGetQuiz. If itemId is not numeric, parseInt throws
     * and the catch ends the attempt with no message shown.
     */
    private void handleTryYouSelfButton() {
        if (NetworkUtil.isNetworkAvailable()) {

            try {
                QuizCall quizCall = new QuizCall(
                        this,
                        this,
                        "3",
                        Integer.parseInt(itemId),
                        0,
                        0,
                        0);
                quizCall.fetchQuiz();
            } catch (Exception e) {

            }

        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    public void onSuccessGetQuiz(TestResponse response) {
        // Hides any earlier error layout first. Only the first question part and its first
        // question set are used, so the response must hold at least one of each or get(0) throws.
        showErrorLayout(-1);

        String partName = response.getQuestionParts().get(0).getPartName();
        int testId = response.getTestId();
        QuestionSet2 questionSet = AppUtils.toPracticeSet(response.getQuestionParts().get(0).getQuestionSets().get(0));
        prepareTestQuizModel(response);
        navigateToQuizActivity(questionSet, testId, partName);
    }

    @Override
    public void onFailGetQuiz(Exception exception) {

        IELTSException ieltsException = (IELTSException) exception;
        // Code 1009 is shown as received and every other code with an S prefix, both in error
        // layout 2.
        switch (ieltsException.getExceptionCode()) {
            case "1009":
                showErrorLayout(2,ieltsException.getExceptionCode());
                break;
            default:
                showErrorLayout(2,"S" + ieltsException.getExceptionCode());
                break;
        }

    }


    /**
     * The intent sends only the question set's description from these arguments, along with
     * section "3" and testQuizModel, which may be null if the conversion found no QuizModel.
     */
    private void navigateToQuizActivity(QuestionSet2 questionSet, int testId, String partName) {
        Intent intent = new Intent();
        intent.putExtra("SECTION_CODE", "3");
        intent.putExtra("KEY_TEST_QUIZ_MODEL", testQuizModel);
        intent.putExtra("KEY_DESCRIPTION", questionSet.getDescription());
        intent.setClass(this, QuizActivity.class);
        startActivity(intent);

    }

    private void prepareTestQuizModel(TestResponse response) {
        List<QuizItem> itemList = TipsApi.toTestModels(response);

        // An empty or null list leaves testQuizModel as it was after any earlier quiz fetch.
        if (!AppUtils.isListEmpty(itemList)) {
            QuizItem item = itemList.get(0);
            if (item instanceof QuizModel) {
                testQuizModel = (QuizModel) item;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * This method direct to the corresponding activity.
     */
    private void navigateTOHowToUseThemActivity() {
        // Passes the how-to-use path, item id and title on, and marks that the screen was not
        // opened from a bookmark.
        if (NetworkUtil.isNetworkAvailable()) {
            Intent intent = new Intent(this, GrammarHowToUseActivity.class);
            intent.putExtra("KEY_ITEM_HOW_TO_USE_URL", howToUseUrl);
            intent.putExtra("KEY_ITEM_ID", itemId);
            intent.putExtra("KEY_HOW_TO_USE_URL_TITLE", title);
            intent.putExtra("KEY_NAVIGATE_FROM_BOOKMARK", false);
            startActivity(intent);
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.no_internet_connection_heading), getString(R.string.no_internet_connection_msg));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            //handling on-click for home button in toolbar.
            case android.R.id.home: {
                // The up arrow finishes this screen directly, with no confirmation dialog.
                finish();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean isActivityFinished() {
        // Reports isFinishing to whoever calls this override.
        return isFinishing();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBookMarkStatus("3", itemDetailUrl,  0, "", "");
    }

}
