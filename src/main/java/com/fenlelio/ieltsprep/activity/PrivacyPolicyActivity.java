/*
 * Shows a web page in a WebView, taking the page address and the toolbar title from the launching
 * intent. The WebView settings turn off caching, enable JavaScript and pinch zoom, and force dark
 * rendering when the app's dark mode is on and the WebView supports that feature. A nested
 * WebViewClient decides which links load in place, which are swallowed and which open in
 * OpenExternalLinkActivity. The same client drives the error layout: a main-frame load error sets
 * isError and shows the layout. The view is disabled while a page loads and enabled again when
 * loading finishes.
 */
package com.fenlelio.ieltsprep.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import app.core.PreferenceStore;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.fenlelio.ieltsprep.R;

/**
 * Class inherits {@link BaseActivity} and
 * opens Privacy Policy Activity
 */
public class PrivacyPolicyActivity extends BaseActivity {

    private WebView webView;
    private String url, toolbarName;
    /**
     * isError records that the main frame failed to load; while it is set, finishing a load does
     * not hide the error layout. isReloaded gates that hiding step.
     */
    private boolean isReloaded, isError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        initializeView();
        // Assigned after initializeView has already called setToolbar; here only the title colour
        // is changed to white.
        this.toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Initialize view of the activity
     */
    private void initializeView() {
        webView = findViewById(R.id.webView);
        // Extracting data from intent
        getDataFromIntent();
        loadUrlHtml();
        // Setup Toolbar
        setToolbar(toolbarName);
    }


    /**
     * This method is used to extract data from intent and saves in
     * class variable
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        // Either extra is null if the intent lacks it; url is passed unchanged to loadUrl.
        url = intent.getStringExtra("URL");
        toolbarName = intent.getStringExtra("section name");
    }

    /**
     * This method loads the HTML content in the web view
     */
    private void loadUrlHtml() {
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // LOAD_NO_CACHE makes every load go to the network instead of reusing cached copies.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
            webSettings.setDisplayZoomControls(false);
            //If "dark mode" is ON, force algorithmic darkening for WebView
            if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
                WebSettingsCompat.setForceDark(webView.getSettings(), 2);
            }
        }

        // Set before loadUrl so that even the first page's links and errors pass through this
        // client.
        webView.setWebViewClient(new PrivacyWebViewClient());

        webView.loadUrl(url);
    }

    private class PrivacyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The tests are substring matches tried in order, so an address that passes this first
            // test stays in the WebView even if it also contains one of the later hosts.
            if (url.contains("https://cms-storage.example/")) {
                return super.shouldOverrideUrlLoading(webView, url);
            } else if (url.contains("mailto:support@primary-site.example")) {
                // Returning true consumes the link, so tapping this mail link opens nothing.
                return true;
            } else if (url.contains("primary-site.example") || url.contains("partner-site.example")) {
                // Other links on these hosts open in a separate activity, which receives the
                // address and a fixed "Privacy Policy" title.
                Intent intent = new Intent(PrivacyPolicyActivity.this, OpenExternalLinkActivity.class);
                intent.putExtra("URL", url);
                intent.putExtra("section name", "Privacy Policy");
                startActivity(intent);
                return true;
            }
            // Any other address gets the default handling and loads in this WebView.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            isError = true;
            // Sets the error flag before showing the layout so that a later onPageFinished does
            // not hide it again.
            showErrorLayout(3);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Failed sub-resources such as images or scripts are ignored; only a failure of the
            // main document shows the error layout.
            if (!request.isForMainFrame()) {
                return;
            }
            isError = true;
            showErrorLayout(3);
        }

        /**
         * This method is called when the web view starts loading a page
         * This method disables the web view
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            // Blocks input until the page finishes; it acts on the activity's field rather than on
            // the callback parameter.
            PrivacyPolicyActivity.this.webView.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Re-enable the web view once loading has finished
            PrivacyPolicyActivity.this.webView.clearCache(true);
            PrivacyPolicyActivity.this.webView.setEnabled(true);
            // The error layout is hidden only after a reload that ended without an error;
            // resetting the flag stops later pages from hiding it again.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
            }
        }

        /**
         * This method is called when the page content is visible on screen
         * This method enable the web view
         */
        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            // The same check runs here because this callback can arrive before onPageFinished;
            // whichever runs first clears isReloaded, so the layout is hidden only once.
            if (isReloaded && !isError) {
                showErrorLayout(-1);
                isReloaded = false;
                webView.setEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The up arrow closes the activity directly instead of going through back
                // handling.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
