/*
 * Shows a vocabulary test's instruction page in a WebView and fetches the quiz behind it. Tapping
 * Start hands the prepared word lists to VocabularyActivity. The quiz fetch runs from onResume
 * while either list is empty; a successful result fills the grid and image lists, records the test
 * id and the set and part names, and loads the instruction page. Two flags drive Start's
 * visibility and the error layout: isError marks a failed page load and isReloaded marks a retry
 * in progress, and the WebView client checks both as pages finish. The lists and quiz fields are
 * saved across recreation, so a restored screen with filled lists does not fetch again.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.core.widget.ContentLoadingProgressBar;

import app.core.NetworkUtil;
import app.core.PreferenceStore;
import app.listener.QuizListener;
import app.remote.QuizCall;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.exception.IELTSException;
import com.fenlelio.ieltsprep.responsemodel.ImageUrlMapping;
import com.fenlelio.ieltsprep.responsemodel.Option;
import com.fenlelio.ieltsprep.responsemodel.Question;
import com.fenlelio.ieltsprep.responsemodel.QuestionPart;
import com.fenlelio.ieltsprep.responsemodel.QuestionSet;
import com.fenlelio.ieltsprep.responsemodel.TestResponse;

import java.util.ArrayList;
import java.util.List;

import app.model.ImageUrlItem;
import app.model.QuestionItem;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

public class InstructionsWVActivity extends BaseActivity implements View.OnClickListener, QuizListener {

    /**
     * Start passes these lists to VocabularyActivity. Both start empty, so the first onResume
     * triggers a fetch.
     */
    private ArrayList<QuestionItem> labelGridList = new ArrayList<>();
    private ArrayList<ImageUrlItem> labelViewPagerList = new ArrayList<>();

    private QuizCall task;
    private WebView webView;
    private Button buttonStart, retryButton;
    /**
     * isError makes retry reload the page instead of refetching the quiz. isReloaded lets the next
     * clean page finish clear the error layout.
     */
    private boolean isReloaded, isError;
    private String setName, partName, url;
    private int testId, topicId;
    private ContentLoadingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_instructions_wv);
        // initializeView must come first, because getData loads the restored URL into the WebView
        // that initializeView looks up. A fresh start has no saved state and relies on onResume to
        // fetch.
        initializeView();
        if (savedInstance != null) {
            getData(savedInstance);
        }

    }

    /**
     * Reads the same keys that onSaveInstanceState writes, so the key strings in both places must
     * stay in step. The restored lists then decide in onResume whether the quiz is fetched again.
     */
    private void getData(Bundle extras) {
        labelGridList = extras.getParcelableArrayList("labelGridList");
        labelViewPagerList = extras.getParcelableArrayList("labelViewPagerList");
        url = extras.getString("VOCABULARY_INSTRUCTION_URL");
        testId = extras.getInt("VOCABULARY_TEST_ID");
        setName = extras.getString("VOCABULARY_SET_NAME");
        partName = extras.getString("VOCABULARY_PART_NAME");
        topicId = extras.getInt("topicid");
        if (url != null) {
            webView.loadUrl("https://content-store.example/" + url);
        }
    }

    private void getQuizAsyncTask() {
        if (NetworkUtil.isNetworkAvailable()) {
            // The activity is passed as the QuizListener, so the result comes back through
            // onSuccessGetQuiz or onFailGetQuiz.
            task = new QuizCall(this,
                    this,
                    "4",
                    topicId,
                    0, 1, 0);
            task.fetchQuiz();
            // Start stays hidden while the request is pending and is shown once a result arrives.
            // Offline uses status 3, the same status the WebView error callbacks use.
            hideStartButton();
        } else {
            hideStartButton();
            showErrorLayout(3);
        }
    }

    private void hideStartButton() {
        buttonStart.setVisibility(View.GONE);
    }

    private void showStartButton() {
        buttonStart.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetch the quiz again when either list exists but is empty
        if ((null != labelGridList && labelGridList.size() == 0)
                || (null != labelViewPagerList && labelViewPagerList.size() == 0)) {
            getQuizAsyncTask();
        }
    }

    private void initializeView() {
        setToolbar(getString(R.string.vocabulary_activity_title));
        webView = findViewById(R.id.webview);
        buttonStart = findViewById(R.id.buttonStart);
        progressBar = findViewById(R.id.progressBar);
        final WebSettings webSettings = webView.getSettings();
        // Turns on JavaScript and pinch zoom without on-screen buttons. Force dark is applied only
        // when the WebView supports it and the dark mode preference is set.
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK) && PreferenceStore.isDarkMode())
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
        }
        webView.setWebViewClient(new InstructionWebViewClient());
        // The launching intent must carry extras, since topicid is read from them directly.
        Bundle bundle = getIntent().getExtras();
        topicId = bundle.getInt("topicid");
        setListener();
    }

    private void setListener() {
        buttonStart.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Both buttons route here: retry is wired in onRetry and Start in setListener.
        if (id == R.id.buttonServerErrorRetry) {
            handleButtonRetry();
        } else if (id == R.id.buttonStart) {
            handleButtonStart();
        }

    }

    private void handleButtonStart() {
        Intent vocabularyIntent = new Intent();
        vocabularyIntent.setClass(this, VocabularyActivity.class);
        // Starts from the launching intent's extras so everything it carried passes on, then adds
        // the lists and quiz fields, with setName also used as the title. finish() removes this
        // screen, so back from VocabularyActivity skips it.
        Bundle extras = getIntent().getExtras();
        extras.putParcelableArrayList("VOCABULARY_GRID_LIST", labelGridList);
        extras.putParcelableArrayList("VOCABULARY_VIEW_PAGER_LIST", labelViewPagerList);
        extras.putString("VOCABULARY_PART_NAME", partName);
        extras.putString("VOCABULARY_SET_NAME", setName);
        extras.putInt("VOCABULARY_TEST_ID", testId);
        extras.putString("title", setName);
        extras.putInt("topicid", topicId);
        vocabularyIntent.putExtras(extras);
        startActivity(vocabularyIntent);
        finish();

    }

    private void handleButtonRetry() {
        // isError tells the two failures apart. After a page failure, the page is reloaded with
        // the progress bar shown and the WebView disabled. After a quiz failure or while offline,
        // the quiz is fetched again. isError is cleared before the reload ends, and a new failure
        // sets it again through the error callbacks.
        if (isError) {
            progressBar.setVisibility(View.VISIBLE);
            webView.setEnabled(false);
            webView.reload();
            isError = false;
            isReloaded = true;
        } else {
            getQuizAsyncTask();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Toolbar home finishes directly instead of going through back handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccessGetQuiz(TestResponse successResponse) {
        showErrorLayout(-1);
        showStartButton();
        // Only the first question part and its first question set are used, so the response must
        // contain at least one of each.
        QuestionPart questionPart = successResponse.getQuestionParts().get(0);
        QuestionSet questionSet = questionPart.getQuestionSets().get(0);
        List<ImageUrlMapping> imageUrlMappings = questionSet.getImageUrlMappingList();
        List<Question> questions = questionSet.getQuestions();
        prepareVocabularyViewPagerList(imageUrlMappings);
        prepareVocabularyGridList(questions);
        // The URL is a relative path and is joined to the content host before loading.
        url = successResponse.getInstructionUrl();
        testId = successResponse.getTestId();
        setName = questionSet.getSetName();
        partName = questionPart.getPartName();
        if (url != null) {
            webView.loadUrl("https://content-store.example/" + url);
        }
    }


    /**
     * Rebuilds the image list, giving each entry its image URL, an unchecked state and an empty
     * caption. Clearing first keeps a second successful fetch from doubling the list.
     */
    private void prepareVocabularyViewPagerList(List<ImageUrlMapping> imageUrlMapping) {
        if (null != labelViewPagerList) {
            labelViewPagerList.clear();
        }
        for (int index = 0; index < imageUrlMapping.size(); index++) {
            ImageUrlItem imageUrlItem = new ImageUrlItem();
            imageUrlItem.setImageUrl(imageUrlMapping.get(index).getImageUrl());
            imageUrlItem.setChecked(false);
            imageUrlItem.setCaption("");
            labelViewPagerList.add(imageUrlItem);
        }
    }

    /**
     * Each question's first option becomes its answer and the user answer starts empty, so every
     * question needs at least one option. For example, two questions give two unselected grid
     * items.
     */
    private void prepareVocabularyGridList(List<Question> questions) {
        if (null != labelGridList) {
            labelGridList.clear();
        }
        for (int index = 0; index < questions.size(); index++) {
            QuestionItem questionItem = new QuestionItem();
            questionItem.setSelected(false);
            questionItem.setQuestion(questions.get(index).getQuestionValue());
            Option option = questions.get(index).getOptions().get(0);
            questionItem.setAnswer(option.getOptionValue());
            questionItem.setUserAnswer("");
            labelGridList.add(questionItem);
        }
    }

    @Override
    public void onFailGetQuiz(Exception e) {
        // The failure must be an IELTSException, since it is cast directly. Code 1009 is shown as
        // is, while another code such as 500 becomes S500. Both paths hide Start and use status 2.
        IELTSException exception = (IELTSException) e;
        String errorCode = exception.getExceptionCode();
        switch (errorCode) {
            case "1009":
                hideStartButton();
                showErrorLayout(2, errorCode);
                break;
            default:
                // Other codes are shown with an "S" prefix
                hideStartButton();
                showErrorLayout(2, "S" + errorCode);
                break;
        }
    }

    @Override
    protected void onRetry(View errorView) {
        // Receives the error view and wires its retry button to onClick, which dispatches on the
        // button id.
        errorView.setVisibility(View.VISIBLE);
        retryButton = errorView.findViewById(R.id.buttonServerErrorRetry);
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones getData reads. Saving the lists lets onResume skip the
        // fetch after recreation.
        outState.putParcelableArrayList("labelViewPagerList", labelViewPagerList);
        outState.putParcelableArrayList("labelGridList", labelGridList);
        outState.putString("VOCABULARY_INSTRUCTION_URL", url);
        outState.putInt("VOCABULARY_TEST_ID", testId);
        outState.putString("VOCABULARY_SET_NAME", setName);
        outState.putString("VOCABULARY_PART_NAME", partName);
        outState.putInt("topicid", topicId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public boolean isActivityFinished() {
        return isFinishing();
    }

    private void showRetryButton() {
        if (retryButton != null) {
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    private void hideRetryButton() {
        if (retryButton != null) {
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets isError when the main page fails to load. When a page finishes, it uses isError and
     * isReloaded to decide whether Start is shown and whether to clear the error layout.
     */
    private class InstructionWebViewClient extends WebViewClient {


        @Override
        public void onReceivedError(WebView view,
                                    WebResourceRequest request,
                                    WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Subresource failures are ignored, so only a failed main page shows the error layout
            // and hides Start.
            if (!request.isForMainFrame()) {
                return;
            }
            isError = true;
            showErrorLayout(3);
            buttonStart.setVisibility(View.GONE);

        }

        @Override
        public void onReceivedError(WebView view,
                                    int errorCode,
                                    String description,
                                    String failingUrl) {
            // This older overload has no frame check, so every error it reports counts as a page
            // failure.
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            showErrorLayout(3);
            buttonStart.setVisibility(View.GONE);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The WebView stays disabled while loading and is enabled again in onPageFinished or
            // onPageCommitVisible.
            progressBar.setVisibility(View.VISIBLE);
            webView.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The cache is cleared after each load, so later loads do not reuse the stored copy.
            webView.clearCache(true);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
            // onPageFinished also runs after a failed load, so isError decides Start's visibility.
            // The error layout is cleared only when a retry reload finishes without error.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
            }
            if (!isError) {
                buttonStart.setVisibility(View.VISIBLE);
                buttonStart.setEnabled(true);
            } else {
                buttonStart.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // This can fire before onPageFinished, so a clean reload is completed here too.
            // Resetting isReloaded stops onPageFinished from clearing the layout again.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                progressBar.setVisibility(View.INVISIBLE);
                webView.setEnabled(true);
            }
            if (!isError) {
                buttonStart.setVisibility(View.VISIBLE);
                buttonStart.setEnabled(true);
            } else {
                buttonStart.setVisibility(View.GONE);
            }
        }
    }
}
