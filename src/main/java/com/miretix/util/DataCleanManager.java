/*
 * Measures and clears the app's cache. Sizes are summed recursively over the internal cache
 * directory and, when external storage is mounted, the external cache directory, then formatted as
 * KB, MB, GB or TB with two decimals. Clearing deletes the same directories recursively, plus the
 * two webview databases when external storage is mounted. On API 26 and up, getAppSizeO asks the
 * system storage statistics for the app's uid instead of walking files.
 */
package com.miretix.util;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.RequiresApi;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * 清理内部SDCard
 */
public class DataCleanManager {

    /**
     * * 获取缓存文件和webView中的缓存文件大小
     *
     * @param context 上下文
     * @return 大小
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // The running total is in bytes.
        long cachSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cachSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cachSize);
    }

    /**
     * 清理所有缓存
     *
     * @param context 上下文
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // The webview databases are only deleted inside this mounted check.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
        }
    }

    /**
     * 清理文件
     *
     * @param dir 文件自身目录，相对于上述路径
     * @return 是否清除成功
     */
    private static boolean deleteDir(File dir) {
        // Children are deleted first because File.delete fails on a non-empty directory. The first
        // child that fails stops the walk and returns false, leaving the rest in place. A plain
        // file skips the loop and is deleted directly.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // A null dir yields false.
        return dir != null && dir.delete();
    }

    /**
     * 文件夹目录大小（递归求出其文件夹内所有文件大小）
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // Any error, such as listFiles returning null for a plain file or unreadable
            // directory, is caught and printed, and the sum so far is returned. A plain file
            // passed in therefore gives 0, and each nested call catches its own errors.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 分析缓存大小，进行格式化
     *
     * @param size 文件夹大小
     */
    public static String getFormatSize(double size) {
        // Uses 1024-based units. For example, 1536 bytes gives 1.5 KB with megaByte below 1, so
        // "1.50KB"; 3145728 bytes gives "3.00MB"; 0 gives "0.00KB".
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes BigDecimal round the printed decimal value
            // rather than the exact binary double.
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
        }
        // The TB branch builds the BigDecimal from the double itself, so it rounds the exact
        // binary value.
        BigDecimal result4 = new BigDecimal(teraBytes);

        return result4.setScale(2, RoundingMode.HALF_UP).toPlainString() + "TB";
    }

    /**
     * 获取缓存大小
     *
     * @param context 上下文
     **/
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static long getAppSizeO(Context context) {
        // 获取存储信息统计管理实例
        StorageStatsManager storageStatsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        // 获取存储管理实例
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // 获取存储卷列表
        List<StorageVolume> storageVolumes = storageManager.getStorageVolumes();
        // The loop returns on its first volume, so only that volume's statistics are used; with no
        // volumes it returns 0.
        Iterator<StorageVolume> iterator = storageVolumes.iterator();
        while (iterator.hasNext()) {
            StorageVolume storageVolume = iterator.next();
            // 获取 uuid
            String uuidStr = storageVolume.getUuid();
            // A volume with no UUID string maps to StorageManager.UUID_DEFAULT.
            UUID uuid = uuidStr == null ? StorageManager.UUID_DEFAULT : UUID.fromString(uuidStr);
            // 获取应用存储统计信息
            StorageStats storageStats = null;
            int uid = getUid(context, context.getPackageName());
            try {
                storageStats = storageStatsManager.queryStatsForUid(uuid, uid);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 获取应用的缓存空间
            return storageStats.getCacheBytes() / 1000000;
        }
        return 0;
    }

    /**
     * 获取应用程序的 uid
     */
    public static int getUid(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns this package's uid, or -1 when the package is not found.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
