/*
 * Checks and requests runtime permissions for one activity through a single process-wide instance.
 * Each check first reloads requiredPermissions from one of three lists: the full list in
 * getDeniedPermissions, a basic list without fine location in hasAllPermissions, and storage alone
 * in isGranted. The field therefore reflects only the latest check. requestWithRationale saves the
 * denied set in pendingPermissions, then asks at once or first shows a dialog whose OK button
 * asks. Every request uses request code 1, so result handlers cannot tell them apart by code.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenlelio.ieltsprep.R;

import java.util.ArrayList;
import java.util.Arrays;

public final class PermissionHelper {

    /**
     * Created by the first getInstance call and kept for the process. Later calls ignore their
     * activity argument, so setActivity is needed to point it at a new activity.
     */
    private static PermissionHelper instance;
    private Activity activity;
    /**
     * Filled by requestWithRationale and read by shouldShowRationale and
     * requestPendingPermissions.
     */
    private ArrayList<String> pendingPermissions = new ArrayList<>();
    private ArrayList<String> requiredPermissions;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Requests through the fragment, so results arrive in the fragment's callback; an empty list
     * requests nothing.
     */
    private void requestPendingPermissions(Fragment fragment) {
        if (pendingPermissions.size() > 0)
            fragment.requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 1);
    }

    public static synchronized PermissionHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new PermissionHelper(activity);
        }
        return instance;
    }

    private void loadFullPermissions() {
        requiredPermissions = new ArrayList<>();
        // Android 13 and later grant no shared-storage writes; the app writes its own folders.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
        requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
        requiredPermissions.add(Manifest.permission.READ_CALENDAR);
        requiredPermissions.add(Manifest.permission.WRITE_CALENDAR);
        requiredPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void loadBasicPermissions() {
        requiredPermissions = new ArrayList<>();
        // Android 13 and later grant no shared-storage writes; the app writes its own folders.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requiredPermissions.add(Manifest.permission.RECORD_AUDIO);
        requiredPermissions.add(Manifest.permission.READ_PHONE_STATE);
        requiredPermissions.add(Manifest.permission.READ_CALENDAR);
        requiredPermissions.add(Manifest.permission.WRITE_CALENDAR);
    }

    /**
     * Unlike the other two lists, this one includes storage on every Android version.
     */
    private void loadStoragePermission() {
        requiredPermissions = new ArrayList<>();
        requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Cancel only dismisses the dialog, so no request is made and the permissions stay denied.
     */
    private void showRationaleDialog(String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.okey, onOk)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * The denied check runs against the stored activity through the shared instance, but the
     * request goes to the activity passed in. Nothing is asked when the full list is already
     * granted.
     */
    public void requestRequired(Activity activity) {
        ArrayList<String> deniedList = instance.getDeniedPermissions();
        if (!deniedList.isEmpty()) {
            Object[] denied = deniedList.toArray();
            ActivityCompat.requestPermissions(activity, Arrays.copyOf(denied, denied.length, String[].class), 1);
        }
    }

    public void requestPermission(String permissionName) {
        ActivityCompat.requestPermissions(activity, new String[]{permissionName}, 1);
    }

    /**
     * True if the system advises explaining any pending permission; an empty list gives false.
     */
    public boolean shouldShowRationale() {
        boolean shouldShow = false;
        for (String perm : pendingPermissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    /**
     * Checks the full list (storage only below Android 13), including fine location. It replaces
     * requiredPermissions as a side effect.
     */
    public ArrayList<String> getDeniedPermissions() {
        loadFullPermissions();

        ArrayList<String> denied = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Checks the same list but leaves out fine location, so it can return true while
     * getDeniedPermissions is not empty.
     */
    public boolean hasAllPermissions() {
        loadBasicPermissions();

        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer depends only on the given permission; loading the storage list only replaces
     * requiredPermissions.
     */
    public boolean isGranted(String permission) {
        loadStoragePermission();
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks at once unless some denied permission needs an explanation, in which case the dialog
     * comes first. When all are granted nothing happens.
     */
    public void requestWithRationale(final Fragment fragment) {
        pendingPermissions = getDeniedPermissions();
        if (shouldShowRationale()) {
            showRationaleDialog(activity.getResources().getString(R.string.permission_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Fragment.requestPermissions throws IllegalStateException once the fragment
                    // is detached. That case is ignored here, so pressing OK after the fragment
                    // has gone does not crash.
                    try {
                        PermissionHelper.this.requestPendingPermissions(fragment);
                    } catch (IllegalStateException e) {
                    }
                }
            });
            return;
        }

        requestPendingPermissions(fragment);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
