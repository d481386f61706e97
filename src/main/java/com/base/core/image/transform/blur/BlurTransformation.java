/*
 * Downscales a bitmap and box-blurs it as a Glide transformation. transform samples the pixels
 * into an int array and runs blur twice, first along rows and then along columns. The result is
 * written into a pool bitmap of the reduced size. updateDiskCacheKey ties cached results to both
 * settings.
 */
package com.base.core.image.transform.blur;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image: it is scaled down by sampling, then each pixel becomes the mean of the pixels
 * within radius of it (a box blur, across and then down).
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be positive. A 100x50 image with sampling 4 becomes 25x12, and Math.max
        // keeps at least one pixel per side.
        int w = Math.max(1, toTransform.getWidth() / sampling);
        int h = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        // Step 1 with lineStep w walks each row; step w with lineStep 1 walks each column.
        // Together they give a square window of side 2*radius+1. The output stays w by h and
        // ignores outWidth and outHeight.
        pixels = blur(blur(pixels, w, h, 1, w), w, h, w, 1);
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /** One pass along lines: step moves along a line, lineStep from one line to the next. */
    private int[] blur(int[] in, int w, int h, int step, int lineStep) {
        int[] out = new int[in.length];
        // When step is 1, the lines are the h rows, each w long; otherwise they are the w columns,
        // each h long.
        int lines = step == 1 ? h : w;
        int length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges and n counts the pixels actually summed. With
                // radius 2 at i=0, k runs over 0..2, so n=3.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int p = in[line * lineStep + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                // Each channel is averaged with integer division, which truncates, and the results
                // are packed back into ARGB order.
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius and sampling both go into the key, so different settings never share a cached
        // result.
        messageDigest.update(("BlurTransformation" + radius + "," + sampling).getBytes(StandardCharsets.UTF_8));
    }
}
