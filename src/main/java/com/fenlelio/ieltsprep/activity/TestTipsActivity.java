/*
 * Shows a tips page from a fixed content host in a WebView and hands links to any other host to
 * outside apps. The relative path from the intent is appended to the host prefix and loaded. The
 * client callbacks then toggle the progress bar and input, record the loaded URL, derive a
 * bookmark key and query its status, and refresh the heading from the page's title() function.
 * Retry and back set isReloaded and clear isError, so the next error-free committed or finished
 * page calls showErrorLayout(-1) once.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;
import app.util.JavascriptBridge;

import com.fenlelio.ieltsprep.R;

public class TestTipsActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Starts as the relative path from the intent and is overwritten with the full loaded URL in
     * onPageFinished.
     */
    private String url;
    /**
     * Stays null until the first host page finishes, so onResume skips the status query before
     * then.
     */
    private String bookMarkUrl;
    private TextView heading;
    private boolean isReloaded = false;
    private boolean isError = false;
    private Toolbar toolbar1;
    private String headingText;

    /**
     * Keeps navigation within the content host and keeps the progress bar, input state, error
     * layout and heading in step with page loads.
     */
    private class TestTipsWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Links on the content host take the default path and load inside the WebView;
            // anything else goes to an ACTION_VIEW intent.
            if (url.startsWith("https://content-bucket.example/")) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no application available to open this link
            }
            // Returning true stops the WebView from loading the link even when no app took it, so
            // the link then does nothing.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(webView, url);
            progressBar.setVisibility(View.INVISIBLE);
            webView.clearCache(true);
            webView.setEnabled(true);
            TestTipsActivity.this.url = url;
            if (TestTipsActivity.this.url.startsWith("https://content-bucket.example/")) {
                // The stripped URL is the bookmark key, and onClick reuses it when building the
                // bookmark record.
                bookMarkUrl = AppUtils.stripCmsUrlPrefix(TestTipsActivity.this.url);
                getBookMarkStatus("5", bookMarkUrl, 0, null, null);
            }
            // Only runs after a retry or back navigation that hit no main-frame error; resetting
            // isReloaded makes it fire once.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
            }
            getTitlevalue();

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // Input is off while loading and comes back in onPageCommitVisible or onPageFinished.
            webView.setEnabled(false);

        }

        /**
         * The request-based overload also reports failed subresources, so only a main-frame
         * failure shows the error layout. Setting isError keeps a later onPageFinished from
         * hiding it again.
         */
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (!request.isForMainFrame()) {
                return;
            }
            showErrorScreenToolbar(getString(R.string.ielts_test_tips_title));
            isError = true;
            showErrorLayout(3);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showErrorScreenToolbar(getString(R.string.ielts_test_tips_title));
            isError = true;
            showErrorLayout(3);
        }

        /**
         * Can fire before onPageFinished, so the progress bar and reload handling may settle here
         * first; isReloaded is already reset by the time the second callback runs.
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
            }
            getTitlevalue();
        }
    }

    /**
     * initialize view
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initializeView() {
        // Must run first because url and headingText are read below.
        getDataFromIntent();
        setToolbar(getString(R.string.ielts_test_tips_title));
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        webView = findViewById(R.id.webView);
        WebSettings mWebView = webView.getSettings();
        heading = findViewById(R.id.questionText);
        // A long press reads the current heading aloud.
        heading.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                textToSpeech(heading.getText().toString(), "");
                return true;
            }
        });
        // The intent title shows until the page's title() result replaces it.
        heading.setText(headingText);
        Animation in = AnimationUtils.loadAnimation(this, R.anim.in_from_top);
        webView.startAnimation(in);
        if (mWebView != null) {
            mWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.setJavaScriptEnabled(true);
            mWebView.setBuiltInZoomControls(true);
            mWebView.setDisplayZoomControls(false);
        }
        progressBar = findViewById(R.id.progressBar);
        webView.setWebViewClient(new TestTipsWebViewClient());
        // Page scripts reach the bridge under the name androidAppProxy.
        webView.addJavascriptInterface(new JavascriptBridge(this), "androidAppProxy");
        webView.loadUrl("https://content-bucket.example/" + url);
        // Passes this activity as the click listener, so bookmark taps arrive in onClick.
        initializeBookMark(this, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, so WebView history is used first.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * getting data from intent
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("KEY_ITEM_DETAIL_URL");
        headingText = intent.getStringExtra("KEY_TITLE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ieltstest_tips);
        initializeView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageViewBookMark) {
            // The record uses the same category code "5" and key as the status queries.
            handleBookMarkButton(AppUtils.buildItemRecord("5", bookMarkUrl, 0, getString(R.string.ielts_test_tips_title), headingText, ""));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bookMarkUrl != null) {
            getBookMarkStatus("5", bookMarkUrl, 0, null, null);
        }
    }

    @Override
    protected void onRetry(View v) {
        super.onRetry(v);
        Button buttonServerErrorRetry = v.findViewById(R.id.buttonServerErrorRetry);
        // The retry button's listener is set again on each onRetry call.
        buttonServerErrorRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideErrorLayoutToolbarAndShowTransparenttoolbar(getString(R.string.ielts_test_tips_title));
                progressBar.setVisibility(View.VISIBLE);
                webView.setEnabled(false);
                webView.reload();
                // Clearing isError lets the reloaded page's callbacks clear the error layout.
                isError = false;
                isReloaded = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back through WebView history before leaving the activity, marking the step as a
        // reload.
        if (webView.canGoBack()) {
            webView.goBack();
            isError = false;
            isReloaded = true;

        } else {
            super.onBackPressed();
        }
    }

    void getTitlevalue() {
        // evaluateJavascript returns the result as JSON: "null" when there is no value, or a
        // quoted string with escapes. Quotes are trimmed and backslash and quote escapes undone,
        // so "A \"B\"" becomes A "B".
        webView.evaluateJavascript("title()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {
                if (s != null) {
                    if ("null".equals(s)) {
                        heading.setText(headingText);
                    } else {
                        String upDatedString = s.substring(1, s.length() - 1).replace("\\\\", "\\").replace("\\\"", "\"");
                        heading.setText(upDatedString);
                    }
                }
            }
        });
    }
}
