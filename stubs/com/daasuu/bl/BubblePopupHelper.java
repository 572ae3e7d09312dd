// Stand-in for BubbleLayout's BubblePopupHelper: wraps a BubbleLayout in a PopupWindow that closes on an outside touch.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class BubblePopupHelper {
    private BubblePopupHelper() {}

    public static PopupWindow create(Context context, BubbleLayout bubbleLayout) {
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(bubbleLayout);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popup;
    }
}
