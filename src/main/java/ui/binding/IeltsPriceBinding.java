/*
 * Inflates a layout whose root is a ScrollView and keeps references to its two buttons. inflate
 * passes the new root to bind, which checks both buttons in order and throws NullPointerException
 * naming the first id not found. A returned object therefore always has both fields set.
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


public final class IeltsPriceBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton applyNowBtn;

  @NonNull
  public final AppCompatButton howtoEnterBtn;

  private IeltsPriceBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton applyNowBtn,
      @NonNull AppCompatButton howtoEnterBtn) {
    this.rootView = rootView;
    this.applyNowBtn = applyNowBtn;
    this.howtoEnterBtn = howtoEnterBtn;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IeltsPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflated view itself is returned. The parent is added to
    // only when attachToParent is true, and must then be non-null.
    View root = inflater.inflate(R.layout.fragment_ielts_price, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IeltsPriceBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.applyNowBtn;
      AppCompatButton applyNowBtn = (AppCompatButton) rootView.findViewById(id);
      if (applyNowBtn == null) {
        break missingId;
      }

      id = R.id.howtoEnterBtn;
      AppCompatButton howtoEnterBtn = (AppCompatButton) rootView.findViewById(id);
      if (howtoEnterBtn == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView, even though both buttons were
      // found.
      return new IeltsPriceBinding((ScrollView) rootView, applyNowBtn, howtoEnterBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
