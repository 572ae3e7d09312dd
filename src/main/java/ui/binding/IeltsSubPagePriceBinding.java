/*
 * Inflates a layout with a ScrollView root holding a single required button, and keeps a reference
 * to both. bind throws NullPointerException with the button's resource name if the button is
 * absent, and ClassCastException if the root is not a ScrollView.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.fenlelio.ieltsprep.R;


public final class IeltsSubPagePriceBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton applyNowBtn;

  private IeltsSubPagePriceBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatButton applyNowBtn) {
    this.rootView = rootView;
    this.applyNowBtn = applyNowBtn;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IeltsSubPagePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the new view rather than the parent;
    // attachToParent true adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ielts_sub_page_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IeltsSubPagePriceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // With only one lookup, any break out of this block means id is R.id.applyNowBtn.
    missingId: {
      id = R.id.applyNowBtn;
      AppCompatButton applyNowBtn = (AppCompatButton) rootView.findViewById(id);
      if (applyNowBtn == null) {
        break missingId;
      }

      return new IeltsSubPagePriceBinding((ScrollView) rootView, applyNowBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
