/*
 * Displays a previously attempted speaking test: the questions and a bottom pane that the left and
 * right buttons switch between the learner's recorded answers and the model answer. In tablet mode
 * the questions load in a WebView and the bottom pane sits in the tablet container. In phone mode
 * a SpeakingQuestionFragment fills the phone container, and the buttons replace it. onCreate reads
 * the saved state first and then the intent extras "TEST_NAME", "DATA" and "AudioList", so values
 * from the intent win. initializeView must run before the mode setup and data binding, because
 * those use the views it finds. Leaving by back, home or destruction deletes the practice
 * recordings listed in AppState's topics.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.responsemodel.GetSpeakingAttemptedTestResponseData;
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;
import com.fenlelio.ieltsprep.responsemodel.SpeckingAnsModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.fragment.PreviousAnswerFragment;
import app.fragment.SpeakingQuestionFragment;

import app.core.AppState;
import app.core.PreferenceStore;

import app.model.PartData;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

public class SpeakingVewPreviousAttemptedTestActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Holds the runtime class name; performSlideDownOperation uses it as the log tag when a
     * transaction fails.
     */
    private final String TAG = getClass().getName();
    /**
     * The whole response is kept so onSaveInstanceState can store it; modelQuestion is always
     * taken from it.
     */
    private GetSpeakingAttemptedTestResponseData getSpeakingAttemptedResponseData;
    private ModelQuestionAnswer modelQuestion;

    private String testName;
    private Button leftButton, rightButton;
    private LinearLayout tabletParentLayout, nonTabletParentLayout;
    private WebView webViewTablet;
    private ContentLoadingProgressBar progressBar;
    private boolean isModeTablet;
    private Fragment fragment;
    /**
     * Filled only from the "AudioList" intent extra and handed on to PreviousAnswerFragment;
     * onSaveInstanceState never writes it.
     */
    private List<SpeckingAnsModel> auidoList;


    /**
     * For each topic part it builds a path such as filesDir/.PracticeTestAudioPart2.mp3 for part
     * number 2 and deletes the file if it exists. A part with no file is skipped.
     */
    private void deleteRecordedFiles() {
        ArrayList<PartData> partList = AppState.getTopics();
        if (partList != null) {
            for (int i = 0; i < partList.size(); i++) {
                String app = getFilesDir().getAbsolutePath() + "/.PracticeTestAudioPart" + partList.get(i).getPartNumber() + ".mp3";
                File object = new File(app);
                if (object.exists()) {
                    if (object.delete()) {
                        System.out.println("File Successfully Deleted at " + app);
                    }
                }
            }
            // Clearing the topics makes later calls do nothing, so running this from back or home
            // and then again from onDestroy deletes files only once. An empty list is cleared too.
            AppState.setTopics(null);
        }
    }

    private void initializeView() {
        setToolbar(getString(R.string.speaking_activity_title));
        LinearLayout parentOfTestLayout = findViewById(R.id.parentOfTestLayout);
        parentOfTestLayout.setVisibility(View.VISIBLE);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        tabletParentLayout = findViewById(R.id.tabletParentLayout);
        nonTabletParentLayout = findViewById(R.id.nonTabletParentLayout);
        progressBar = findViewById(R.id.progressBar);
        // Only a first value; onCreate sets it again from saved state or from AppUtils.
        isModeTablet = AppUtils.allowsLandscape();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * webViewTablet is looked up only in tablet mode and stays null otherwise, so the WebView code
     * must run only when isModeTablet is true.
     */
    private void initializeViewAccToMode() {
        if (isModeTablet) {
            tabletParentLayout.setVisibility(View.VISIBLE);
            nonTabletParentLayout.setVisibility(View.GONE);
            webViewTablet = findViewById(R.id.writingSectionTabletWebView);
            webViewTablet.setVisibility(View.VISIBLE);
        }
        else {
            tabletParentLayout.setVisibility(View.GONE);
            nonTabletParentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tablet mode shows the questions in the WebView and opens the recorded-answers pane beside
     * them. Phone mode shows only the question fragment. modelQuestion must be non-null, since the
     * tablet branch reads its questions path.
     */
    private void setDataAccordingToView(ModelQuestionAnswer modelQuestion) {
        if (isModeTablet) {
            showWebViewInCaseOfTabletMode(modelQuestion.getModelQuestions());
            showBottomFragment(true, true);
        }
        else {
            showFragment(false);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void showWebViewInCaseOfTabletMode(String urlToBeLoaded) {
        webViewTablet.clearFormData();
        webViewTablet.setVisibility(View.VISIBLE);
        webViewTablet.getSettings().setJavaScriptEnabled(true);
        webViewTablet.setWebViewClient(new WebChromeViewClient());

        // The page URL is the fixed host plus the questions path from modelQuestion. Here forced
        // dark is applied after the load has been started.
        webViewTablet.loadUrl("https://content-host.example/" + urlToBeLoaded);
        if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
            WebSettingsCompat.setForceDark(webViewTablet.getSettings(),2); //WebSettings.FORCE_DARK_ON
        }
    }

    @Override
    public void onBackPressed() {
        deleteRecordedFiles();
        super.onBackPressed();
    }

    /**
     * The left button opens PreviousAnswerFragment with the audio list enabled and the right
     * button opens it with the list disabled. The container follows the mode, and the pressed
     * button is then highlighted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftButton:
                if (isModeTablet) {
                    showBottomFragment(true, true);
                }
                else {
                    showBottomFragment(false, true);
                }
                setButtonBackground(true);
                break;
            case R.id.rightButton:
                if (isModeTablet) {
                    showBottomFragment(true, false);
                }
                else {
                    showBottomFragment(false, false);
                }
                setButtonBackground(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speaking_view_test);

        initializeView();


        // The saved state holds the whole response, so modelQuestion is rebuilt from it when it is
        // present.
        if (savedInstanceState != null) {
            getSpeakingAttemptedResponseData = savedInstanceState.getParcelable("modelAnswerQA");
            if(getSpeakingAttemptedResponseData!=null){
                modelQuestion = getSpeakingAttemptedResponseData.getModelQuestionAnswer();
            }

            isModeTablet = savedInstanceState.getBoolean("isModeTablet");
            testName = savedInstanceState.getString("TEST_NAME");

        }
        else {
            isModeTablet = AppUtils.allowsLandscape();
        }

        // Intent extras are read after the saved state, so they replace the restored test name and
        // response data. The audio list comes only from here.
        if (getIntent() != null) {
            testName = getIntent().getStringExtra("TEST_NAME");
            getSpeakingAttemptedResponseData = getIntent().getParcelableExtra("DATA");
            auidoList = getIntent().getParcelableArrayListExtra("AudioList");
            if(getSpeakingAttemptedResponseData!=null)
                modelQuestion = getSpeakingAttemptedResponseData.getModelQuestionAnswer();
        }


        initializeViewAccToMode();
        setDataAccordingToView(modelQuestion);
        setToolbar(testName);

        // INVISIBLE keeps the right button's space in the layout while hiding it when the test has
        // no model audio answer. modelQuestion must be non-null by this point.
        if (modelQuestion.getModelAudioAnswer() == null) {
            rightButton.setVisibility(View.INVISIBLE);
        }
        else {
            rightButton.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Runs the same cleanup as back and home. Because topics were cleared there, a second call
     * finds nothing to delete.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteRecordedFiles();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            deleteRecordedFiles();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the response, mode and test name are saved. The audio list is read again from the
     * intent on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("modelAnswerQA", getSpeakingAttemptedResponseData);
        outState.putBoolean("isModeTablet", isModeTablet);
        outState.putString("TEST_NAME", testName);
    }


    /**
     * A new SpeakingQuestionFragment is created on every call and replaces whatever fills the
     * chosen container, tagged by its class name. If commit throws IllegalStateException, for
     * example after the state has been saved, the exception is swallowed and the screen keeps its
     * current fragment.
     */
    public void showFragment(boolean isTabletMode) {
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        bundle.putBoolean("IS_MODE_TABLET", isTabletMode);
        bundle.putParcelable("modelAnswerQA", modelQuestion);

            fragment = new SpeakingQuestionFragment();

        fragment.setArguments(bundle);
        try {
            transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
            if (isTabletMode) {
                transaction.replace(R.id.writingSectionFragmentTablet, fragment, fragment.getClass().getName());
            }
            else {
                transaction.replace(R.id.writingSectionFragment, fragment,  fragment.getClass().getName());
            }
            transaction.commit();
        } catch (IllegalStateException e) {
        }
    }



    /**
     * true highlights the left button and false the right, each time clearing the other. On API
     * levels below 21 neither button changes.
     */
    private void setButtonBackground(boolean appear) {
        if (appear) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                leftButton.setSelected(true);
                leftButton.setPressed(true);
                rightButton.setPressed(false);
                rightButton.setSelected(false);
            }
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                rightButton.setSelected(true);
                leftButton.setPressed(false);
                rightButton.setPressed(true);
                leftButton.setSelected(false);
            }
        }

    }

    /**
     * Always shows PreviousAnswerFragment. IS_AUDIO_LIST tells it which of the two views to show,
     * and AUDIO_LIST carries the recordings. The cast works because the intent returns an
     * ArrayList or null.
     */
    public void showBottomFragment(boolean isTabletMode, boolean isAudioListEnabled) {
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        bundle.putBoolean("IS_MODE_TABLET", isTabletMode);
        bundle.putBoolean("IS_AUDIO_LIST", isAudioListEnabled);
        bundle.putParcelable("modelAnswerQA", modelQuestion);
        bundle.putParcelableArrayList("AUDIO_LIST", (ArrayList<? extends Parcelable>) auidoList);

            fragment = new PreviousAnswerFragment();


        fragment.setArguments(bundle);
        try {
            transaction.setCustomAnimations(R.anim.in_from_bottom, R.anim.out_to_top);
            if (isTabletMode) {
                transaction.replace(R.id.writingSectionFragmentTablet, fragment, fragment.getClass().getName());
            }
            else {
                transaction.replace(R.id.writingSectionFragment, fragment, fragment.getClass().getName());
            }
            transaction.commit();
        } catch (IllegalStateException e) {
        }
    }

    /**
     * Clears both button highlights and slides the question fragment back in from the top with the
     * reverse animation. It always targets the phone container even though the mode flag is
     * passed. Any exception is only logged.
     */
    public void performSlideDownOperation() {
        resetBackground();

        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_MODE_TABLET", isModeTablet);
            bundle.putParcelable("modelAnswerQA", modelQuestion);

            transaction.setCustomAnimations(R.anim.in_from_top, R.anim.out_to_bottom); // must be set before replace statement


                fragment = new SpeakingQuestionFragment();


            fragment.setArguments(bundle);
            transaction.replace(R.id.writingSectionFragment, fragment,
                    fragment.getClass().getName());
            transaction.commit();

        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

    }

    private void resetBackground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            leftButton.setSelected(false);
            leftButton.setPressed(false);
            rightButton.setPressed(false);
            rightButton.setSelected(false);

        }
    }


    /**
     * Ties the progress bar and the WebView's enabled state to page loading. The view is disabled
     * with the spinner shown when a load starts, and enabled again when the page first becomes
     * visible or finishes. Both error callbacks only defer to the default handling.
     */
    private class WebChromeViewClient extends WebViewClient {

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);


            progressBar.setVisibility(View.INVISIBLE);
            webViewTablet.setEnabled(true);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            progressBar.setVisibility(View.INVISIBLE);
            webViewTablet.setEnabled(true);
            // Passing true also clears disk files, so each later load fetches the page again.
            webViewTablet.clearCache(true);


        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
            webViewTablet.setEnabled(false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }
    }


}
