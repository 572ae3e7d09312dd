/*
 * Shows either a web page or inline HTML in a WebView, under a toolbar titled by the caller. The
 * "URL" extra is loaded if it is present; otherwise "htmlContext" is loaded as UTF-8 HTML. Links
 * that contain one of four section markers are intercepted and open TheIELTSTestListActivity for
 * that section. A load error sets isError and shows the error layout; retry or back sets
 * isReloaded so that the next error-free page hides it again.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.core.PreferenceStore;
import app.util.JavascriptBridge;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ListItem;

public class OpenExternalLinkActivity extends BaseActivity implements View.OnClickListener {

    private String url;
    private String htmlContext;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * isReloaded is set by retry or back navigation, and isError by onReceivedError. Together they
     * decide whether a finished page clears the error screen.
     */
    private boolean isReloaded = false;
    private boolean isError = false;
    private String toolbarHeader;
    private ImageView backnavigationBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_external_link);
        initializeView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initializeView() {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }

        });

        if (null != webSettings) {
            // Combined with clearCache after each load, this makes every page load fetch fresh
            // content.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            // Dark rendering is forced only when the WebView supports it and the user preference
            // is dark mode.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                if (PreferenceStore.isDarkMode()) {
                    WebSettingsCompat.setForceDark(webView.getSettings(),
                            WebSettingsCompat.FORCE_DARK_ON);
                }
            }
        }

        // Must run before the load below, because it sets url and htmlContext.
        getDataFromIntent();
        webView.startAnimation(AnimationUtils.loadAnimation(this,
                R.anim.in_from_top));
        webView.setWebViewClient(new ListeningAndSpeakingWebViewClient());
        // Page scripts can reach JavascriptBridge as the JavaScript object named androidAppProxy.
        webView.addJavascriptInterface(new JavascriptBridge(this),
                "androidAppProxy");
        if (null != url)
            webView.loadUrl(url);
        else
            webView.loadData(htmlContext, "text/html", "utf-8");

        progressBar = findViewById(R.id.progressBar);
        toolbar = findViewById(R.id.toolbar);
        // This runs after getDataFromIntent set the title black, so the title ends up white.
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));

    }

    private void getDataFromIntent() {
        Intent intent = getIntent();

        if (null != intent) {
            url = intent.getStringExtra("URL");
            htmlContext = intent.getStringExtra("htmlContext");
            toolbarHeader = intent.getStringExtra("section name");

        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setToolbar(toolbarHeader);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));

    }

    private class ListeningAndSpeakingWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Markers are checked in this order, and each maps to a section name and tile id. For
            // example, a link containing "reading_main_@" opens Reading with tile "15". Returning
            // true keeps the WebView from loading the link.
            if (url.contains("listening_main_@")) {
                navToTestDetails("Listening", "14");
                return true;
            }
            else if (url.contains("speaking_main_@")) {
                navToTestDetails("Speaking", "17");
                return true;
            }
            else if (url.contains("reading_main_@")) {
                navToTestDetails("Reading", "15");
                return true;
            }
            else if (url.contains("writing_main_@")) {
                navToTestDetails("Writing", "16");
                return true;
            }
            else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            showErrorScreenToolbar(toolbarHeader);
            isError = true;
            showErrorLayout(3);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(webView, url);
            webView.clearCache(true);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            webView.setOnTouchListener(null);
            webView.setEnabled(true);
            webView.setClickable(true);
            // Updates the activity's url field to the page that just finished; the parameter
            // shadows that field.
            OpenExternalLinkActivity.this.url = url;
            // After a retry or back step with no error, the first of onPageCommitVisible or
            // onPageFinished hides the error layout and clears isReloaded, so the other callback
            // skips this work.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                hideErrorLayoutToolbarAndShowTransparenttoolbar(toolbarHeader);

            }

        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            if (isReloaded && !isError) {
                progressBar.setVisibility(View.GONE);
                webView.setClickable(true);
                showErrorLayout(-1);
                isReloaded = false;
                hideErrorLayoutToolbarAndShowTransparenttoolbar(toolbarHeader);

            }
        }
    }

    @Override
    protected void onRetry(View view) {
        super.onRetry(view);
        // Wires the retry button in the error view to this activity's onClick.
        view.findViewById(R.id.buttonServerErrorRetry).setOnClickListener(this);
    }

    /**
     * Integer.valueOf would throw NumberFormatException on a non-numeric tileId; the callers pass
     * "14" to "17".
     */
    void navToTestDetails(final String testType, final String tileId) {
        Intent mIntent = new Intent(OpenExternalLinkActivity.this,
                TheIELTSTestListActivity.class);
        mIntent.putExtra("fragmentType", testType);
        mIntent.putExtra("isComesFromWebView", true);
        mIntent.putExtra("TILE_ID", tileId);
        // TheIELTSTestListActivity reads only the tile parcel: the section's tile id and name.
        ListItem tile = new ListItem();
        tile.setTitle(testType);
        tile.setWelcomeTileId(Integer.valueOf(tileId));
        mIntent.putExtra("TILES_DATA", tile);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(
                OpenExternalLinkActivity.this, R.anim.in_from_right,
                R.anim.out_to_left);
        startActivity(mIntent, options.toBundle());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.buttonServerErrorRetry:
                handleRetryButton();
                break;

        }

    }


    private void handleRetryButton() {

        progressBar.setVisibility(View.VISIBLE);
        webView.setEnabled(false);
        // The flags are set right after reload is requested, and the page callbacks read them when
        // the reload completes.
        webView.reload();
        isError = false;
        isReloaded = true;

    }

    @SuppressLint("NewApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Finishes the activity and still falls through to the superclass handler.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Going back through the history sets isReloaded, so the error layout is cleared when the
        // previous page appears.
        if (webView.canGoBack()) {
            webView.goBack();
            isError = false;
            isReloaded = true;
        } else {
            super.onBackPressed();
        }
    }

}
