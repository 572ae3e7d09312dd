package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import app.core.PreferenceStore;

/**
 * The object pages shown in the app's WebViews reach as window.androidAppProxy.
 */
public class JavascriptBridge {

    private final Activity activity;

    public JavascriptBridge(Activity activity) {
        this.activity = activity;
    }

    /** Opens a link of the page outside the app. */
    @JavascriptInterface
    public void openLink(String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Closes the screen showing the page. */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finish);
    }

    @JavascriptInterface
    public boolean isDarkMode() {
        return PreferenceStore.isDarkMode();
    }
}
