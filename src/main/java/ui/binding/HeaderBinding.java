/*
 * Wraps a header view that already exists, since only bind is offered. bind looks up four children
 * under the given root by id and stores them in final fields, throwing NullPointerException with
 * the resource name of the first child it cannot find. The root must be a RelativeLayout for the
 * cast at the end to succeed.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.fenlelio.ieltsprep.R;


public final class HeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout abcd;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final TextView headerTextTv;

  @NonNull
  public final ImageView imageHomeScreem;

  private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout abcd,
      @NonNull AppCompatImageView logo, @NonNull TextView headerTextTv,
      @NonNull ImageView imageHomeScreem) {
    this.rootView = rootView;
    this.abcd = abcd;
    this.logo = logo;
    this.headerTextTv = headerTextTv;
    this.imageHomeScreem = imageHomeScreem;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.abcd;
      LinearLayout abcd = rootView.findViewById(id);
      if (abcd == null) {
        break missingId;
      }

      // The logo field is filled from a view whose id differs from the field name, so the layout
      // must keep this id for the lookup to succeed.
      id = R.id.british_council;
      AppCompatImageView logo = (AppCompatImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.headerTextTv;
      TextView headerTextTv = rootView.findViewById(id);
      if (headerTextTv == null) {
        break missingId;
      }

      id = R.id.imageHomeScreem;
      ImageView imageHomeScreem = rootView.findViewById(id);
      if (imageHomeScreem == null) {
        break missingId;
      }

      return new HeaderBinding((RelativeLayout) rootView, abcd, logo, headerTextTv,
          imageHomeScreem);
    }
    // Reached only through a break, when id holds the first missing child's id; getResourceName
    // turns it into readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
