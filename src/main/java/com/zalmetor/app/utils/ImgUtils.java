/*
 * Writes a bitmap as a JPEG into the app's pictures folder and asks the media scanner to index it;
 * saveImageToGallery turns the path-or-empty result of saveImageToGallery2 into a boolean.
 */
package com.zalmetor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves share posters as JPEG pictures and tells the media scanner about them.
 */
public class ImgUtils {

    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        return !"".equals(saveImageToGallery2(context, bitmap));
    }

    /**
     * The saved file's path, or "" when the picture could not be written.
     */
    public static String saveImageToGallery2(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files/Pictures folder is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "";
        }
        // Named by the current time in milliseconds plus .jpg; two saves in the same millisecond
        // write the same file.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the 0 to 100 scale; compress returns false when encoding fails.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        // Runs after the try block closed the stream, so the scanner sees the complete file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
