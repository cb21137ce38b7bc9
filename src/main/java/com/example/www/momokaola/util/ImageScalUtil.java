/*
 * Reads only the image bounds first, then picks a power-of-two sample size that brings the longer
 * side to 1080 or less. It decodes at that size and writes a JPEG at quality 80 into the
 * application cache. If decoding or writing fails, the original file is returned.
 */
package com.example.www.momokaola.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.www.momokaola.AppLication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales a picked image down to an upload size and writes it as JPEG to the cache.
 */
public class ImageScalUtil {

    private static final int MAX_SIDE = 1080;

    public static File scal(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // For example, a 4000×3000 image gives 4000, then 2000, then 1000 on integer division, so
        // the sample is 4 and the result is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // The output name comes from the source file's name, so a later call for the same file
        // overwrites the earlier output.
        File out = new File(AppLication.getInstance().getCacheDir(), "scal_" + new File(path).getName() + ".jpg");
        if (bitmap == null) {
            return new File(path);
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            return new File(path);
        }
        return out;
    }
}
