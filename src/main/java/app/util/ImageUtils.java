/*
 * Builds local and remote paths for an image name, recolours bitmaps pixel by pixel into new
 * ARGB_8888 bitmaps, and loads images into ImageViews through Glide. Loading uses a local file
 * when one exists; otherwise it downloads from the URL, shows the image, and writes a PNG copy to
 * that path on an RxJava io thread, so later loads find the file. The tint setters decode a
 * drawable resource and pass it through applyColor.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * An empty or null name gives a pair of empty strings instead of null. The local path comes
     * from MediaPathUtil, and the remote one is the name appended to a fixed CDN prefix.
     */
    public static Pair<String, String> buildImagePair(String imageName) {
        if (TextUtils.isEmpty(imageName)) {
            return new Pair<>("", "");
        }
        String localPath = MediaPathUtil.getPictureFilePathChecked(imageName);
        String serverPath = "http://cdn.example/image/" + imageName;
        return new Pair<>(localPath, serverPath);
    }

    /**
     * Every pixel that is not fully transparent becomes the same colour with alpha a, so partial
     * transparency is lost: a pixel with alpha 128 ends up with alpha a.
     */
    public static Bitmap applyArgbColor(Bitmap src, int a, int r, int g, int b) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Two int arrays of w*h are allocated; a 1000x1000 bitmap needs two arrays of a million
        // ints.
        int[] pixels = new int[w * h];
        int[] affectedPixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        for(int i = 0; i < pixels.length; i++) {
            int cur = pixels[i];
            // Skipped pixels keep the array's default 0, which is fully transparent in the output.
            if (Color.alpha(cur) == 0) {
                continue;
            }
            affectedPixels[i] = Color.argb(a, r, g, b);
        }
        outBitmap.setPixels(affectedPixels, 0, w, 0, 0, w, h);
        return outBitmap;
    }

    /**
     * Keeps each source pixel's alpha and replaces only its RGB, so soft edges and shading in the
     * alpha channel survive.
     */
    public static Bitmap applyRgbColor(Bitmap src, int r, int g, int b) {
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        int[] affectedPixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        for(int i = 0; i < pixels.length; i++) {
            int cur = pixels[i];
            // The shift copies the sign bit, so the mask is needed: 0x80FF0000 >> 24 is
            // 0xFFFFFF80, and & 0xff leaves 0x80 = 128.
            int alpha = (cur >> 24) & 0x000000ff;
            affectedPixels[i] = Color.argb(alpha, r, g, b);
        }
        outBitmap.setPixels(affectedPixels, 0, w, 0, 0, w, h);
        return outBitmap;
    }

    /**
     * Works like applyRgbColor but takes a packed colour; the alpha byte of col is ignored.
     * Example: 0xFF3366CC gives r=51, g=102, b=204.
     */
    public static Bitmap applyColor(Bitmap src, int col) {
        int r = (col & 0x00ff0000) >> 16;
        int g = (col & 0x0000ff00) >> 8;
        int b = (col & 0x000000ff);

        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        int[] affectedPixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);

        for(int i = 0; i < pixels.length; i++) {
            int cur = pixels[i];
            int alpha = Color.alpha(cur);
            affectedPixels[i] = Color.argb(alpha, r, g, b);
        }
        outBitmap.setPixels(affectedPixels, 0, w, 0, 0, w, h);
        return outBitmap;
    }

    /**
     * The cache file name is the last path segment of the URL, for example "…/image/abc.png" gives
     * "abc.png". A URL ending in "/" gives an empty name and nothing is loaded. A URL with no
     * slash uses the whole URL as the name.
     */
    public static void loadImage(Context context, ImageView toView, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        int lastSlashIndex = url.lastIndexOf("/");
        String fileName = url.substring(lastSlashIndex + 1);
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        String localFilePath = MediaPathUtil.getPictureFilePathChecked(fileName);
        loadImageAndCache(context, toView, localFilePath, url);
    }

    /**
     * A local file takes priority over the URL. Glide's disk cache is turned off because the file
     * written below serves as the disk copy, while Glide's memory cache stays on.
     */
    public static void loadImageAndCache(final Context context, final ImageView imageView, final String filePath, final String url) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        if (FileUtil.isFileExists(filePath)) {
            File file = new File(filePath);
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(file)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .skipMemoryCache(false)
                    .dontAnimate()
                    .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }
                    });
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        // The image is shown first; saving to disk comes after, off the main
                        // thread.
                        imageView.setImageBitmap(resource);
                        // Save the downloaded bitmap to the local file in the background
                        io.reactivex.Observable
                                .just(resource)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .filter(new io.reactivex.functions.Predicate<Bitmap>() {
                                    @Override
                                    public boolean test(Bitmap target) throws Exception {
                                        // Existence is checked again on the io thread, so a file
                                        // written by an earlier download of the same URL is not
                                        // overwritten.
                                        return target != null && !FileUtil.isFileExists(filePath);
                                    }
                                })
                                .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                                    @Override
                                    public void accept(Bitmap target) throws Exception {
                                        File file = new File(filePath);
                                        FileOutputStream out = null;
                                        try {
                                            out = new FileOutputStream(file);
                                            // PNG is lossless, so the quality value of 100 has no
                                            // effect on the output.
                                            target.compress(Bitmap.CompressFormat.PNG, 100, out);
                                            out.flush();
                                        } catch (FileNotFoundException e) {
                                            // Write failures are only printed; the image stays on
                                            // screen, no file is left for the cache, and the next
                                            // load downloads again.
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                if (out != null) {
                                                    out.close();
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                    }
                });
    }

    /**
     * Sets the recoloured bitmap as the view's background; colorId is a colour resource resolved
     * through ContextCompat.
     */
    public static void setBackgroundTintedFromResource(ImageView imageView, int drawableId, int colorId) {
        Context context = imageView.getContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        int color = ContextCompat.getColor(context, colorId);
        Bitmap mutableBitmap = applyColor(bitmap, color);
        BitmapDrawable drawable = new BitmapDrawable(mutableBitmap);

        imageView.setBackground(drawable);
    }

    /**
     * Here color is an already packed ARGB int, unlike the resource IDs taken by the FromResource
     * variants.
     */
    public static void setImageTinted(ImageView imageView, int drawableId, int color) {
        Context context = imageView.getContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        Bitmap mutableBitmap = applyColor(bitmap, color);
        imageView.setImageBitmap(mutableBitmap);
    }

    public static void setImageTintedFromResource(ImageView imageView, int drawableId, int colorId) {
        Context context = imageView.getContext();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        int color = ContextCompat.getColor(context, colorId);
        Bitmap mutableBitmap = applyColor(bitmap, color);
        imageView.setImageBitmap(mutableBitmap);
    }
}
