package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.fenlelio.ieltsprep.activity.BaseActivity;

/**
 * Exposed to page scripts as window.androidAppProxy. Calls arrive on a WebView thread, so each
 * one is handed to the activity's UI thread.
 */
public class JavascriptBridge {
    private final Activity activity;

    public JavascriptBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the text aloud through the host's text to speech.
     */
    @JavascriptInterface
    public void speak(final String text) {
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(() -> ((BaseActivity) activity).textToSpeech(text, ""));
        }
    }

    /**
     * Opens the link in the browser.
     */
    @JavascriptInterface
    public void openExternalLink(final String url) {
        activity.runOnUiThread(() -> {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                DialogHelper.showToast(e.getMessage());
            }
        });
    }

    /**
     * Closes the screen that shows the page.
     */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }
}
