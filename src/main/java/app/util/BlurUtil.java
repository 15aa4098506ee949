/*
 * Blurs a bitmap in place with the RenderScript blur intrinsic, reusing one RenderScript context
 * created per instance; each blur call builds and destroys its own allocations and script.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    private RenderScript renderScript;

    public BlurUtil(@androidx.annotation.NonNull Context context) {
        this.renderScript = RenderScript.create(context);
    }

    /**
     * Writes the blurred pixels back into the given bitmap and returns that same object; the
     * four-channel byte element suits ARGB_8888 bitmaps.
     */
    public Bitmap blur(@IntRange(from = 1, to = 25) int radius, Bitmap bitmap) {
        Allocation tmpIn = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation tmpOut = Allocation.createTyped(renderScript, tmpIn.getType());
        ScriptIntrinsicBlur theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        theIntrinsic.setRadius(radius);
        theIntrinsic.setInput(tmpIn);
        theIntrinsic.forEach(tmpOut);
        tmpOut.copyTo(bitmap);
        tmpIn.destroy();
        tmpOut.destroy();
        theIntrinsic.destroy();

        return bitmap;
    }

}
