package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.IntRange;
import androidx.renderscript.RenderScript;
import androidx.renderscript.a_2;
import androidx.renderscript.e0;
import androidx.renderscript.i_2;

public class BlurUtil {
    private RenderScript renderScript;

    /**
     * One RenderScript context per instance.
     */
    public BlurUtil(@androidx.annotation.h0 Context context) {
        this.renderScript = RenderScript.create(context);
    }

    /**
     * Radius must stay within 1–25. The same bitmap instance passed in is returned.
     */
    public Bitmap blur(@IntRange(from = 1, to = 25) int radius, Bitmap bitmap) {
        a_2 tmpIn = a_2.t0(renderScript, bitmap);
        a_2 tmpOut = a_2.A0(renderScript, tmpIn.M0());
        e0 theIntrinsic = e0.D(renderScript, i_2.i0(renderScript));
        theIntrinsic.I(radius);
        theIntrinsic.H(tmpIn);
        theIntrinsic.E(tmpOut);
        tmpOut.i0(bitmap);

        return bitmap;
    }

}
