/*
 * Copies an image from a URL into a file under the app's external Pictures directory, then asks
 * the media scanner to index it.
 */
package com.zalmetor.app.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载 H5 页要保存的图片到相册(NativeBridge.saveImg，在后台线程调用)。
 */
public class SavePhoto {

    /**
     * @param dirName 相册下的子目录，"" 为相册目录本身
     */
    public static void downloadLyWithName(String url, String name, String dirName, Context context) throws IOException {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dirName);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // An existing file with the same name is overwritten.
        File file = new File(dir, name);
        // Network and file I/O run on the calling thread, so a call from the main thread would
        // fail; both streams are closed even when the copy throws.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
