/*
 * Opens a web page from the launch intent in a WebView with a toolbar title and subheading, and
 * starts a badge check for that URL. The WebViewClient shows a progress bar and disables the
 * WebView while a page loads, sends links to three listed hosts to OpenExternalLinkActivity, and
 * shows the error layout when a load fails. Two flags connect the steps. Back navigation or the
 * retry button sets isReloaded and clears isError, and the next page to become visible or finish
 * without an error hides the error layout and restores the toolbar.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ContentLoadingProgressBar;

import app.remote.BadgeCheckTask;

import com.fenlelio.ieltsprep.R;

public class EdgarBlogActivity extends BaseActivity {

    private WebView webViewEdgarBlog;
    private TextView heading;
    private String url, header, subHeader;
    /**
     * isReloaded marks a load started by back navigation or retry; isError is set by a reported
     * load error and cleared before each of those loads.
     */
    private boolean isReloaded = false, isError = false;
    private ContentLoadingProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edgar_blog);
        initializeVIew();
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
    }

    private void getBadgeStatus() {
        // Runs on the thread pool executor instead of the default serial one, so it does not queue
        // behind other AsyncTasks.
        new BadgeCheckTask(this,this,11, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void initializeIntentData() {
        Intent intent = getIntent();
        // Both title and URL extras are needed; otherwise url, header and subHeader stay null and
        // the toolbar title is not set.
        if(intent.hasExtra("KEY_TITLE") && intent.hasExtra("URL")) {
            url = intent.getStringExtra("URL");
            header = intent.getStringExtra("KEY_TITLE");
            subHeader = intent.getStringExtra("KEY_SUBTITLE");
            setToolbar(header);
        }
    }

    private void initializeVIew(){
        // Intent data is read first because the subheading, page load and badge check all use the
        // fields it fills.
        initializeIntentData();
        webViewEdgarBlog = findViewById(R.id.webViewEdgarBlog);
        progressBar = findViewById(R.id.progressBar);
        heading = findViewById(R.id.questionText);
        heading.setText(subHeader);
        webViewEdgarBlog.startAnimation(AnimationUtils.loadAnimation(this, R.anim.in_from_top));
        loadUrlHtml();
        getBadgeStatus();
    }

    private void loadUrlHtml() {
        WebSettings settings = webViewEdgarBlog.getSettings();
        if(null != settings) {
            // Pages are always fetched from the network, and pinch zoom works without the
            // on-screen zoom buttons.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
        }
        webViewEdgarBlog.setWebViewClient(new EdgarBlogWebViewClient());
        webViewEdgarBlog.loadUrl(url);
    }

    private class EdgarBlogWebViewClient extends WebViewClient {
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // Handles a retry or back load becoming visible; clearing isReloaded here makes the
            // same block in onPageFinished skip for this load.
            if(isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                progressBar.setVisibility(View.INVISIBLE);
                webViewEdgarBlog.setEnabled(true);
                hideErrorLayoutToolbarAndShowTransparenttoolbar(header);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failures of subresources such as images or scripts are ignored; only a main page
            // failure switches to the error screen.
            if(!request.isForMainFrame()) {
                return;
            }
            isError = true;
            showErrorScreenToolbar(header);
            showErrorLayout(3);
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The content-store check comes first, so such URLs stay in the WebView even if they
            // also contain one of the listed host names.
            if(url.contains("https://content-store.example/")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else if(url.contains("org-portal.example") ||
                    url.contains("study-partner.example") || url.contains("www.exam-board.example")){
                Intent intent = new Intent(EdgarBlogActivity.this, OpenExternalLinkActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("section name", header);
                startActivity(intent);
                // Returning true stops the WebView from loading the URL itself; the page opens in
                // OpenExternalLinkActivity with the URL and section title.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            // Clears the cache after each finished page; together with LOAD_NO_CACHE, pages are
            // not served from it.
            webViewEdgarBlog.clearCache(true);
            webViewEdgarBlog.setEnabled(true);
            if(isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                hideErrorLayoutToolbarAndShowTransparenttoolbar(header);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback: unlike the request-based one it has no main-frame check and
            // leaves the toolbar unchanged.
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            showErrorLayout(3);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // The WebView stays disabled until onPageFinished re-enables it.
            webViewEdgarBlog.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back in the WebView history before leaving the screen; the flags let the previous
        // page's load clear any error layout once it succeeds.
        if(webViewEdgarBlog.canGoBack()) {
            webViewEdgarBlog.goBack();
            isError = false;
            isReloaded = true;
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onRetry(View view) {
        super.onRetry(view);
        Button retryButton = view.findViewById(R.id.buttonServerErrorRetry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.setVisibility(View.VISIBLE);
                webViewEdgarBlog.reload();
                isError = false;
                isReloaded = true;
            }
        });
    }

    @Override
    public void onFail() {
    }


}
