package app.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.listener.LogoutListener;

/**
 * Asks the user to confirm logging out. "Log out" hands over to the host's logoutBtnClick (the
 * host must implement LogoutListener); "Cancel" only closes the dialog.
 */
public class LogoutDialogFragment extends DialogFragment {

    public static LogoutDialogFragment newInstance() {
        return new LogoutDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle("Log out")
                .setMessage("Are you sure you want to log out?")
                .setPositiveButton("Log out", (dialog, which) -> {
                    if (getActivity() instanceof LogoutListener) {
                        ((LogoutListener) getActivity()).logoutBtnClick();
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss())
                .create();
    }
}
