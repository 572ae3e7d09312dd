/*
 * Inflates a form layout whose root is a ScrollView and keeps final references to twenty-two
 * children found by id, plus the root itself. inflate passes the new root to bind, which looks up
 * each required child in a fixed order. bind stops at the first child not found and throws
 * NullPointerException naming it; otherwise it passes everything to the private constructor.
 * Callers read the public fields directly, nothing here changes them after construction, and
 * getRoot and the scrollView field both give the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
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


public final class MarketingConsentBinding {
  /**
   * Private and returned by getRoot typed as ScrollView; it is the same object as the public
   * scrollView field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton acadecmicRadioBtn;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final LinearLayout bookingDateLayout;

  @NonNull
  public final TextInputEditText bookingDateTv;

  @NonNull
  public final AppCompatButton btnSave;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayoutCompat consentProfileLayout;

  @NonNull
  public final TextView consentProfileTextTv;

  @NonNull
  public final AutoCompleteTextView countryAutoTv;

  @NonNull
  public final TextInputEditText emailEt;

  @NonNull
  public final RadioButton generalRadioBtn;

  /**
   * header is kept as a plain FrameLayout, so its children are neither looked up nor checked here.
   */
  @NonNull
  public final FrameLayout header;

  @NonNull
  public final TextView headertv;

  @NonNull
  public final ImageView imageHomeScreem;

  @NonNull
  public final TextInputEditText nameEt;

  @NonNull
  public final RadioButton noRadioBtnForBookedTest;

  /**
   * Not found by id: bind sets it to the root view, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout testDateLayout;

  @NonNull
  public final TextInputEditText testDateTv;

  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout webViewForMarketing;

  @NonNull
  public final LinearLayout xyz;

  @NonNull
  public final RadioButton yesRadioBtnForBookedTest;

  /**
   * Called only from bind, after each argument except the root has been checked for null; the root
   * and scrollView arguments are the same view.
   */
  private MarketingConsentBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton acadecmicRadioBtn, @NonNull ImageView backArrow,
      @NonNull LinearLayout bookingDateLayout, @NonNull TextInputEditText bookingDateTv,
      @NonNull AppCompatButton btnSave, @NonNull CheckBox checkBox,
      @NonNull LinearLayoutCompat consentProfileLayout, @NonNull TextView consentProfileTextTv,
      @NonNull AutoCompleteTextView countryAutoTv, @NonNull TextInputEditText emailEt,
      @NonNull RadioButton generalRadioBtn, @NonNull FrameLayout header, @NonNull TextView headertv,
      @NonNull ImageView imageHomeScreem, @NonNull TextInputEditText nameEt,
      @NonNull RadioButton noRadioBtnForBookedTest, @NonNull ScrollView scrollView,
      @NonNull LinearLayout testDateLayout, @NonNull TextInputEditText testDateTv,
      @NonNull WebView webView, @NonNull LinearLayout webViewForMarketing,
      @NonNull LinearLayout xyz, @NonNull RadioButton yesRadioBtnForBookedTest) {
    this.rootView = rootView;
    this.acadecmicRadioBtn = acadecmicRadioBtn;
    this.backArrow = backArrow;
    this.bookingDateLayout = bookingDateLayout;
    this.bookingDateTv = bookingDateTv;
    this.btnSave = btnSave;
    this.checkBox = checkBox;
    this.consentProfileLayout = consentProfileLayout;
    this.consentProfileTextTv = consentProfileTextTv;
    this.countryAutoTv = countryAutoTv;
    this.emailEt = emailEt;
    this.generalRadioBtn = generalRadioBtn;
    this.header = header;
    this.headertv = headertv;
    this.imageHomeScreem = imageHomeScreem;
    this.nameEt = nameEt;
    this.noRadioBtnForBookedTest = noRadioBtnForBookedTest;
    this.scrollView = scrollView;
    this.testDateLayout = testDateLayout;
    this.testDateTv = testDateTv;
    this.webView = webView;
    this.webViewForMarketing = webViewForMarketing;
    this.xyz = xyz;
    this.yesRadioBtnForBookedTest = yesRadioBtnForBookedTest;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * No parent and no attaching, so the root gets no layout parameters from a parent and is shown
   * only once the caller adds it somewhere.
   */
  @NonNull
  public static MarketingConsentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarketingConsentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the new view itself. Attaching is done by hand
    // below, so a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_marketing_consent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarketingConsentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // id is reassigned just before each lookup, so a null result breaks out with id naming that
    // view and skips the rest. For example, if the first five children are found but checkBox is
    // not, the exception message ends with the checkBox resource name and no later lookups run.
    missingId: {
      id = R.id.acadecmicRadioBtn;
      RadioButton acadecmicRadioBtn = rootView.findViewById(id);
      if (acadecmicRadioBtn == null) {
        break missingId;
      }

      id = R.id.backArrow;
      ImageView backArrow = rootView.findViewById(id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.bookingDateLayout;
      LinearLayout bookingDateLayout = rootView.findViewById(id);
      if (bookingDateLayout == null) {
        break missingId;
      }

      id = R.id.bookingDateTv;
      // The explicit cast here and on similar lines assumes the view with this id is a
      // TextInputEditText; a different type throws ClassCastException rather than breaking out.
      TextInputEditText bookingDateTv = (TextInputEditText) rootView.findViewById(id);
      if (bookingDateTv == null) {
        break missingId;
      }

      id = R.id.btnSave;
      AppCompatButton btnSave = (AppCompatButton) rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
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

      id = R.id.emailEt;
      TextInputEditText emailEt = (TextInputEditText) rootView.findViewById(id);
      if (emailEt == null) {
        break missingId;
      }

      id = R.id.generalRadioBtn;
      RadioButton generalRadioBtn = rootView.findViewById(id);
      if (generalRadioBtn == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.headertv;
      TextView headertv = rootView.findViewById(id);
      if (headertv == null) {
        break missingId;
      }

      id = R.id.imageHomeScreem;
      ImageView imageHomeScreem = rootView.findViewById(id);
      if (imageHomeScreem == null) {
        break missingId;
      }

      id = R.id.nameEt;
      TextInputEditText nameEt = (TextInputEditText) rootView.findViewById(id);
      if (nameEt == null) {
        break missingId;
      }

      id = R.id.noRadioBtnForBookedTest;
      RadioButton noRadioBtnForBookedTest = rootView.findViewById(id);
      if (noRadioBtnForBookedTest == null) {
        break missingId;
      }

      // The root itself becomes the scrollView field with no id lookup and no null check. This
      // cast runs partway through, so a root that is not a ScrollView throws ClassCastException
      // after the earlier lookups.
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

      id = R.id.webView;
      // findViewById searches the root and all its descendants, so this WebView may sit at any
      // depth in the layout.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webViewForMarketing;
      LinearLayout webViewForMarketing = rootView.findViewById(id);
      if (webViewForMarketing == null) {
        break missingId;
      }

      id = R.id.xyz;
      LinearLayout xyz = rootView.findViewById(id);
      if (xyz == null) {
        break missingId;
      }

      id = R.id.yesRadioBtnForBookedTest;
      RadioButton yesRadioBtnForBookedTest = rootView.findViewById(id);
      if (yesRadioBtnForBookedTest == null) {
        break missingId;
      }

      // Arguments follow the same alphabetical order as the constructor's parameters after
      // rootView. Several share a type, such as the four RadioButtons, four TextInputEditTexts and
      // four LinearLayouts, so a swap would compile and bind the wrong view.
      return new MarketingConsentBinding((ScrollView) rootView, acadecmicRadioBtn, backArrow,
          bookingDateLayout, bookingDateTv, btnSave, checkBox, consentProfileLayout,
          consentProfileTextTv, countryAutoTv, emailEt, generalRadioBtn, header, headertv,
          imageHomeScreem, nameEt, noRadioBtnForBookedTest, scrollView, testDateLayout, testDateTv,
          webView, webViewForMarketing, xyz, yesRadioBtnForBookedTest);
    }
    // Reached only by a break; getResourceName turns the stored id into the resource's readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
