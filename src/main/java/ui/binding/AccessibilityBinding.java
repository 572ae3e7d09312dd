/*
 * Holds direct references to the views of one screen layout so callers skip repeated id lookups.
 * inflate builds the view tree from the layout resource and passes its root to bind. bind finds
 * each of ten required children by id, stops at the first missing one, and otherwise hands all of
 * them to the private constructor. The fields are set once there and never change, and getRoot
 * returns the top-level view they were found under.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.fenlelio.ieltsprep.R;


public final class AccessibilityBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView icon1;

  @NonNull
  public final AppCompatImageView icon2;

  @NonNull
  public final AppCompatImageView icon3;

  @NonNull
  public final AppCompatImageView icon4;

  @NonNull
  public final AppCompatImageView icon5;

  @NonNull
  public final AppCompatSpinner selectFontSpinnerTv;

  @NonNull
  public final SwitchCompat textToSpeech;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv22;

  @NonNull
  public final TextView tv3;

  private AccessibilityBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView icon1, @NonNull AppCompatImageView icon2,
      @NonNull AppCompatImageView icon3, @NonNull AppCompatImageView icon4,
      @NonNull AppCompatImageView icon5, @NonNull AppCompatSpinner selectFontSpinnerTv,
      @NonNull SwitchCompat textToSpeech, @NonNull TextView tv1, @NonNull TextView tv22,
      @NonNull TextView tv3) {
    this.rootView = rootView;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.selectFontSpinnerTv = selectFontSpinnerTv;
    this.textToSpeech = textToSpeech;
    this.tv1 = tv1;
    this.tv22 = tv22;
    this.tv3 = tv3;
  }

  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the caller must add getRoot to a container to show it.
   */
  @NonNull
  public static AccessibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the new view rather than the
    // parent, which then only supplies layout parameters. A true attachToParent needs a non-null
    // parent, since addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_accessibilty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessibilityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each step sets id before its lookup, so a null result breaks out with id still naming that
    // view and skips the later lookups. If icon1 and icon2 are found but icon3 is not, the
    // exception names the icon3 resource.
    missingId: {
      id = R.id.icon1;
      AppCompatImageView icon1 = (AppCompatImageView) rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      AppCompatImageView icon2 = (AppCompatImageView) rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.icon3;
      AppCompatImageView icon3 = (AppCompatImageView) rootView.findViewById(id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.icon4;
      AppCompatImageView icon4 = (AppCompatImageView) rootView.findViewById(id);
      if (icon4 == null) {
        break missingId;
      }

      id = R.id.icon5;
      AppCompatImageView icon5 = (AppCompatImageView) rootView.findViewById(id);
      if (icon5 == null) {
        break missingId;
      }

      id = R.id.selectFontSpinnerTv;
      AppCompatSpinner selectFontSpinnerTv = (AppCompatSpinner) rootView.findViewById(id);
      if (selectFontSpinnerTv == null) {
        break missingId;
      }

      id = R.id.textToSpeech;
      SwitchCompat textToSpeech = (SwitchCompat) rootView.findViewById(id);
      if (textToSpeech == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv22;
      TextView tv22 = rootView.findViewById(id);
      if (tv22 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      // The cast expects the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new AccessibilityBinding((LinearLayoutCompat) rootView, icon1, icon2, icon3, icon4,
          icon5, selectFontSpinnerTv, textToSpeech, tv1, tv22, tv3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
