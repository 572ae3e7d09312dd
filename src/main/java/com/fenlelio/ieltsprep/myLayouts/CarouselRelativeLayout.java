package com.fenlelio.ieltsprep.myLayouts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that the tip carousel scales as its page moves: the scale is applied to both
 * axes around the view's centre.
 */
public class CarouselRelativeLayout extends RelativeLayout {
    public CarouselRelativeLayout(Context context) {
        super(context);
    }

    public CarouselRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouselRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScaleBoth(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
