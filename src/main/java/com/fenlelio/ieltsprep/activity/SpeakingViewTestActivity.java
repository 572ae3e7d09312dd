/*
 * Displays a speaking test's questions next to their model answers. In tablet mode the questions
 * load in a WebView and a ModelAnswerFragment fills the tablet container. In phone mode a
 * SpeakingQuestionFragment is shown, and the left and right buttons replace it with the
 * model-answer fragment in its two variants. On a fresh start the question data comes from
 * AppState, and on recreation it comes from saved state; the intent supplies only the test name.
 * Practice recordings listed in AppState's topics are deleted on back, home or final destruction,
 * except when PreferenceStore reports a one-go test.
 */
package com.fenlelio.ieltsprep.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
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
import com.fenlelio.ieltsprep.responsemodel.ModelQuestionAnswer;

import java.io.File;
import java.util.ArrayList;

import app.fragment.SpeakingQuestionFragment;
import app.fragment.ModelAnswerFragment;

import app.core.AppState;
import app.core.PreferenceStore;

import app.model.PartData;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

public class SpeakingViewTestActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Holds the runtime class name; performSlideDownOperation uses it as the log tag.
     */
    private final String TAG = getClass().getName();
    /**
     * Set from AppState on a fresh start or from saved state after recreation, then passed to
     * every fragment this screen creates.
     */
    private ModelQuestionAnswer modelQuestion;
    private String testName;
    private Button leftButton, rightButton;
    private LinearLayout tabletParentLayout, nonTabletParentLayout;
    private WebView webViewTablet;
    private ContentLoadingProgressBar progressBar;
    private boolean isModeTablet;
    private Fragment fragment;



    /**
     * For each topic part it deletes filesDir/.PracticeTestAudioPart<part>.mp3 if present, for
     * example .PracticeTestAudioPart3.mp3 for part 3. It then clears the topics so repeat calls
     * are no-ops.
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
        // Must follow the findViewById calls above, since it changes both buttons' visibility.
        showOrHideTheModelAnswer();
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    /**
     * Acts only in one-go mode. Practice test numbers 0, 1 and 2 show just the left button, with
     * the right one GONE; any other number, such as 3, shows both. Outside one-go mode the
     * layout's visibility is left as it is.
     */
    private void showOrHideTheModelAnswer(){
        if(PreferenceStore.isOneGoTest()){
            if(PreferenceStore.getPracticeTestNumber() == 0 || PreferenceStore.getPracticeTestNumber() == 1 ||
                    PreferenceStore.getPracticeTestNumber() == 2){
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.GONE);
            }
            else{
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * webViewTablet is found only in tablet mode and stays null otherwise.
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
     * Tablet mode loads the questions page and opens the model-answer pane. Phone mode shows only
     * the question fragment. modelQuestion must be non-null for the tablet branch.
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
        // Here forced dark is set before loadUrl, so it is already in place when the page loads.
        if (WebViewFeature.isFeatureSupported("FORCE_DARK") && PreferenceStore.isDarkMode()) {
            WebSettingsCompat.setForceDark(webViewTablet.getSettings(),2); //WebSettings.FORCE_DARK_ON
        }
        webViewTablet.loadUrl("https://content-host.example/" + urlToBeLoaded);
    }

    /**
     * In one-go mode the recordings and topics are kept when leaving with back.
     */
    @Override
    public void onBackPressed() {

        if (!PreferenceStore.isOneGoTest()) {
            deleteRecordedFiles();
        }
        super.onBackPressed();
    }

    /**
     * The left button opens ModelAnswerFragment with IS_AUDIO_LIST true and the right button with
     * false. The container follows the mode, and the chosen button is then highlighted.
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

        // Recreation takes the question data from saved state instead of AppState. A fresh start
        // reads AppState.getQuestionAnswer().
        if (savedInstanceState != null) {

            modelQuestion = savedInstanceState.getParcelable("modelAnswerQA");
            isModeTablet = savedInstanceState.getBoolean("isModeTablet");
            testName = savedInstanceState.getString("TEST_NAME");
        }
        else {
            isModeTablet = AppUtils.allowsLandscape();
            modelQuestion = AppState.getQuestionAnswer();
        }
        // The test name from the intent replaces the one restored from saved state.
        if (getIntent() != null) {
            testName = getIntent().getStringExtra("TEST_NAME");
        }


        initializeViewAccToMode();
        setDataAccordingToView(modelQuestion);
        setToolbar(testName);
    }

    /**
     * Besides skipping recreation for configuration changes, one-go mode also keeps the files
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A recreation for a configuration change keeps the recordings and topics.
        if (!PreferenceStore.isOneGoTest() && !isChangingConfigurations()) {
            deleteRecordedFiles();
        }
    }

    /**
     * Home deletes recordings under the same one-go rule as back, then finishes the screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (!PreferenceStore.isOneGoTest()) {
                deleteRecordedFiles();
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the question data itself, because AppState is read only on a fresh start.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("modelAnswerQA", modelQuestion);
        outState.putBoolean("isModeTablet", isModeTablet);
        outState.putString("TEST_NAME", testName);
    }


    /**
     * A new SpeakingQuestionFragment replaces the chosen container's content on every call. An
     * IllegalStateException from commit is swallowed, so the current fragment stays.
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
     * true highlights the left button and false the right, clearing the other. Below API 21 the
     * call does nothing.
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
     * Always shows ModelAnswerFragment; IS_AUDIO_LIST selects its variant. Unlike the
     * attempted-test screen, no audio list is passed.
     */
    public void showBottomFragment(boolean isTabletMode, boolean isAudioListEnabled) {
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        bundle.putBoolean("IS_MODE_TABLET", isTabletMode);
        bundle.putBoolean("IS_AUDIO_LIST", isAudioListEnabled);
        bundle.putParcelable("modelAnswerQA", modelQuestion);

            fragment = new ModelAnswerFragment();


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
     * Clears the highlights and brings the question fragment back into the phone container with
     * the top-down animation. Failures are only logged.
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
     * Disables the WebView and shows the spinner while a page loads, then restores both when the
     * page becomes visible or finishes. The error callbacks only defer to the default handling.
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
            // true also removes disk cache files, so each load refetches the page.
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
