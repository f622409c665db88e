/*
 * Measures and empties the app's internal and external cache directories; the external one may be
 * null, and both paths treat null as empty.
 */
package com.talmedex.tingshushenqi.utils;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders (internal and external), as shown and cleared in the settings.
 */
public class CacheUtils {

    public static String getCacheSize(Context context) {
        return DownloadFileUtils.formatSize(sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir()));
    }

    public static void clearCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static void clear(File dir) {
        // Only the contents are deleted; the cache folders themselves stay.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                DownloadFileUtils.delete(child);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file == null) {
            return 0;
        }
        File[] children = file.listFiles();
        // listFiles() is null for a plain file, which then counts its own length; a directory sums
        // its children recursively.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
