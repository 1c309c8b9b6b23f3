/*
 * Declares what a request executor offers: GET, POST or a method chosen by an int code, each in a
 * plain form and a Sync form. All of them take an OkhttpParam and report through
 * OkhttpCallback.Callback. It also offers a file download to a target path that reports through
 * DownloadResult.
 */
package com.miretix.okhttplib;

/** 请求方式 */
public interface OkhttpMethodManager {
    void get(OkhttpParam okhttpParam, OkhttpCallback.Callback callback);

    void post(OkhttpParam okhttpParam, OkhttpCallback.Callback callback);

    void request(int requestType, OkhttpParam okhttpParam, OkhttpCallback.Callback callback);

    void getSync(OkhttpParam okhttpParam, OkhttpCallback.Callback callback);

    void postSync(OkhttpParam okhttpParam, OkhttpCallback.Callback callback);

    void requestSync(int requestType, OkhttpParam okhttpParam, OkhttpCallback.Callback callback);

    void downloadFile(OkhttpParam okhttpParam, String targetPath, OkhttpCallback.DownloadResult callback);
}
