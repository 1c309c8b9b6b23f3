/*
 * Groups the two result interfaces used by requests. Callback receives text responses or an error.
 * DownloadResult receives download progress as total and current amounts, then the saved file or
 * an error.
 */
package com.miretix.okhttplib;

import java.io.File;

import okhttp3.Call;

/** 请求回调, 都在主线程调用 */
public class OkhttpCallback {

    public interface Callback {
        /**
         * @param result 响应文本
         * @param data   OkhttpResponseListener.getDataField() 字段的值, 未设置监听时为null
         */
        void onSuccess(String result, String data);

        void onError(Call call, Exception e);
    }

    public interface DownloadResult {
        void onProgress(long total, long current);

        void onSuccess(File file, String filePath);

        void onError(Call call, Exception e);
    }
}
