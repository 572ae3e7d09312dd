package app.remote;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.listener.BadgeListener;
import app.core.BadgeService;
import app.core.PreferenceStore;
import app.util.DialogHelper;

import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.HomeActivity;

/**
 * Checks badge status in the background and reports through BadgeListener on the main thread, with
 * a progress dialog shown meanwhile. The constructor decides the mode: single badge, multiple, or
 * fromBase.
 */
public class BadgeCheckTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private BadgeListener listener;
    private boolean result;
    private int badgeId;
    private Exception error;
    private Dialog progressDialog;
    private String tag;
    private boolean fromBase;
    private boolean multiple = false;

    /**
     * Creates a new badge-check task with a progress dialog.
     *
     * @param context the UI context
     * @param listener the listener to notify of success/failure
     * @param badgeId the id of the badge to check
     */
    public BadgeCheckTask(Context context, BadgeListener listener, int badgeId, String tag) {
        // This constructor sets neither multiple nor fromBase, so the listener is always told the
        // result when no error occurs.
        this.context = context;
        this.listener = listener;
        this.badgeId = badgeId;
        this.tag = tag;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Checks only the first of badges 5 to 8 that is not yet shown. If all four were
            // shown, badgeId keeps its constructor value and result stays false.
            if (multiple) {

                if (!PreferenceStore.isBadgeShown(5)) {
                    badgeId = 5;
                    result = BadgeService.hasBadge(badgeId);
                    Log.e("LOGS", "TESTING_BADGE" + "EXPLORAR_BADGE_ID  status" + result);
                } else if (!PreferenceStore.isBadgeShown(6)) {
                    badgeId = 6;
                    result = BadgeService.hasBadge(badgeId);
                    Log.e("LOGS", "TESTING_BADGE" + "BRONZE_ACHIEVER_BADGE_ID  status" + result);
                } else if (!PreferenceStore.isBadgeShown(7)) {
                    badgeId = 7;
                    result = BadgeService.hasBadge(badgeId);
                    Log.e("LOGS", "TESTING_BADGE" + "SILVER_ACHIEVER_BADGE_ID  status" + result);
                } else if (!PreferenceStore.isBadgeShown(8)) {
                    badgeId = 8;
                    result = BadgeService.hasBadge(badgeId);
                    Log.e("LOGS", "TESTING_BADGE" + "GOLD_ACHIEVER_BADGE_ID  status" + result);
                }

            } else {
                result = BadgeService.hasBadge(badgeId);
            }

        } catch (Exception e) {
            // The exception is kept and turned into onFail in onPostExecute, so the listener is
            // only ever called on the main thread.
            error = e;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        try {
            // progressDialog is set in onPreExecute, which always runs before this method.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (error == null) {
                // In multiple mode the listener hears only about a badge that is earned and not
                // yet shown. Otherwise it hears nothing.
                if (multiple && (!PreferenceStore.isBadgeShown(badgeId)) && result) {

                    listener.onSucess(result, badgeId, tag);
                    Log.e("LOGS", "TESTING_BADGE" + "Success");


                } else if (!multiple && !fromBase) {
                    listener.onSucess(result, badgeId, tag);
                    Log.e("LOGS", "TESTING_BADGE" + "Success");


                } else if ((fromBase && !PreferenceStore.isBadgeShown(badgeId))) {
                    listener.onSucess(result, badgeId, tag);
                    Log.e("LOGS", "TESTING_BADGE" + "Success");
                }

            } else {
                listener.onFail();
            }
        } catch (IllegalArgumentException exp) {
            listener.onFail();
            String message = exp.getMessage();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = DialogHelper
                .showProgressDialog(context);
    }

    /**
     * Creates a badge-check task from the home screen; in multiple mode it
     * checks the first of the badges 5 to 8 not yet shown.
     *
     * @param context the UI context
     * @param listener the listener to notify of success/failure
     * @param badgeId the id of the badge to check
     */
    public BadgeCheckTask(HomeActivity context, HomeActivity listener, int badgeId, boolean multiple) {
        // Only this constructor sets multiple. doInBackground then replaces badgeId with the first
        // unshown badge from 5 to 8.
        this.context = context;
        this.listener = listener;
        this.badgeId = badgeId;
        this.multiple = multiple;
    }

    /**
     * Creates a badge-check task from a base activity.
     *
     * @param context the UI context
     * @param listener the listener to notify of success/failure
     * @param badgeId the id of the badge to check
     */
    public BadgeCheckTask(BaseActivity context, BaseActivity listener, int badgeId) {
        // Only this constructor sets fromBase. tag stays null.
        this.context = context;
        this.listener = listener;
        this.badgeId = badgeId;
        fromBase = true;
    }


}
