/*
 * Announces an earned badge. onCreate inflates the layout, binds the views, and fills in the name,
 * description and image from three parallel resource arrays, then starts a confetti stream.
 * badgeIndex is 1-based, so badge 1 reads element 0 of each array. A tap on the dismiss button
 * logs an analytics event with the badge name. Badges 2, 9 and 10 are then handed to the listener,
 * and any other badge is marked shown and awarded here before the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlelio.ieltsprep.R;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;

import app.core.AnalyticsEvents;
import app.core.AppState;
import app.core.BadgeService;
import app.core.PreferenceStore;

import app.listener.BadgeListener;

import nl.dionsegijn.konfetti.models.Size;

public class EarnedBadgeDialog
extends Dialog
implements View.OnClickListener {
    /**
     * This is forwarded to the listener only for badge 10. Badges 2 and 9 send an empty string
     * instead.
     */
    private final String tag;
    private final Context context;
    private BadgeListener listener;
    private TextView badgeNameView;
    private ImageView badgeImageView;
    private KonfettiView konfettiView;
    private Button dismissButton;
    private LinearLayout containerLayout;
    private String badgeName;
    private String badgeDescription;
    private TypedArray badgeImageIds;
    private int badgeImageResId;
    private TextView badgeDescriptionView;
    /**
     * This must be between 1 and the length of the badge arrays, or the lookups in populateBadge
     * throw ArrayIndexOutOfBoundsException.
     */
    private int badgeIndex;

    public EarnedBadgeDialog(Context context, BadgeListener listener, int badgeIndex, String tag) {
        super(context, android.R.style.Theme);
        this.context = context;
        this.listener = listener;
        this.badgeIndex = badgeIndex;
        this.tag = tag;
    }

    /**
     * findViewById searches the inflated layout, so this must run after setContentView, as
     * onCreate does.
     */
    private void bindViews() {
        this.badgeNameView = this.findViewById(R.id.badgeName);
        this.badgeDescriptionView = this.findViewById(R.id.badgeDescription);
        this.badgeImageView = this.findViewById(R.id.badgeImage);
        this.containerLayout = this.findViewById(R.id.container);
        this.konfettiView = (KonfettiView)this.findViewById(R.id.viewKonfetti);
        this.dismissButton = this.findViewById(R.id.dismiss_button);
    }

    private void populateBadge() {
        // Resources come from the AppState context, not from the dialog's own context. For
        // example, badgeIndex 3 reads element 2 of badge_name, badge_description and the image
        // array.
        this.badgeImageIds = AppState.getContext().getResources().obtainTypedArray(R.array.dialog_screen_badge_array);
        this.badgeName = AppState.getContext().getResources().getStringArray(R.array.badge_name)[this.badgeIndex - 1];
        this.badgeDescription = AppState.getContext().getResources().getStringArray(R.array.badge_description)[this.badgeIndex - 1];
        // If the array entry is not a resource, -1 is returned.
        this.badgeImageResId = this.badgeImageIds.getResourceId(this.badgeIndex - 1, -1);
        // The TypedArray is recycled right after its single lookup and must not be read again.
        this.badgeImageIds.recycle();
        // The name is inserted into the markup as it is, so any HTML characters in it are
        // interpreted rather than shown.
        this.badgeNameView.setText(Html.fromHtml("<font ><b><i>" + this.badgeName + "</i></b></font>"));
        this.badgeDescriptionView.setText(this.badgeDescription);
        this.badgeImageView.setImageResource(this.badgeImageResId);
    }

    private void startConfetti() {
        Context context = AppState.getContext();
        // These fixed packed ARGB ints are used below API 23, where Context.getColor does not
        // exist.
        int[] confettiColorsInt = new int[]{-256, -16711936, -65281};
        int[] colors = confettiColorsInt;
        if (Build.VERSION.SDK_INT >= 23) {
            colors = new int[]{context.getColor(R.color.yellow), context.getColor(R.color.colorPrimary), context.getColor(R.color.purple), context.getColor(R.color.pink), context.getColor(R.color.feedback_star_color)};
        }
        // Rectangles and circles are emitted in every direction from a point 250 px to the right
        // of the view's width and 50 px above its top. Each lives 2 s and fades out, and the
        // stream emits 100 per second for 5 s.
        this.konfettiView.build().addColors(colors).setDirection(0.0, 359.0).setSpeed(4.0f, 8.0f).setFadeOutEnabled(true).setTimeToLive(2000L).addShapes(Shape.RECT, Shape.CIRCLE).addSizes(new Size(12, 5.0f)).setPosition(this.konfettiView.getWidth() + 250.0f, this.konfettiView.getWidth() + 250.0f, -50.0f, -50.0f).streamFor(100, 5000L);
    }

    @Override
    public void onClick(View view) {
        // The event is sent on every tap, before the branch on the badge.
        AnalyticsEvents.trackBadgeEarned(this.context, this.badgeName);
        // The dialog is dismissed on every path. The listener paths rely on the dismiss after the
        // switch.
        switch (this.badgeIndex) {
            case 2: 
            case 9: {
                this.listener.onClick(this.badgeIndex, "");
                break;
            }
            case 10: {
                this.listener.onClick(this.badgeIndex, this.tag);
                break;
            }
            default: {
                // The badge is marked shown before it is awarded.
                PreferenceStore.markBadgeShown(this.badgeIndex);
                BadgeService.awardBadge(this.badgeIndex);
                this.dismiss();
            }
        }
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE must be requested before setContentView or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.earned_badge_dialog);
        this.bindViews();
        this.dismissButton.setOnClickListener(this);
        this.populateBadge();
        this.startConfetti();
    }
}
