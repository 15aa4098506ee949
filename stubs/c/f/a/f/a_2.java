// Stand-in for the image picker's image-loading engine interface (library not served); app.util.GlideImageLoader implements it.
package c.f.a.f;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * How the picker loads its images: a full image and an animated gif at a given size, thumbnails
 * (still and gif) of a square size with a placeholder, and whether gifs are animated.
 */
public interface a_2 {

    /** Loads the image at uri into imageView, resized to width x height. */
    void a(Context context, int width, int height, ImageView imageView, Uri uri);

    /** Whether the engine animates gif images. */
    boolean b();

    /** Loads the gif at uri into imageView, resized to width x height. */
    void c(Context context, int width, int height, ImageView imageView, Uri uri);

    /** Loads a square thumbnail of the given size, showing placeholder until it is ready. */
    void d(Context context, int size, Drawable placeholder, ImageView imageView, Uri uri);

    /** Loads a square thumbnail of a gif of the given size, showing placeholder until it is ready. */
    void e(Context context, int size, Drawable placeholder, ImageView imageView, Uri uri);
}
