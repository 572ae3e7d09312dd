/*
 * Inflates a form layout whose root is a ScrollView and keeps final references to its views,
 * including a nested HeaderBinding for the header section. inflate passes the root to bind, which
 * looks up each required child by id in order and throws NullPointerException naming the first one
 * not found. Otherwise bind passes all of them to the private constructor. The header view is
 * handed on to HeaderBinding.bind, which checks its own children and throws on its own. The
 * scrollView field and getRoot give the same root view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fenlelio.ieltsprep.R;
import com.google.android.material.textfield.TextInputEditText;


public final class UserConsentBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton acadecmicRadioBtn;

  @NonNull
  public final LinearLayout bookingDateLayout;

  @NonNull
  public final TextInputEditText bookingDateTv;

  @NonNull
  public final AppCompatButton btnFinish;

  @NonNull
  public final LinearLayoutCompat consentDescriptionLayout;

  @NonNull
  public final LinearLayoutCompat consentProfileLayout;

  @NonNull
  public final TextView consentProfileTextTv;

  @NonNull
  public final AutoCompleteTextView countryAutoTv;

  @NonNull
  public final RadioButton generalRadioBtn;

  /**
   * A whole binding rather than a view: its getRoot is the header view found by id, and its fields
   * are that view's children.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final RadioButton noRadioBtn;

  @NonNull
  public final RadioButton noRadioBtnForBookedTest;

  /**
   * Set from the root itself without an id lookup, so it is the same object as rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout testDateLayout;

  @NonNull
  public final TextInputEditText testDateTv;

  @NonNull
  public final TextView userConsentDetailText;

  @NonNull
  public final LinearLayout xyz;

  @NonNull
  public final RadioButton yesRadioBtn;

  @NonNull
  public final RadioButton yesRadioBtnForBookedTest;

  /**
   * Only bind calls this, with every argument already checked or built; rootView and scrollView
   * receive the same view.
   */
  private UserConsentBinding(@NonNull ScrollView rootView, @NonNull RadioButton acadecmicRadioBtn,
      @NonNull LinearLayout bookingDateLayout, @NonNull TextInputEditText bookingDateTv,
      @NonNull AppCompatButton btnFinish, @NonNull LinearLayoutCompat consentDescriptionLayout,
      @NonNull LinearLayoutCompat consentProfileLayout, @NonNull TextView consentProfileTextTv,
      @NonNull AutoCompleteTextView countryAutoTv, @NonNull RadioButton generalRadioBtn,
      @NonNull HeaderBinding header, @NonNull RadioButton noRadioBtn,
      @NonNull RadioButton noRadioBtnForBookedTest, @NonNull ScrollView scrollView,
      @NonNull LinearLayout testDateLayout, @NonNull TextInputEditText testDateTv,
      @NonNull TextView userConsentDetailText, @NonNull LinearLayout xyz,
      @NonNull RadioButton yesRadioBtn, @NonNull RadioButton yesRadioBtnForBookedTest) {
    this.rootView = rootView;
    this.acadecmicRadioBtn = acadecmicRadioBtn;
    this.bookingDateLayout = bookingDateLayout;
    this.bookingDateTv = bookingDateTv;
    this.btnFinish = btnFinish;
    this.consentDescriptionLayout = consentDescriptionLayout;
    this.consentProfileLayout = consentProfileLayout;
    this.consentProfileTextTv = consentProfileTextTv;
    this.countryAutoTv = countryAutoTv;
    this.generalRadioBtn = generalRadioBtn;
    this.header = header;
    this.noRadioBtn = noRadioBtn;
    this.noRadioBtnForBookedTest = noRadioBtnForBookedTest;
    this.scrollView = scrollView;
    this.testDateLayout = testDateLayout;
    this.testDateTv = testDateTv;
    this.userConsentDetailText = userConsentDetailText;
    this.xyz = xyz;
    this.yesRadioBtn = yesRadioBtn;
    this.yesRadioBtnForBookedTest = yesRadioBtnForBookedTest;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent and nothing attached, so the caller adds getRoot to a container to display it.
   */
  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new view instead of the parent. When
    // attachToParent is true the view is added by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_user_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserConsentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Each lookup first stores its id, so a null result breaks out with id naming that view and
    // leaves later lookups undone. If acadecmicRadioBtn through btnFinish are found but
    // consentDescriptionLayout is not, the message names the consentDescriptionLayout resource.
    missingId: {
      id = R.id.acadecmicRadioBtn;
      RadioButton acadecmicRadioBtn = rootView.findViewById(id);
      if (acadecmicRadioBtn == null) {
        break missingId;
      }

      id = R.id.bookingDateLayout;
      LinearLayout bookingDateLayout = rootView.findViewById(id);
      if (bookingDateLayout == null) {
        break missingId;
      }

      id = R.id.bookingDateTv;
      TextInputEditText bookingDateTv = (TextInputEditText) rootView.findViewById(id);
      if (bookingDateTv == null) {
        break missingId;
      }

      id = R.id.btnFinish;
      AppCompatButton btnFinish = (AppCompatButton) rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.consentDescriptionLayout;
      LinearLayoutCompat consentDescriptionLayout =
          (LinearLayoutCompat) rootView.findViewById(id);
      if (consentDescriptionLayout == null) {
        break missingId;
      }

      id = R.id.consentProfileLayout;
      LinearLayoutCompat consentProfileLayout =
          (LinearLayoutCompat) rootView.findViewById(id);
      if (consentProfileLayout == null) {
        break missingId;
      }

      id = R.id.consentProfileTextTv;
      TextView consentProfileTextTv = rootView.findViewById(id);
      if (consentProfileTextTv == null) {
        break missingId;
      }

      id = R.id.countryAutoTv;
      AutoCompleteTextView countryAutoTv = rootView.findViewById(id);
      if (countryAutoTv == null) {
        break missingId;
      }

      id = R.id.generalRadioBtn;
      RadioButton generalRadioBtn = rootView.findViewById(id);
      if (generalRadioBtn == null) {
        break missingId;
      }

      id = R.id.header;
      // Kept as a plain View because it is only passed to HeaderBinding.bind, which casts it to
      // RelativeLayout.
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // HeaderBinding.bind does not break out of this block. A missing child inside the header
      // throws its own NullPointerException with that child's name, and a header that is not a
      // RelativeLayout throws ClassCastException, both before noRadioBtn is looked up. Its lookups
      // search only inside the header view.
      HeaderBinding headerBinding = HeaderBinding.bind(header);

      id = R.id.noRadioBtn;
      RadioButton noRadioBtn = rootView.findViewById(id);
      if (noRadioBtn == null) {
        break missingId;
      }

      id = R.id.noRadioBtnForBookedTest;
      RadioButton noRadioBtnForBookedTest = rootView.findViewById(id);
      if (noRadioBtnForBookedTest == null) {
        break missingId;
      }

      // The cast runs before the remaining lookups, so a root that is not a ScrollView throws
      // ClassCastException here after the earlier views were found.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.testDateLayout;
      LinearLayout testDateLayout = rootView.findViewById(id);
      if (testDateLayout == null) {
        break missingId;
      }

      id = R.id.testDateTv;
      TextInputEditText testDateTv = (TextInputEditText) rootView.findViewById(id);
      if (testDateTv == null) {
        break missingId;
      }

      id = R.id.userConsentDetailText;
      TextView userConsentDetailText = rootView.findViewById(id);
      if (userConsentDetailText == null) {
        break missingId;
      }

      id = R.id.xyz;
      LinearLayout xyz = rootView.findViewById(id);
      if (xyz == null) {
        break missingId;
      }

      id = R.id.yesRadioBtn;
      RadioButton yesRadioBtn = rootView.findViewById(id);
      if (yesRadioBtn == null) {
        break missingId;
      }

      id = R.id.yesRadioBtnForBookedTest;
      RadioButton yesRadioBtnForBookedTest = rootView.findViewById(id);
      if (yesRadioBtnForBookedTest == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. Several share a type, such as the six
      // RadioButtons, so swapping two would compile and bind the wrong view.
      return new UserConsentBinding((ScrollView) rootView, acadecmicRadioBtn, bookingDateLayout,
          bookingDateTv, btnFinish, consentDescriptionLayout, consentProfileLayout,
          consentProfileTextTv, countryAutoTv, generalRadioBtn, headerBinding, noRadioBtn,
          noRadioBtnForBookedTest, scrollView, testDateLayout, testDateTv, userConsentDetailText,
          xyz, yesRadioBtn, yesRadioBtnForBookedTest);
    }
    // Reached only by a break; getResourceName converts the stored id into its readable resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
