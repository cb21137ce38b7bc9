/*
 * getTotalCacheSize walks the internal and external cache directories recursively, sums file
 * lengths and formats the total in 1024-based units. clearAllCache walks the same two directories
 * and deletes their contents. An absent external cache directory counts as zero bytes and is
 * skipped when clearing.
 */
package com.example.www.momokaola.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class FileCacheUtils {

    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        // A null or missing path counts as 0 bytes; a plain file counts its own length.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        // listFiles gives null when a directory can't be listed, so such a folder counts as empty.
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * Empties the folder, keeping the folder itself.
     */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                // Each child is emptied before its own delete, because a directory can only be
                // deleted once it is empty.
                deleteDir(f);
                f.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        double kb = size / 1024;
        // Anything under 1024 bytes reads "0K".
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = kb;
        // For example, 5,452,595 bytes is 5324.8 KB, divided once to 5.2 MB. Two decimals rounded
        // half-up, with trailing zeros dropped, give "5.2MB". TB is the last unit, so larger sizes
        // keep growing in TB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
