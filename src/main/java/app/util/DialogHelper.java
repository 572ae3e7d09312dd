/*
 * Collects the app's dialog and message helpers. Several methods only forward to one another: the
 * loader names go to showProgressDialog, the message names to showToast, and the alert names to
 * showAlert. showConfirmDialog runs the ConfirmDialogBuilder in one call. Toasts use the
 * application context from AppState, so they need no screen. Dialogs and alerts need the caller's
 * context, which must be able to show a window. The builder fills in the platform's OK and Cancel
 * labels when no button text is set.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import android.content.res.ColorStateList;

import com.fenlelio.ieltsprep.R;
import com.google.android.material.snackbar.Snackbar;

import app.core.AppState;
import app.listener.DialogClickListener;

/**
 * The app's dialogs and short messages: the progress dialog, toasts, snackbars, alerts and a
 * two-button confirm dialog.
 */
public class DialogHelper {

    /**
     * A progress spinner that can't be cancelled; the caller dismisses it.
     */
    public static Dialog showProgressDialog(Context context) {
        // The dialog is built from the progress layout and made non-cancellable, so back and
        // outside taps don't close it. It is shown before it is returned, and the caller keeps it
        // to dismiss it later.
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * This alias and the two below only forward to showProgressDialog.
     */
    public static Dialog showLoader(Context context) {
        return showProgressDialog(context);
    }

    public static Dialog showLoadingDialog(Context context) {
        return showProgressDialog(context);
    }

    public static Dialog showProgress(Context context) {
        return showProgressDialog(context);
    }

    /**
     * Uses the application context, so the toast can be shown after the calling screen has gone;
     * showMessage and showErrorMessage forward here.
     */
    public static void showToast(String message) {
        Toast.makeText(AppState.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showErrorMessage(String message) {
        showToast(message);
    }

    /**
     * The snackbar attaches to the view's hierarchy and stays for the long duration.
     */
    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A null listener on the OK button means tapping it only closes the alert.
     */
    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * This alias and the ones below only forward to showAlert.
     */
    public static void showAlertDialog(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public static void showMessageDialog(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public static void showErrorDialog(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public static void showDialog(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public static void showNoInternetErrorForUnlockFeilds(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    /**
     * The confirm dialog in one call; title may be null.
     */
    public static void showConfirmDialog(Context context, DialogClickListener listener, String title, String message,
                                         String positiveText, String negativeText) {
        // When positiveText or negativeText is null, the builder falls back to the platform's OK
        // and Cancel labels.
        createConfirmDialog(context, listener).setTitle(title).setMessage(message)
                .setPositiveText(positiveText).setNegativeText(negativeText).show();
    }

    /**
     * Tints a radio button or check box with the app's accent colour.
     */
    public static void applyTypeface(Context context, AppCompatRadioButton radioButton) {
        // Only tints the button, exactly as styleRadioButton does; no typeface is set.
        styleRadioButton(context, radioButton);
    }

    public static void styleRadioButton(Context context, AppCompatRadioButton radioButton) {
        // Sets one colour for every button state, so checked and unchecked share the accent tint.
        CompoundButtonCompat.setButtonTintList(radioButton,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
    }

    public static void styleCheckBox(Context context, AppCompatCheckBox checkBox) {
        CompoundButtonCompat.setButtonTintList(checkBox,
                ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent)));
    }

    public static void hideKeyboard(View view) {
        // Gets the input method manager from the view's own context and closes the keyboard for
        // the window the view belongs to.
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view, Activity activity) {
        // Same as the one-argument form, but gets the manager from the given activity rather than
        // from the view.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The only way to get a builder from outside the package, since the builder's constructor
     * isn't public.
     */
    public static ConfirmDialogBuilder createConfirmDialog(Context context, DialogClickListener listener) {
        return new ConfirmDialogBuilder(context, listener);
    }

    /**
     * A dialog with a positive and a negative button, each reported to the listener.
     */
    public static class ConfirmDialogBuilder {
        /**
         * The context and listener are fixed; the four texts stay null until a setter runs, and
         * show falls back to defaults for the button texts.
         */
        private final Context context;
        private final DialogClickListener listener;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

        /**
         * Package-private, so outside code goes through createConfirmDialog.
         */
        ConfirmDialogBuilder(Context context, DialogClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public ConfirmDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        /**
         * Only forwards to setPositiveText; setNegativeButton likewise forwards to
         * setNegativeText.
         */
        public ConfirmDialogBuilder setPositiveButton(String text) {
            return setPositiveText(text);
        }

        public ConfirmDialogBuilder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(String text) {
            return setNegativeText(text);
        }

        /**
         * Not cancellable, so only one of the two buttons closes the dialog. Each button passes
         * the dialog to the matching listener method, and AlertDialog closes the dialog after the
         * listener runs. A null title or message leaves that part empty. Returns the dialog that
         * is already showing.
         */
        public AlertDialog show() {
            return new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positiveText != null ? positiveText : context.getString(android.R.string.ok),
                            (DialogInterface dialog, int which) -> listener.onPositiveClick(dialog))
                    .setNegativeButton(negativeText != null ? negativeText : context.getString(android.R.string.cancel),
                            (DialogInterface dialog, int which) -> listener.onNegativeClick(dialog))
                    .show();
        }
    }
}
