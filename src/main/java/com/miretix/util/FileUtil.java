/*
 * Static file helpers: recursive delete, reading an asset as UTF-8 text, building a path in the
 * app's external files dir, and filtering a folder's files by name. Failures are mostly absorbed.
 * The exception is getFilePathInApp, which throws SdcardDisableException when external storage is
 * unusable.
 */
package com.miretix.util;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 文件工具 */
public class FileUtil {

    /** 删除文件或整个文件夹 */
    public static void delFileOrFolder(String path) {
        delete(new File(path));
    }

    /**
     * Depth-first, so children go before their folder, since a non-empty folder cannot be deleted.
     * listFiles is null for plain files and missing paths. Each delete result is ignored.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /** 读取assets中的文本, 不存在时返回"" */
    public static String getAssetsFile(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) out.write(buffer, 0, len);
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset and a read error both return the same empty string.
            return "";
        }
    }

    /** 应用外部存储中 dir 目录下的文件路径 */
    public static String getFilePathInApp(Context context, String dir, String fileName) throws SdcardDisableException {
        File folder = context.getExternalFilesDir(dir);
        // Storage must be mounted and getExternalFilesDir must return a folder; either failing
        // throws.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || folder == null) {
            throw new SdcardDisableException();
        }
        folder.mkdirs();
        return new File(folder, fileName).getPath();
    }

    /** 文件夹下名称包含 contains 且以 suffix 结尾的文件 */
    public static Iterable<File> getFiles(File dir, String contains, String suffix) {
        List<File> list = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Both tests look only at the file name, not the path. Empty contains and suffix
                // strings match every entry, folders included.
                if (file.getName().contains(contains) && file.getName().endsWith(suffix)) list.add(file);
            }
        }
        return list;
    }

    public static class SdcardDisableException extends Exception {
        public SdcardDisableException() {
            super("sdcard disabled");
        }
    }
}
