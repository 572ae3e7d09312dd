/*
 * Shows one-time overlay dialogs and records in PreferenceStore that each was shown. Each of the
 * three private type constants selects a dialog class in createOverlayDialog, a stored flag in
 * isOverlayShown and a flag writer in markOverlayShown. The constants have the same text as the
 * keys PreferenceStore writes. showCardLayoutOverlay chains these steps: check the flag, build the
 * dialog, show it full screen, then set the flag.
 */
package app.core;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.BaseActivity;
import com.fenlelio.ieltsprep.activity.QuizActivity;

import app.dialog.CardLayoutDialog;
import app.dialog.TestDayReminderDialog;
import app.dialog.VocabLevelMatchDialog;
import app.listener.BaseFragmentListener;

public class OverlayDialogs {
    /**
     * These constants are private, so outside callers of the public methods must pass the same
     * literal text for a case to match.
     */
    private static final String OVERLAY_STATUS_CARD_LAYOUT_STATUS = "OVERLAY_STATUS_CARD_LAYOUT_STATUS";

    private static final String OVERLAY_STATUS_VOCAB_MATCH = "OVERLAY_STATUS_VOCAB_MATCH";

    private static final String OVERLAY_STATUS_TEST_DAY_REMAINDER = "OVERLAY_STATUS_TEST_DAY_REMAINDER";


    public static Dialog createOverlayDialog(String overlayType, BaseActivity baseActivity, BaseFragmentListener baseFragmentListener, boolean vocabMatchComingFromBook) {
        Dialog dialog = null;

        // An unknown type leaves the dialog null. A null type throws NullPointerException, as
        // switching on a null String does.
        switch (overlayType) {
            case OVERLAY_STATUS_CARD_LAYOUT_STATUS:
                dialog = new CardLayoutDialog(baseActivity, baseFragmentListener);
                break;
            case OVERLAY_STATUS_VOCAB_MATCH:
                dialog = new VocabLevelMatchDialog(baseActivity, baseFragmentListener);
                break;
            case OVERLAY_STATUS_TEST_DAY_REMAINDER:
                // Only this dialog receives vocabMatchComingFromBook; the other cases ignore it.
                dialog = new TestDayReminderDialog(baseActivity, baseFragmentListener, vocabMatchComingFromBook);
                break;


        }
        return dialog;
    }


    public static boolean isOverlayShown(String overlayType) {
        boolean isOverlayShown = false;


        // Unknown types report false, meaning not shown yet.
        switch (overlayType) {
            case OVERLAY_STATUS_CARD_LAYOUT_STATUS:
                isOverlayShown = PreferenceStore.isCardLayoutOverlayStatus();
                break;
            case OVERLAY_STATUS_VOCAB_MATCH:
                isOverlayShown = PreferenceStore.isVocabMatchOverlayStatus();
                break;
            case OVERLAY_STATUS_TEST_DAY_REMAINDER:
                isOverlayShown = PreferenceStore.isTestDayReminderOverlayStatus();
                break;
        }
        return isOverlayShown;


    }

    public static Dialog showCardLayoutOverlay(BaseActivity context, BaseFragmentListener baseFragmentListener, boolean forceShow) {
        Dialog dialog = null;
        // With forceShow the dialog appears even when the flag is already set. Without it, a
        // second call returns null, so callers must handle a null result.
        if (forceShow | !isOverlayShown(OverlayDialogs.OVERLAY_STATUS_CARD_LAYOUT_STATUS)) {
            /*
             * create new dialog when it's not shown
             */
            dialog = OverlayDialogs.createOverlayDialog(OverlayDialogs.OVERLAY_STATUS_CARD_LAYOUT_STATUS, context, baseFragmentListener, false);
            /*
             * do not show submit button on top when layout is being shown
             */
            if (context instanceof QuizActivity) {
                ((QuizActivity) context).hideSubmitButton();
            }
            /*
             * show full screen dialog for layout dialog
             */
            showFullScreenDialog(dialog);
            // Forced shows are marked too, so once any show has happened the flag stays set.
            markOverlayShown(OVERLAY_STATUS_CARD_LAYOUT_STATUS);

        }
        return dialog;
    }

    public static void markOverlayShown(String overlayStatus) {

        // Unknown statuses write nothing.
        switch (overlayStatus) {
            case OVERLAY_STATUS_CARD_LAYOUT_STATUS:
                PreferenceStore.markCardLayoutOverlayShown();
                break;
            case OVERLAY_STATUS_VOCAB_MATCH:
                PreferenceStore.markVocabMatchOverlayShown();
                break;
            case OVERLAY_STATUS_TEST_DAY_REMAINDER:
                PreferenceStore.markTestDayReminderOverlayShown();
                break;
            default:
                break;
        }

    }

    public static void showFullScreenDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window is not shown at all, and no error is raised.
        if (window != null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            window.setLayout(params.width, params.height);
            // The transparent background leaves only the dialog's own layout visible over the
            // full-screen area.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DialogAnimation);
            dialog.show();
        }
    }
}
