/*
 * Turns an OkhttpParam into an OkHttp request, sends it, and reports the outcome through
 * OkhttpCallback. Every entry point first calls setOkhttpParams, which fills the shared instance
 * fields. getGetRequest or getFormBodyBuilder then finish the request from those fields.
 * asyncTaskCallback or syncRequest send it, and on success the body is parsed with parseFirstJson
 * under the rules of the global OkhttpManager.responseListener. Each in-flight Call is stored in
 * OkhttpManager.callMap under its url and removed when it ends. downloadFile adds resumable file
 * downloads: it sends a Range request from the current file length and reports progress through a
 * wrapping response body.
 */
package com.miretix.okhttplib;

import android.net.Uri;
import android.text.TextUtils;

import com.miretix.util.BaseUtil;
import com.miretix.util.LogUtil;
import com.miretix.util.MainHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

import org.json.JSONObject;

/**
 * <p>说明:okhttp 请求实体
 */
public class OkhttpRequest implements OkhttpMethodManager {

    /**
     * interfaceUrl, url, responseListener, paramMap and okhttpBuilder are overwritten on every
     * call by setOkhttpParams. The response handlers read interfaceUrl, url and responseListener
     * at the moment they run, not when the request was sent.
     */
    String interfaceUrl;    // 接口名
    String url; // 请求地址
    OkhttpResponseListener responseListener;
    private HashMap<String, Object> paramMap;   // 请求参数
    /**
     * Holds only the headers added by setOkhttpParams. getGetRequest, getFormBodyBuilder and
     * downloadFile then set the url and method on this same builder.
     */
    private Request.Builder okhttpBuilder;

    /**
     * 根据请求类型返回网络请求实体
     *
     * @param way 请求类型 1:GET 2:POST 3:PUT 4:DELETE 5:PATCH
     */
    private Request getRequestWay(int way, OkhttpParam okhttpParam) {
        // Must run before either builder below, because both read paramMap, url and okhttpBuilder
        // from the fields it sets.
        setOkhttpParams(okhttpParam);
        Request request;
        // Only way 1 takes the query-string path. Every other value goes to the form builder,
        // where values outside 2 to 5 leave the builder's default method, GET, with the url
        // unchanged and no parameters attached.
        if (way == 1) {
            request = getGetRequest();
        } else {
            request = getFormBodyBuilder(way);
        }
        return request;
    }

    /**
     * 下载文件
     *
     * @param okhttpParam okhttp请求参数
     * @param targetPath  文件存储全路径(目录+文件名)
     * @param callback    回调 @see OkhttpCallback.DownloadResult
     */
    @Override
    public void downloadFile(OkhttpParam okhttpParam, String targetPath, OkhttpCallback.DownloadResult callback) {
        // Splits after the last "/". For example, "/sdcard/app/a.apk" gives directory
        // "/sdcard/app/" and name "a.apk". A path with no "/" gives an empty directory, whose
        // mkdirs fails and is only logged.
        int lastSeparatorIndex = targetPath.lastIndexOf("/") + 1;
        String downloadDirect = targetPath.substring(0, lastSeparatorIndex);
        String fileName = targetPath.substring(lastSeparatorIndex);

        File downloadFileDir = new File(downloadDirect);
        if (!downloadFileDir.exists()) {
            if (downloadFileDir.mkdirs()) {
                LogUtil.e("文件下载路径生成成功");
            } else {
                LogUtil.e("文件下载路径生成失败");
            }
        }
        // Rejoining directory and name reproduces targetPath, so the existing length of this file
        // is the resume point.
        final String filePath = String.format("%s%s", downloadDirect, fileName);
        final File file = new File(filePath);
        setOkhttpParams(okhttpParam);
        // Requests bytes from the current file length onward. A missing file has length 0, so
        // "bytes=0-" asks for everything. With 1000 bytes on disk, the request asks for
        // "bytes=1000-".
        Request request = okhttpBuilder
                .url(url)
                .addHeader("Connection", "close")
                .header("RANGE", "bytes=" + file.length() + "-")
                .build();

        // As a network interceptor, it swaps each response body for a DownloadResponseBody that
        // counts bytes as they are read, starting from the length already on disk.
        Interceptor downloadInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new DownloadResponseBody(response, file.length(), callback))
                        .build();
            }
        };

        // The interceptor goes on a client built for this call only, so later calls do not carry it.
        final Call downloadCall = OkhttpManager.okHttpClient.build().newBuilder().addNetworkInterceptor(downloadInterceptor).build().newCall(request);

        // The map is keyed by url, so a later request to the same url replaces this entry.
        OkhttpManager.callMap.put(url, downloadCall);

        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // Removes the entry by its Call value, so an entry already replaced by a newer
                // call to the same url stays in place.
                OkhttpManager.callMap.values().remove(call);
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                OkhttpManager.callMap.values().remove(call);
                InputStream is = null;
                RandomAccessFile randomAccessFile = null;
                try {
                    ResponseBody body = response.body();
                    // Any non-2xx status, including a 416 when the requested range starts past the
                    // end, is turned into an error for the catch block below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    if (body != null) {
                        // The body length counts only the bytes this reply sends, which for a 206
                        // is the remaining part. When it equals the bytes already saved, success
                        // is reported without reading the stream.
                        if (body.contentLength() == file.length()) {
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(file, filePath);
                                }
                            });
                            return;
                        }
                        is = body.byteStream();
                        // In "rwd" mode, every write of file content goes synchronously to the
                        // storage device.
                        randomAccessFile = new RandomAccessFile(file, "rwd");
                        // A reply other than 206 carries the whole file, so the partial file is discarded.
                        if (response.code() != 206) {
                            randomAccessFile.setLength(0);
                        }
                        // After a non-206 reply, setLength(0) makes file.length() return 0, so
                        // writing starts at the beginning. After a 206 with 1000 bytes saved,
                        // writing appends at offset 1000.
                        randomAccessFile.seek(file.length()); // 跳过已经下载的字节
                        byte[] buffer = new byte[2048];
                        int len;
                        // Each read passes through DownloadResponseBody's counting source, so
                        // onProgress runs here on the OkHttp callback thread, not through
                        // MainHandler.
                        while ((len = is.read(buffer)) != -1) {
                            randomAccessFile.write(buffer, 0, len);
                        }
                        MainHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(file, filePath);
                            }
                        });
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (randomAccessFile != null)
                            randomAccessFile.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Delegates type and length to the original body and wraps its source so every read reports
     * cumulative progress offset by the resume point.
     */
    private static class DownloadResponseBody extends ResponseBody {

        private Response originalResponse;
        private OkhttpCallback.DownloadResult downloadListener;
        /**
         * The file length when the request was built. It is added to both progress figures so they
         * cover the whole file rather than only this reply.
         */
        private long oldPoint;

        public DownloadResponseBody(Response response, long oldPoint, OkhttpCallback.DownloadResult downloadListener) {
            this.originalResponse = response;
            this.downloadListener = downloadListener;
            this.oldPoint = oldPoint; // 上次断点处
        }

        @Override
        public MediaType contentType() {
            return Objects.requireNonNull(originalResponse.body()).contentType();
        }

        @Override
        public long contentLength() {
            return Objects.requireNonNull(originalResponse.body()).contentLength(); // 文件总长度 - 上次断点处起点
        }

        @Override
        public BufferedSource source() {
            // Each source() call creates a new counter starting at zero, wrapped around the
            // original body's source.
            return Okio.buffer(new ForwardingSource(Objects.requireNonNull(originalResponse.body()).source()) {
                private long despatchedSize = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // End of stream returns -1, which adds nothing, so the final call repeats the
                    // last total. For example, with oldPoint 1000 and a reply length of 4000,
                    // after 2048 bytes onProgress receives 5000 and 3048.
                    despatchedSize += bytesRead == -1 ? 0 : bytesRead;
                    if (downloadListener != null) {
                        // 注意这边的参数是 本次长度 + 上次断点处起点(文件总长度) 和 本次已下载长度 + 上次断点处起点
                        downloadListener.onProgress(contentLength() + oldPoint, despatchedSize + oldPoint);
                    }
                    return bytesRead;
                }
            });
        }
    }

    /**
     * [get]异步方式对OkHttp的封装
     *
     * @param okhttpParam okhttp请求参数
     * @param callback    回调 @see Callback
     */
    @Override
    public void get(OkhttpParam okhttpParam, OkhttpCallback.Callback callback) {
        // A GET through the asynchronous path, with parameters encoded into the query string.
        asyncTaskCallback(callback, getRequestWay(1, okhttpParam));
    }

    /**
     * [post]异步方式对OkHttp的封装
     *
     * @param okhttpParam okhttp请求参数
     * @param callback    回调 @see Callback
     */
    @Override
    public void post(OkhttpParam okhttpParam, OkhttpCallback.Callback callback) {
        asyncTaskCallback(callback, getRequestWay(2, okhttpParam));
    }

    /**
     * 异步方式对OkHttp的封装
     *
     * @param requestType 请求类型 1:GET 2:POST 3:PUT 4:DELETE 5:PATCH
     * @param callback    回调 @see Callback
     */
    @Override
    public void request(int requestType, OkhttpParam okhttpParam, OkhttpCallback.Callback callback) {
        // Numbers other than 1 to 5 still send a request: see getRequestWay.
        asyncTaskCallback(callback, getRequestWay(requestType, okhttpParam));
    }

    /**
     * 异步请求
     *
     * @param callback okhttp请求回调
     * @param request  okhttp请求实体
     */
    private void asyncTaskCallback(final OkhttpCallback.Callback callback, Request request) {

        // Copies the headers only for logging, with the token header's value masked. Repeated
        // header names collapse to their last value in the map.
        HashMap<String, String> requestHeaderMap = new HashMap<>();
        Headers headers = request.headers();
        for (int i = 0; i < headers.names().size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            // 日志中隐藏token
            if (key.equalsIgnoreCase(OkhttpParam.tokenKey)) {
                value = "***";
            }
            requestHeaderMap.put(key, value);
        }

        LogUtil.e(String.format(Locale.getDefault(), "asyncTask >> (url = %s) >> [header = %s] >> {param = %s}", url, requestHeaderMap.toString(), paramMap.toString()));

        // A client is built from OkhttpManager.okHttpClient for each call, and the call is queued
        // on that client's dispatcher.
        final Call call = OkhttpManager.okHttpClient.build().newCall(request);
        OkhttpManager.callMap.put(url, call);   // 接口地址和call存起来
        /*异步任务队列的实现*/
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                OkhttpManager.callMap.values().remove(call);
                MainHandler.getInstance().post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The HTTP status is not checked on this path. Any response with a body goes
                // through the parsing below.
                OkhttpManager.callMap.values().remove(call);
                try {
                    ResponseBody body = response.body();
                    if (body != null) {
                        // Reads the whole body on the OkHttp thread, which also closes it. Only
                        // the handling that follows is posted through MainHandler.
                        String result = body.string();
                        MainHandler.getInstance().post(() -> {
                            // Without a listener or a JSON class, the raw text is passed through
                            // as success with a null data value.
                            if (responseListener == null || responseListener.getJsonCls() == null) {
                                callback.onSuccess(result, null);
                                return;
                            }
                            try {
                                // Any parse failure or missing field throws into the catch below.
                                // The listener's onResponse then decides whether the parsed object
                                // counts as success.
                                Object tempBean = parseFirstJson(result, responseListener.getJsonCls());
                                if (responseListener.onResponse(interfaceUrl, result, tempBean)) {
                                    // 接口返回正确响应
                                    LogUtil.e(String.format(Locale.getDefault(), "asyncTask.success > url = %s > result = %s", url, result));
                                    // Reads the field whose name comes from getDataField on the
                                    // parsed object. A null value reaches the caller as the text
                                    // "null".
                                    Field field = tempBean.getClass().getDeclaredField(responseListener.getDataField());
                                    field.setAccessible(true);
                                    Object objValue = field.get(tempBean);
                                    String d = String.valueOf(objValue);
                                    callback.onSuccess(result, d);
                                } else {
                                    // 接口返回错误响应
                                    LogUtil.e(String.format(Locale.getDefault(), "asyncTask.error(后台返回错误信息) > url = %s > result = %s", url, result));
                                    // On this branch the return value of onError is ignored, and
                                    // the caller always receives an error carrying the raw body.
                                    responseListener.onError(interfaceUrl, result, "后台返回错误信息");
                                    callback.onError(call, new Exception(result));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e(String.format(Locale.getDefault(), "asyncTask.error(json解析异常,响应数据结构格式不一样) > url = %s > result = %s", url, result));
                                // Here the return value of onError decides the outcome: true
                                // passes the raw text on as success with null data, false reports
                                // an error.
                                if (responseListener.onError(interfaceUrl, result, "json解析异常,响应数据结构格式不一样")) {
                                    callback.onSuccess(result, null);
                                } else {
                                    callback.onError(call, new Exception(result));
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    // An IOException while reading the body is printed and reported to the caller.
                    e.printStackTrace();
                    MainHandler.getInstance().post(() -> callback.onError(call, e));
                }
            }
        });
    }

    /**
     * [get]同步方式对OkHttp的封装
     *
     * @param okhttpParam okhttp请求参数
     * @param callback    回调 @see Callback
     */
    @Override
    public void getSync(OkhttpParam okhttpParam, OkhttpCallback.Callback callback) {
        // Same request as get, but sent with a blocking execute on the calling thread.
        syncRequest(callback, getRequestWay(1, okhttpParam));
    }

    /**
     * [post]同步方式对OkHttp的封装
     *
     * @param okhttpParam okhttp请求参数
     * @param callback    回调 @see Callback
     */
    @Override
    public void postSync(OkhttpParam okhttpParam, OkhttpCallback.Callback callback) {
        syncRequest(callback, getRequestWay(2, okhttpParam));
    }

    /**
     * 同步方式对OkHttp的封装
     *
     * @param requestType 请求类型 1:GET 2:POST 3:PUT 4:DELETE 5:PATCH
     * @param callback    回调 @see Callback
     */
    @Override
    public void requestSync(int requestType, OkhttpParam okhttpParam, OkhttpCallback.Callback callback) {
        // Uses the same way mapping as request, but blocks until the reply arrives.
        syncRequest(callback, getRequestWay(requestType, okhttpParam));
    }

    /**
     * 同步请求
     *
     * @param callback okhttp请求回调
     * @param request  okhttp请求实体
     */
    private void syncRequest(final OkhttpCallback.Callback callback, Request request) {
        HashMap<String, String> requestHeaderMap = new HashMap<>();
        Headers headers = request.headers();
        for (int i = 0; i < headers.names().size(); i++) {
            String key = headers.name(i);
            String value = headers.value(i);
            // 日志中隐藏token
            if (key.equalsIgnoreCase(OkhttpParam.tokenKey)) {
                value = "***";
            }
            requestHeaderMap.put(key, value);
        }

        LogUtil.e(String.format(Locale.getDefault(), "syncTask >> (url = %s) >> [header = %s] >> {param = %s}", url, requestHeaderMap.toString(), paramMap.toString()));

        //step1 创建Call对象
        Call call = OkhttpManager.okHttpClient.build().newCall(request);
        // Stored before execute, so the call is in callMap while it blocks.
        OkhttpManager.callMap.put(url, call);   // 接口地址和call存起来
        try {
            //同步请求
            Response response = call.execute();
            // Removed as soon as execute returns. Reading the body afterwards can still throw into
            // the IOException handler below, which removes it again by value.
            OkhttpManager.callMap.values().remove(call);
            ResponseBody body = response.body();
            if (body != null) {
                String result = body.string();
                // Even though the request is synchronous, the outcome is posted through
                // MainHandler, so callbacks run after that post is handled and not inside this
                // method's try block.
                MainHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseListener == null || responseListener.getJsonCls() == null) {
                            callback.onSuccess(result, null);
                            return;
                        }
                        try {
                            Object tempBean = parseFirstJson(result, responseListener.getJsonCls());
                            if (responseListener.onResponse(interfaceUrl, result, tempBean)) {
                                // 接口返回正确响应
                                LogUtil.e(String.format(Locale.getDefault(), "syncTask.success > url = %s > result = %s", url, result));
                                Field field = tempBean.getClass().getDeclaredField(responseListener.getDataField());
                                field.setAccessible(true);
                                Object objValue = field.get(tempBean);
                                String s = String.valueOf(objValue);
                                callback.onSuccess(result, s);
                            } else {
                                // 接口返回错误响应
                                LogUtil.e(String.format(Locale.getDefault(), "syncTask.error(后台返回错误信息) > url = %s > result = %s", url, result));
                                responseListener.onError(interfaceUrl, result, "后台返回错误信息");
                                callback.onError(call, new Exception(result));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e(String.format(Locale.getDefault(), "syncTask.error(json解析异常,响应数据结构格式不一样) > url = %s > result = %s", url, result));
                            if (responseListener.onError(interfaceUrl, result, "json解析异常,响应数据结构格式不一样")) {
                                callback.onSuccess(result, null);
                            } else {
                                callback.onError(call, new Exception(result));
                            }
                        }
                    }
                });
            }
        } catch (final IOException e) {
            // Covers a failed execute as well as a failed body.string(). Both reach the caller as
            // onError.
            OkhttpManager.callMap.values().remove(call);
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e);   // 回调请求异常
                }
            });
        }
    }

    /**
     * 解析响应json数据
     *
     * @param result json数据
     * @param tCls   数据实体类型
     * @return 数据实体对象
     * @throws Exception json解析异常
     */
    public <T> T parseFirstJson(String result, Class<T> tCls) throws Exception {
        // Throws if the text is not a JSON object. Each key is read with a getter that throws when
        // the key is missing.
        JSONObject jsonObject = new JSONObject(result);
        // Requires a public no-argument constructor, because getConstructor looks only at public
        // ones.
        T tempBean = tCls.getConstructor().newInstance();
        // getDeclaredFields includes private and static fields, and every one of them needs a
        // matching key in the JSON.
        Field[] fields = tCls.getDeclaredFields();
        Object value;
        for (Field f : fields) {
            f.setAccessible(true);
            // The lowercased simple type name picks the getter: "int", "boolean" and "string"
            // (from String) get typed reads. Wrappers such as Integer, and all other types, fall
            // to the default branch.
            String type = f.getType().getSimpleName().toLowerCase();
            switch (type) {
                // 根据实体类型利用反射赋值
                case "int": {
                    // getInt also accepts numeric strings, so {"code":"200"} sets an int field to
                    // 200.
                    value = jsonObject.getInt(f.getName());
                    f.set(tempBean, value);
                }
                break;
                case "boolean": {
                    value = jsonObject.getBoolean(f.getName());
                    f.set(tempBean, value);
                }
                break;
                case "string": {
                    value = jsonObject.getString(f.getName());
                    f.set(tempBean, value);
                }
                break;
                default: {
                    // The raw JSON value is assigned as is. f.set throws if its runtime type does
                    // not fit the field, for example a nested JSONObject into a bean-typed field.
                    value = jsonObject.get(f.getName());
                    f.set(tempBean, value);
                }
                break;
            }
        }
        return tempBean;
    }

    /**
     * 设置请求参数
     *
     * @param okhttpParam okhttp请求参数
     */
    private void setOkhttpParams(OkhttpParam okhttpParam) {
        interfaceUrl = okhttpParam.interfaceUrl;   // 接口标记
        responseListener = OkhttpManager.responseListener;  // json数据监听
        paramMap = okhttpParam.getParamMap();   // 请求参数
        url = okhttpParam.getUrl();

        // A new builder for each request keeps headers from earlier requests off this one.
        okhttpBuilder = new Request.Builder();
        HashMap<String, Object> headerMap = okhttpParam.getHeaderMap();
        for (String key : headerMap.keySet()) {
            Object value = headerMap.get(key);
            // 干掉默认User-Agent 防止重复添加
            if (BaseUtil.equals("User-Agent", key)) {
                okhttpBuilder.removeHeader("User-Agent");
            }
            okhttpBuilder.addHeader(key, String.valueOf(value));
        }
        // The token becomes a header only when isHeaderForToken is set. Otherwise the builders add
        // it to the query string or the form body.
        if (OkhttpParam.tokenKey != null && OkhttpParam.tokenValue != null && OkhttpParam.isHeaderForToken) {
            okhttpBuilder.addHeader(OkhttpParam.tokenKey, OkhttpParam.tokenValue);
        }
    }

    private Request getGetRequest() {

        StringBuilder tempParams = new StringBuilder(url);
        // The token is added to the query whenever it is not sent in the header.
        if (paramMap.size() > 0) {
            // 判断url中是否包含"?"
            if (!url.contains("?")) {
                tempParams.append("?");
            }
            // 拼接参数
            Iterator<String> iter = paramMap.keySet().iterator();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = paramMap.get(key);
                // Null, empty and "null" values are skipped. Keys are appended unencoded and
                // values are percent-encoded.
                if (value == null || TextUtils.isEmpty(String.valueOf(value)) || TextUtils.equals(String.valueOf(value), "null")) {
                    continue;
                }
                // An "&" goes in before each parameter except the first one after a fresh "?".
                if (!tempParams.toString().endsWith("?")) {
                    tempParams.append("&");
                }
                tempParams.append(key).append("=").append(Uri.encode(String.valueOf(value)));
            }
        }
        // 处理token
        if (OkhttpParam.tokenKey != null && OkhttpParam.tokenValue != null && !OkhttpParam.isHeaderForToken) {
            // Reuses a trailing "?" left by the loop, and otherwise joins with "&". Unlike the
            // values above, the token value is appended without encoding.
            if (!tempParams.toString().contains("?")) {
                tempParams.append("?");
            } else if (!tempParams.toString().endsWith("?")) {
                tempParams.append("&");
            }
            // 添加token
            tempParams.append(OkhttpParam.tokenKey).append("=").append(OkhttpParam.tokenValue);
        }
        Request request = okhttpBuilder
                // 请求的url
                .url(tempParams.toString())
                .get()
                .build();
        return request;
    }

    /**
     * 构造请求实体(request)带[FormBody.Builder(表单数据参数体)]
     *
     * @param way 请求类型 2:POST 3:PUT 4:DELETE 5:PATCH
     * @return okhttp请求实体
     */
    private Request getFormBodyBuilder(int way) {
        // FormBody.Builder form-encodes names and values itself, using the same skip rules as the
        // query path.
        okhttp3.FormBody.Builder formBody = new okhttp3.FormBody.Builder();
        Iterator<String> iter = paramMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Object value = paramMap.get(key);
            if (value == null || TextUtils.isEmpty(String.valueOf(value)) || TextUtils.equals(String.valueOf(value), "null")) {
                continue;
            }
            formBody.add(key, String.valueOf(value));
        }
        // 处理token
        if (OkhttpParam.tokenKey != null && OkhttpParam.tokenValue != null && !OkhttpParam.isHeaderForToken) {
            // 添加token
            formBody.add(OkhttpParam.tokenKey, OkhttpParam.tokenValue);
        }
        // form表单执行post/put/delete/patch请求
        FormBody reqBody = formBody.build();
        Request.Builder httpBuilder = okhttpBuilder.url(url);
        // delete(reqBody) sends the form as a DELETE body. For a way outside 2 to 5, the built
        // form is dropped and the builder stays a GET.
        switch (way) {
            case 3:
                httpBuilder.put(reqBody);
                break;
            case 2:
                httpBuilder.post(reqBody);
                break;
            case 4:
                httpBuilder.delete(reqBody);
                break;
            case 5:
                httpBuilder.patch(reqBody);
                break;
            default:
                break;
        }
        return httpBuilder.build();
    }
}
