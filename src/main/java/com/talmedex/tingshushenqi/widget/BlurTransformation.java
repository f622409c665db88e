/*
 * Glide calls transform with the loaded bitmap, and the blur runs on an int[] copy of the reduced
 * bitmap, first along rows and then along columns. The result comes from Glide's bitmap pool at
 * the reduced size. radius and sampling also make up the disk cache key, equals and hashCode, so
 * images blurred with other settings are cached apart.
 */
package com.talmedex.tingshushenqi.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide transformation that blurs the image: it is scaled down by sampling, then box-blurred with
 * the given radius (in pixels of the small image) across and down.
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(Context context, int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // sampling must be positive; 400x300 with sampling 4 gives 100x75, and max keeps each side
        // at least 1.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap small = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first call does rows, where a line is width pixels 1 apart and lines start width
        // apart; the second does columns, height pixels width apart, with lines starting 1 apart.
        blur(pixels, width, height, 1, width);
        blur(pixels, height, width, width, 1);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        // createScaledBitmap returns the source itself when the size is unchanged (sampling 1),
        // and that bitmap belongs to Glide, so it is not recycled.
        if (small != toTransform) {
            small.recycle();
        }
        return result;
    }

    /**
     * Averages each pixel with its neighbours within radius along lines of the given length;
     * step moves along a line, lineStep to the next line.
     */
    private void blur(int[] pixels, int length, int lines, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                // The line is copied first because averages are written back into pixels; reading
                // in place would mix already blurred values into later ones.
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // Near the ends the window is cut short and n counts only the pixels in it: radius
                // 2 at i = 0 averages pixels 0 to 2, so n = 3.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++, n++) {
                    // >>> keeps alpha from sign-extending when its top bit is set.
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                }
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("BlurTransformation" + radius + "," + sampling).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * BlurTransformation.class.hashCode() + radius) + sampling;
    }
}
