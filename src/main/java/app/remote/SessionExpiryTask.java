package app.remote;

import android.os.AsyncTask;
import android.util.Log;

import com.fenlelio.ieltsprep.exception.IELTSException;

import app.util.AppUtils;

/**
 * Run at home start for a logged-in user: reloads the session's badge records in the background
 * when they are missing. A failure is only logged; the next screen that needs them asks again.
 */
public class SessionExpiryTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = SessionExpiryTask.class.getSimpleName();

    @Override
    protected Void doInBackground(Void... params) {
        try {
            AppUtils.refreshBadgesIfNeeded();
        } catch (IELTSException e) {
            Log.e(TAG, "Session data refresh failed: " + e.getExceptionCode());
        }
        return null;
    }
}
