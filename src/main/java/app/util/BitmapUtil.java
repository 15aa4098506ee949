/*
 * Shrinks bitmaps by decoding at reduced sample sizes and re-encoding them as JPEG, writes bitmaps
 * to timestamped temp files, and copies the current window's view into a bitmap. compressBitmap
 * chains several steps: a quality pass, a bounds-only decode to choose a sample size, a
 * downsampled RGB_565 decode, and finally compressToSizeLimit. decodeSampledFile applies the same
 * bounds-then-decode pattern to a file path, choosing the factor through calculateInSampleSize.
 */
package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Expects options already filled by a bounds-only decode. It doubles the power-of-two factor
     * while both half-dimensions divided by it still exceed the request. For example, 4000x3000
     * asked for 1000x750 gives halves 2000x1500; the factor becomes 2, then 1500/2 = 750 is not
     * above 750, so it stops at 2.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // When the encoded size in KB exceeds 1024 (about 1 MB), the stream is cleared and the
        // image re-encoded at quality 50.
        if (baos.toByteArray().length / 1024 > 1024) {
            // if more than 1M, compress the quality
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
        // cleared before the real decode.
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 400f;
        float ww = 240f;
        // according to the resolution desire bit to scale big / small
        int be = 1;

        // The sample factor is the larger side divided by 240 for landscape or by 400 for
        // portrait, truncated. For example, 1200x800 gives 5. Square images match neither branch
        // and keep factor 1.
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }

        if (be <= 0) {
            be = 1;
        }

        newOpts.inSampleSize = be;
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of the decoded
        // bitmap.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        // A fresh stream is needed because the bounds decode already consumed the previous one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        bitmap = compressToSizeLimit(bitmap);
        return bitmap;
    }

    /**
     * Encodes at quality 90, then keeps re-encoding with the quality lowered by 10 while the
     * output exceeds 50 KB. It decodes the last encoded bytes back, so the returned bitmap carries
     * the JPEG loss.
     */
    private static Bitmap compressToSizeLimit(Bitmap image) {
        final int limit = 50;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 90;

        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // if more than limit
        while ( (baos.toByteArray().length / 1024) > limit && quality >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }

        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }


    /**
     * Names the file after the current time in milliseconds inside the temp picture directory. It
     * creates that directory when the file does not exist and deletes an existing file with the
     * same name. The path is returned even when opening the output stream fails, so the file may
     * not exist.
     */
    public static String saveToTempFile(Bitmap bitmap) {
        String path = PathUtil.getTempPicPath() + System.currentTimeMillis() + ".jpeg";
        File f = new File(path);

        if (f.exists()) {
            f.delete();
        } else {
            String dir = PathUtil.getTempPicPath();
            File destDir = new File(dir);
            destDir.mkdirs();
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return path;
    }

    /**
     * Copies the decor view's drawing cache into a separate bitmap so the result outlives
     * destroyDrawingCache. Returns null when createBitmap throws (caught inside) or when reading
     * the cache throws (outer catch).
     */
    public static Bitmap captureScreen(Activity activity) {
        View v = activity.getWindow().getDecorView();
        v.buildDrawingCache(false);
        Bitmap bmp = null;
        try {
            Bitmap bmp2 = v.getDrawingCache();
            try {
                bmp = Bitmap.createBitmap(bmp2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            return null;
        } finally {
            v.destroyDrawingCache();
            v.setDrawingCacheEnabled(false);
        }
        return bmp;
    }

}
