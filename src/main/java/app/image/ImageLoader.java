/*
 * Loads an image url into an ImageView with Glide and drives an optional progress bar from the
 * request's own listener. load makes the bar visible before the request starts, and both listener
 * callbacks route through hide when Glide reports the end of the request. Both callbacks return
 * false, so the listener only observes: Glide still applies the loaded drawable, or its own
 * failure handling, to the view.
 */
package app.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads a remote image into an ImageView through Glide, showing the placeholder until it arrives.
 * An optional progress bar is shown while loading and hidden when the load ends either way.
 */
public class ImageLoader {
    /**
     * Used only as the scope passed to Glide.with, which ties the request to that context's
     * lifecycle.
     */
    private final Context context;
    /**
     * Drawable resource shown in the view while the request is still running.
     */
    private final int placeholderResId;
    private final int cacheSizeMb;

    public ImageLoader(Context context, int placeholderResId, int cacheSizeMb) {
        this.context = context;
        this.placeholderResId = placeholderResId;
        this.cacheSizeMb = cacheSizeMb;
    }

    /**
     * progressBar may be null; every place that touches it checks for null first, so callers
     * without a bar pass null.
     */
    public void load(String url, ImageView imageView, @Nullable final ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Glide.with(context)
                .load(url)
                .placeholder(placeholderResId)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // Called when the request fails; the bar is hidden here as well, so it
                        // does not stay on screen after an error.
                        hide(progressBar);
                        // Returning false leaves the failure to Glide, so the target still gets
                        // Glide's usual error handling; returning true would mark the event as
                        // consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        hide(progressBar);
                        // False lets Glide set the drawable on the ImageView itself; true would
                        // stop the image from being shown.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Static and null-safe so both callbacks can share it; GONE also frees the bar's space in the
     * layout, unlike INVISIBLE.
     */
    private static void hide(@Nullable ProgressBar progressBar) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
