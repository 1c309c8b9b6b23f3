/*
 * Compares the installed version code with a given one, and downloads, verifies and installs an
 * update package. downloadApk first reuses a cached apk if its MD5 matches the expected one.
 * Otherwise it deletes that file and downloads through OkhttpManager, showing progress in a
 * notification. Progress, success and errors all go to one static OnUpdateProgress listener. A
 * downloaded file's MD5 is checked again before installNormal opens the system installer.
 */
package com.miretix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.miretix.library.R;
import com.miretix.okhttplib.OkhttpCallback;
import com.miretix.okhttplib.OkhttpManager;
import com.miretix.okhttplib.OkhttpParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.Call;

public class UpdateUtil {

    /**
     * This is recreated on every downloadApk call, and the callbacks read this shared field, so a
     * later download takes over the notification.
     */
    private static NotificationUtil notificationUtil;
    /**
     * This is the one global listener; every callback null-checks it, so leaving it unset only
     * silences reports.
     */
    private static OnUpdateProgress onUpdateProgress;

    /**
     * 设置更新回调
     */
    public static void setOnUpdateProgress(OnUpdateProgress onUpdateProgress) {
        UpdateUtil.onUpdateProgress = onUpdateProgress;
    }

    /**
     * 版本检查
     *
     * @return 有新版本则返回true
     */
    public synchronized static boolean isNeedUpdate(Context context, int version) {
        try {
            // Failing to read the app's own package info yields false, meaning no update.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // Only a strictly larger given version counts as newer; an equal version returns
            // false.
            if (pi.versionCode < version) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 下载apk
     */
    public synchronized static void downloadApk(final Context context, String url, String apkMD5) {
        // The apk is named after the app label, so one cached update file is reused or replaced
        // across calls.
        final String appName = context.getResources().getString(context.getApplicationInfo().labelRes);
        notificationUtil = new NotificationUtil(context, R.layout.downnotice);
        notificationUtil.setBuilder(false, false, "download");
        String updateDirPath = String.format("%s/apk/", context.getExternalCacheDir());
        final File file = new File(updateDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // For example, cache dir /x/cache and label Demo give /x/cache/apk/Demo.apk.
        final String downloadFileName = String.format("%s%s", updateDirPath, String.format("%s.apk", appName));
        // 如果文件存在，则使用MD5校验
        try {
            final File downloadFile = new File(downloadFileName);
            String downloadFileMD5 = getFileMD5(downloadFile);
            // A cached file whose digest matches apkMD5, ignoring case, is installed without
            // downloading; a mismatched one is deleted so the download starts fresh.
            if (!BaseUtil.isEmpty(downloadFileMD5)) {
                if (downloadFileMD5.equalsIgnoreCase(apkMD5)) {
                    installNormal(context, downloadFile);
                    if (null != onUpdateProgress) {
                        onUpdateProgress.onSuccess(downloadFile);
                    }
                    return;
                }
                FileUtil.delFileOrFolder(downloadFileName);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }

        // This is copied under its own name because onSuccess's apkMD5 parameter hides the outer
        // one inside the callback.
        final String expectedMD5 = apkMD5;
        OkhttpParam okhttpParam = new OkhttpParam(url);
        OkhttpManager.ok().downloadFile(okhttpParam, downloadFileName, new OkhttpCallback.DownloadResult() {

            private RemoteViews remoteViews;

            @Override
            public void onProgress(long total, long current) {
                // The percentage is truncated to an int, so 512 of 2048 bytes gives 25%.
                String rate = (int) (((float) current / total) * 100) + "%";

                remoteViews = notificationUtil.getRemoteViews();
                remoteViews.setTextViewText(R.id.tv_header, appName);
                remoteViews.setImageViewResource(R.id.iv_icon, context.getApplicationInfo().icon);
                remoteViews.setTextViewText(R.id.tv_rate, rate);
                remoteViews.setProgressBar(R.id.progress_bar, (int) total, (int) current, false);
                // Id 1 is the same id that onError and onSuccess cancel.
                notificationUtil.send(1);

                if (null != onUpdateProgress) {
                    onUpdateProgress.onLoading(rate);
                }
            }

            @Override
            public void onError(Call call, Exception e) {

                notificationUtil.cancel(1);
                // 未收到进度回调时通知视图尚未创建
                if (null != remoteViews) {
                    remoteViews.setTextViewText(R.id.tv_rate, "0");
                    remoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);
                }

                if (null != onUpdateProgress) {
                    // Every error report from downloadApk passes true as the second argument.
                    onUpdateProgress.onError(e, true);
                }
            }

            @Override
            public void onSuccess(File response, String apkMD5) {

                notificationUtil.cancel(1);
                if (null != remoteViews) {
                    remoteViews.setTextViewText(R.id.tv_rate, "0");
                    remoteViews.setProgressBar(R.id.progress_bar, 100, 0, false);
                }
                try {
                    String responseMD5 = getFileMD5(response);
                    // A missing file or a digest that differs from expectedMD5 gets the file
                    // deleted and an IOException reported instead of an install.
                    if (null == responseMD5 || !responseMD5.equalsIgnoreCase(expectedMD5)) {
                        FileUtil.delFileOrFolder(downloadFileName);
                        if (null != onUpdateProgress) {
                            onUpdateProgress.onError(new IOException("APK MD5 mismatch"), true);
                        }
                        return;
                    }
                } catch (NoSuchAlgorithmException | IOException e) {
                    if (null != onUpdateProgress) {
                        onUpdateProgress.onError(e, true);
                    }
                    return;
                }
                installNormal(context, response);
                if (null != onUpdateProgress) {
                    onUpdateProgress.onSuccess(response);
                }
            }
        });
    }

    /**
     * 安装apk
     */
    public synchronized static void installNormal(Context context, File downloadFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows starting the installer from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".miretix_share_file_provider", downloadFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(downloadFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * 获取文件MD5
     */
    private static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException {
        // Missing paths and directories yield null, which both callers treat as no match.
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in;
        // The file is read in 1 KB chunks, so large files are hashed without being loaded whole.
        byte buffer[] = new byte[1024];
        int len;
        digest = MessageDigest.getInstance("MD5");
        in = new FileInputStream(file);
        while ((len = in.read(buffer, 0, 1024)) != -1) {
            digest.update(buffer, 0, len);
        }
        in.close();
        // Signum 1 keeps the value positive, and %032x pads leading zeros back. For example, a
        // digest starting with byte 0x0f still yields 32 hex digits beginning "0f".
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return String.format("%032x", bigInt);
    }

    /**
     * 版本更新进度回调
     */
    public interface OnUpdateProgress {
        void onSuccess(File file);

        void onLoading(String rate);

        void onError(Throwable e, boolean isDownloadError);
    }
}
