/*
 * Singleton wrapper over Glide. Each request is tied to the given context through Glide.with, and
 * the decoded image is set into the given view.
 */
package image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** The ad SDK's image loading, through Glide. */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** A blurred backdrop: the image decoded tiny and stretched by the view. */
    public void blur(Context context, String url, ImageView view) {
        Glide.with(context).load(url).override(24, 24).into(view);
    }
}
