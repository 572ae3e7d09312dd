package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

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
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static Dialog showLoader(Context context) {
        return showProgressDialog(context);
    }

    public static Dialog showLoadingDialog(Context context) {
        return showProgressDialog(context);
    }

    public static void showToast(String message) {
        Toast.makeText(AppState.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(String message) {
        showToast(message);
    }

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        showAlert(context, title, message);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static ConfirmDialogBuilder createConfirmDialog(Context context, DialogClickListener listener) {
        return new ConfirmDialogBuilder(context, listener);
    }

    /**
     * A dialog with a positive and a negative button, each reported to the listener.
     */
    public static class ConfirmDialogBuilder {
        private final Context context;
        private final DialogClickListener listener;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;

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
