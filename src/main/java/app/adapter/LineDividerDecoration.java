/*
 * Draws a horizontal divider drawable under each visible child of a RecyclerView, spanning the
 * list's width inside its left and right padding. It paints in onDraw, which runs before the
 * children are drawn, and sets no item offsets.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlelio.ieltsprep.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public LineDividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The top sits just past the child's bottom margin, and the height is the drawable's
            // intrinsic height. For example, a 2-pixel drawable under a child ending at 100 with a
            // margin of 4 fills 104 to 106.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
