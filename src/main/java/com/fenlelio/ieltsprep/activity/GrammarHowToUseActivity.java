/*
 * Shows a grammar article in a WebView, loaded from a fixed base address plus the path passed in
 * the intent, under a title line built from the intent's title. A private WebViewClient shows the
 * progress bar and disables the WebView while a page loads; a main-frame error sets isError and
 * brings up the error screen through BaseActivity methods. The Retry button wired in onRetry
 * reloads the page and raises isReloaded, and the commit and finish callbacks dismiss the error
 * screen only for a reload that produced no new error.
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
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;

import app.core.AppState;

public class GrammarHowToUseActivity extends BaseActivity implements View.OnClickListener {

    private WebView webViewHowToUseArticle;
    private ContentLoadingProgressBar progressBar;
    /**
     * Set by either onReceivedError overload and cleared only when Retry is pressed; while true,
     * the load callbacks leave the error screen up.
     */
    private boolean isError;
    /**
     * Set when Retry reloads the page and cleared by whichever of onPageCommitVisible and
     * onPageFinished first sees that reload succeed.
     */
    private boolean isReloaded;
    private String title;
    private TextView questionText;
    private String howToUseUrl;
    private boolean isNavigateFromBookmark;

    private void getDataFromIntent() {
        final Intent intent = getIntent();
         howToUseUrl = intent.getStringExtra("KEY_ITEM_HOW_TO_USE_URL");
         title = intent.getStringExtra("KEY_HOW_TO_USE_URL_TITLE");
         isNavigateFromBookmark = intent.getBooleanExtra("KEY_NAVIGATE_FROM_BOOKMARK", false);
    }

    private void initializeView() {
        setToolbar(getString(R.string.english_grammar_title));
        webViewHowToUseArticle = findViewById(R.id.webViewHowToUseArticle);

        progressBar = (ContentLoadingProgressBar) findViewById(R.id.progressBar);
        questionText = findViewById(R.id.questionText);

        initializeBookMark(this, this);
        // assigns the toolbar held by BaseActivity
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        
        loadURl();
    }

    /**
     * Settings are applied before loadUrl so the first request already skips the cache and runs
     * JavaScript; zoom works by pinch with no on-screen controls.
     */
    private void loadURl() {
        webViewHowToUseArticle.setWebViewClient(
                new GrammarHowToUseWebViewClient());
        WebSettings webSettings = webViewHowToUseArticle.getSettings();
        if (webSettings != null) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }
        // A bookmarked article arrives with its full title; otherwise the title is shown after the
        // how_to_use_them string and a space.
        if (isNavigateFromBookmark) {
            questionText.setText(title);
        } else {
            questionText.setText(AppState.getContext().getString(R.string.how_to_use_them) + " " + title);
        }
        webViewHowToUseArticle.loadUrl("https://content-bucket.example/" + howToUseUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_how_to_use);
        getDataFromIntent();
        initializeView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageViewBookMark:
                // The article path is passed with test id 0 and empty names, the same values
                // onResume uses for the status lookup.
                handleBookMarkButton(AppUtils.buildItemRecord("3",howToUseUrl,0,"","",""));
                break;
        }
    }

    private class GrammarHowToUseWebViewClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (isReloaded && !isError) {

                progressBar.setVisibility(View.INVISIBLE);
                webViewHowToUseArticle.setEnabled(true);
                showErrorLayout(-1);
                hideErrorLayoutToolbarAndShowTransparenttoolbar(getString(R.string.english_grammar_title));
                isReloaded = false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            webViewHowToUseArticle.clearCache(true);
            webViewHowToUseArticle.setEnabled(true);
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // The WebView stays disabled from here until onPageFinished re-enables it.
            webViewHowToUseArticle.setEnabled(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of sub-resources such as images are ignored; only a failed main page
            // switches to the error screen.
            if (!request.isForMainFrame()) return;
            isError = true;
            showErrorScreenToolbar(getString(R.string.english_grammar_title));
            showErrorLayout(3);
        }

        /**
         * WebView calls this overload on versions before API 23. Like the overload above, it
         * sets isError.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            showErrorScreenToolbar(getString(R.string.english_grammar_title));
            showErrorLayout(3);
        }
    }

    @Override
    protected void onRetry(View view) {
        super.onRetry(view);
        Button buttonServerErrorRetry = view.findViewById(R.id.buttonServerErrorRetry);
        buttonServerErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                webViewHowToUseArticle.setEnabled(false);
                webViewHowToUseArticle.reload();
                isError = false;
                isReloaded = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBookMarkStatus("3",howToUseUrl,0,"","");
    }
}
