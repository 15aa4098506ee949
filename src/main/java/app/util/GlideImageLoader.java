/*
 * Forwards image requests to Glide. Each method starts a request tied to the given context, sizes
 * it to the supplied dimensions and loads it into the target view.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class GlideImageLoader implements c.f.a.f.a_2 {
    /**
     * Loads a still image at high priority and scales it with fitCenter, so the whole picture fits
     * within w by h without cropping.
     */
    @Override
    public void a(Context context, int w, int h, ImageView image, Uri URI) {
        com.bumptech.glide.Glide.with(context)
                .load(URI)
                .override(w,h)
                .priority(com.bumptech.glide.Priority.HIGH)
                .fitCenter()
                .into(image);
    }
    /**
     * Same as a, but decodes the source as an animated GIF and applies no fit transformation.
     */
    @Override
    public void c(Context context, int w, int h, ImageView image, Uri URI) {
        com.bumptech.glide.Glide.with(context)
                .asGif()
                .load(URI)
                .override(w,h)
                .priority(com.bumptech.glide.Priority.HIGH)
                .into(image);
    }
    /**
     * Loads a square bitmap of size by size, cropped to fill, and shows placeResId until the
     * bitmap arrives. e below does exactly the same.
     */
    @Override
    public void d(Context context, int size, Drawable placeResId, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeResId)
                .override(size, size)
                .centerCrop()
                .into(imageView);
    }
    @Override
    public void e(Context context, int size, Drawable placeResId, ImageView imageView, Uri uri) {
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(uri)
                .placeholder(placeResId)
                .override(size, size)
                .centerCrop()
                .into(imageView);
    }
    @Override
    public boolean b(){
        return true;
    }
}
