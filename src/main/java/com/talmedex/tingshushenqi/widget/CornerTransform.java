/*
 * Converts the dp radius to pixels once, then has Glide's TransformationUtils draw the bitmap with
 * rounded corners into a pooled bitmap.
 */
package com.talmedex.tingshushenqi.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide transformation that rounds the image's corners by a radius given in dp.
 */
public class CornerTransform extends BitmapTransformation {
    private final int radius;

    public CornerTransform(Context context, int radiusDp) {
        // A density of 3 and 8 dp give a 24 px radius.
        radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds the pixel radius, so the same dp on screens of different density gives
        // different cache entries.
        messageDigest.update(("CornerTransform" + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // equals and hashCode use only radius, matching the cache key, so Glide treats transforms
        // with equal radii as the same.
        return o instanceof CornerTransform && ((CornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return 31 * CornerTransform.class.hashCode() + radius;
    }
}
