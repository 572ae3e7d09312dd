// Stand-in for android-gif-drawable's GifImageView: a plain ImageView (the real one decodes GIFs natively); a GIF shows as a still image at most.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) { super(context); }

    public GifImageView(Context context, AttributeSet attrs) { super(context, attrs); }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    /** As View's, but a resource the platform can't turn into a drawable leaves no background instead of throwing. */
    @Override
    public void setBackgroundResource(int resId) {
        try {
            super.setBackgroundResource(resId);
        } catch (RuntimeException e) {
            Log.w("GifImageView", "no drawable for resource " + resId, e);
            setBackground(null);
        }
    }
}
