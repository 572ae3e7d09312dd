// Stand-in for BubbleLayout's BubbleLayout: a FrameLayout on a plain rounded white card; the arrow direction is kept, not drawn.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library, this reads none of the bubble's XML attributes (colour, corners, arrow), and
 * a background that is already set keeps the card from being applied.
 */
public class BubbleLayout extends FrameLayout {
    private ArrowDirection arrowDirection = ArrowDirection.LEFT;

    public BubbleLayout(Context context) { this(context, null, 0); }

    public BubbleLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getBackground() == null) {
            GradientDrawable card = new GradientDrawable();
            card.setColor(Color.WHITE);
            card.setStroke(1, Color.LTGRAY);
            card.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            setBackground(card);
        }
    }

    public BubbleLayout setArrowDirection(ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        requestLayout();
        return this;
    }
}
