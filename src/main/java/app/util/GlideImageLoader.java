package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public class GlideImageLoader implements c.f.a.f.a_2 {
    @Override
    public void a(Context context, int w, int h, ImageView image, Uri URI) {
        c.b.a.l.K(context)
                .A(URI)
                .O(w,h)
                .X(c.b.a.p.HIGH)
                .b()
                .I(image);
    }
    @Override
    public void c(Context context, int w, int h, ImageView image, Uri URI) {
        c.b.a.l.K(context)
                .A(URI)
                .S0()
                .O(w,h)
                .X(c.b.a.p.HIGH)
                .I(image);
    }
    @Override
    public void d(Context context, int size, Drawable placeResId, ImageView imageView, Uri uri) {
        c.b.a.l.K(context)
                .A(uri)
                .R0()
                .S(placeResId)
                .O(size, size)
                .g()
                .I(imageView);
    }
    @Override
    public void e(Context context, int size, Drawable placeResId, ImageView imageView, Uri uri) {
        c.b.a.l.K(context)
                .A(uri)
                .R0()
                .S(placeResId)
                .O(size, size)
                .g()
                .I(imageView);
    }
    @Override
    public boolean b(){
        return true;
    }
}
