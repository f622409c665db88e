/*
 * Builds download paths under the app's external files folder and answers whether a chapter file
 * or a book folder exists. It also deletes files recursively and formats byte counts for display.
 * A chapter counts as downloaded only if its path is a regular file.
 */
package com.talmedex.tingshushenqi.utils;

import com.talmedex.tingshushenqi.AppApplication;

import java.io.File;
import java.util.Locale;

/**
 * Where downloaded chapters live: root/download/bookId/chapterId.
 */
public class DownloadFileUtils {

    public static String getRootPath() {
        return AppApplication.getAppContext().getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getBookDir(String bookId) {
        return getRootPath() + File.separator + "download" + File.separator + bookId;
    }

    public static String getFilePath(String bookId, String chapterId) {
        return getBookDir(bookId) + File.separator + chapterId;
    }

    public static boolean isDownloaded(String bookId, String chapterId) {
        return new File(getFilePath(bookId, chapterId)).isFile();
    }

    public static boolean isBookEmpty(String bookId) {
        // list() is null when the book folder doesn't exist, so a book that was never downloaded
        // counts as empty.
        String[] files = new File(getBookDir(bookId)).list();
        return files == null || files.length == 0;
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    static void delete(File file) {
        // Children go first because File.delete fails on a non-empty directory; listFiles() is
        // null for a plain file, which is then deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Bytes as B, KB, MB or GB with two decimals, e.g. 1536 gives "1.50KB".
     */
    public static String formatSize(double bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Stops at GB: 2^40 bytes divides three times and gives "1024.00GB".
        while (bytes >= 1024 && unit < units.length - 1) {
            bytes /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device locale.
        return String.format(Locale.US, "%.2f%s", bytes, units[unit]);
    }
}
