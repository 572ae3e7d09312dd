/*
 * Receives negative or positive button clicks, each with the DialogInterface that was clicked.
 */
package app.listener;

import android.content.DialogInterface;

public interface DialogClickListener {
    void onNegativeClick(DialogInterface dialog);

    void onPositiveClick(DialogInterface dialog);
}
