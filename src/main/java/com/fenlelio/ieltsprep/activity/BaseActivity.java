package com.fenlelio.ieltsprep.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.fenlelio.ieltsprep.R;

import java.util.Locale;

import app.core.PreferenceStore;

/**
 * Base of the app's screens: the toolbar, the error layout with its retry button, the API-version
 * alert, reading text aloud when the user turned it on, and the user's font scale.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    private View errorView;
    private TextToSpeech speech;

    @Override
    protected void attachBaseContext(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.fontScale = PreferenceStore.getFontScale();
        super.attachBaseContext(base.createConfigurationContext(configuration));
    }

    /**
     * Makes the layout's toolbar the action bar, with the title and a back arrow.
     */
    public void setToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            return;
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * -1 hides the error layout; 3 tells the user there is no connection, any other type that the
     * server failed.
     */
    public void showErrorLayout(int errorType) {
        showErrorLayout(errorType, null);
    }

    public void showErrorLayout(int errorType, String errorCode) {
        ViewGroup content = findViewById(android.R.id.content);
        if (errorView != null) {
            content.removeView(errorView);
            errorView = null;
        }
        if (errorType == -1) {
            return;
        }
        errorView = LayoutInflater.from(this).inflate(R.layout.layout_error, content, false);
        String message = getString(errorType == 3 ? R.string.no_internet_found_check_your_connection_and
                : R.string.our_server_is_on_a_break_please_try_after_some);
        if (errorCode != null && !errorCode.isEmpty()) {
            message = message + " (" + errorCode + ")";
        }
        ((TextView) errorView.findViewById(R.id.textViewError)).setText(message);
        content.addView(errorView);
        onRetry(errorView);
    }

    /**
     * Wires the retry button; by default it hides the error and starts the screen again.
     */
    protected void onRetry(View errorView) {
        Button retry = errorView.findViewById(R.id.buttonServerErrorRetry);
        retry.setOnClickListener(v -> {
            showErrorLayout(-1);
            recreate();
        });
    }

    /**
     * The server no longer accepts this version of the app.
     */
    public void showAlertOnApiVersionChanges() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_update_title)
                .setMessage(R.string.app_update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.okey, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public void textToSpeech(String text, String utteranceId) {
        if (!PreferenceStore.isTextToSpeechEnabled() || text == null || text.isEmpty()) {
            return;
        }
        if (speech == null) {
            speech = new TextToSpeech(getApplicationContext(), status -> {
                if (status == TextToSpeech.SUCCESS) {
                    speech.setLanguage(Locale.UK);
                    speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
                }
            });
        } else {
            speech.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        }
    }

    /**
     * Reads the text followed by the extra text.
     */
    public void textToSpeech(String text, String utteranceId, String extra) {
        textToSpeech(extra == null || extra.isEmpty() ? text : text + " " + extra, utteranceId);
    }

    @Override
    protected void onDestroy() {
        if (speech != null) {
            speech.shutdown();
            speech = null;
        }
        super.onDestroy();
    }
}
