/*
 * Shows a speaking question page in a WebView, built from the model answer passed in the fragment
 * arguments. onViewCreated reads the arguments and then binds the views, and binding loads the
 * page only outside tablet mode. QuestionWebViewClient toggles the progress bar and the WebView's
 * enabled state as the page starts, becomes visible and finishes.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import app.core.PreferenceStore;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;

public class SpeakingQuestionFragment extends Fragment {

    /**
     * Relative path of the question page, set only when a model answer was supplied.
     */
    private String questionUrlPart;

    private ModelQuestionAnswer modelAnswer;

    /**
     * Read from "IS_MODE_TABLET"; false when the key or the bundle is absent.
     */
    private boolean isTabletMode;

    private WebView webView;

    private ContentLoadingProgressBar progressBar;


    /**
     * Without a bundle, the defaults stay in place: tablet mode is false and modelAnswer is null.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            isTabletMode = bundle.getBoolean("IS_MODE_TABLET");
            modelAnswer = bundle.getParcelable("modelAnswerQA");
        }
    }

    /**
     * Both views must be found before loadQuestion runs, because the load and the page callbacks
     * use them.
     */
    private void bindViews(View view) {
        webView = view.findViewById(R.id.webViewQuestion);
        progressBar = view.findViewById(R.id.progressBar);

        // Questions are loaded here only when not in tablet mode
        if (!isTabletMode) {

            if (null != modelAnswer) {

                questionUrlPart = modelAnswer.getModelQuestions();
            }

            loadQuestion(questionUrlPart);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadQuestion(String itemDetailUrlPart) {

        // Clears saved form data before each load.
        webView.clearFormData();

        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();

        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);


        webView.setWebViewClient(new QuestionWebViewClient());

        // Forced dark rendering is applied only when the WebView supports it and the stored
        // dark-mode preference is on; otherwise the settings are left unchanged.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK")) {
            if(PreferenceStore.isDarkMode()) {
                WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }

        // The relative question path is appended to the fixed content base address.
        String url = "https://content.example/" + itemDetailUrlPart;

        webView.loadUrl(url);
    }


    /**
     *
     *  onPageCommitVisible hides the progress bar and enables the UI once the question is visible
     *
     *  onPageFinished hides the progress bar, enables the UI and clears the cache once the question is loaded
     *
     *  onPageStarted shows the progress bar and disables the UI when the question starts loading
     *
     */

    private class QuestionWebViewClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            webView.setEnabled(true);
            // Passing true also clears disk-cached files, so each later load fetches the page
            // again.
            webView.clearCache(true);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            // The WebView stays disabled until onPageCommitVisible or onPageFinished enables it
            // again.
            webView.setEnabled(false);
        }


        /**
         * Both error overloads, the request-based one and the older code-and-description one, only
         * defer to the default handling, and neither changes the progress bar or the enabled
         * state.
         */
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.speaking_practice_test_enhance_fragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments must be read before bindViews, which depends on isTabletMode and modelAnswer.
        readArguments();

        bindViews(view);

    }


}
