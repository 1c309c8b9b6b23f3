/*
 * Exercises OkhttpManager against a local HttpServer under Robolectric. setUp starts the server on
 * a free port, points the static host at it, adds a public param, a header and a listener shaped
 * like the app's envelope. tearDown puts the earlier listener back and clears the host, since all
 * of these are static and outlive one test. Each request goes through call or download, which wait
 * via await while pumping the main looper, so callbacks posted to the main thread run inside the
 * test. The server logs every request into seen and answers by path: file gives raw bytes, bad
 * gives code 1, anything else code 0 with data hello.
 */
package com.miretix.okhttplib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Interceptor;

@RunWith(RobolectricTestRunner.class)
public class OkhttpRequestTest {
    private HttpServer server;
    /**
     * Written from the server's handler threads, so every add is synchronized on the list.
     */
    private final List<String> seen = new ArrayList<>();
    /**
     * Filled in setUp with (byte) i, giving a repeating run of 256 byte values, so a shifted or
     * truncated download shows up in the comparison.
     */
    private static final byte[] FILE = new byte[5000];
    private OkhttpResponseListener<?> previousListener;

    /** Bean of the app's answer, as OkhttpManager.addResponse expects: data is a String */
    public static class Answer {
        int code;
        String msg;
        String data;
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) i;
        // Port 0 lets the system pick a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes the whole body one token; an empty body has no token and is
            // recorded as "".
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            String path = exchange.getRequestURI().getPath();
            synchronized (seen) {
                // For example call(1, "api/ok") is logged as "GET /api/ok?channel=test&id=7
                // X-App=zal", with two spaces because a GET has an empty body.
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body + " X-App=" + exchange.getRequestHeaders().getFirst("X-App"));
            }
            // Paths ending in file get the raw bytes, paths ending in bad get code 1, everything
            // else gets code 0 with data hello.
            byte[] out = path.endsWith("file") ? FILE : (path.endsWith("bad")
                    ? "{\"code\":1,\"msg\":\"no\",\"data\":\"\"}" : "{\"code\":0,\"msg\":\"ok\",\"data\":\"hello\"}").getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so the client knows where the body ends; for file that is
            // 5000.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        OkhttpParam.setHost("http://127.0.0.1:" + server.getAddress().getPort());
        OkhttpParam.addPublicParam("channel", "test");
        OkhttpParam.addHeader("X-App", "zal");
        previousListener = OkhttpManager.responseListener;
        OkhttpManager.addResponse(new OkhttpResponseListener<Answer>() {
            @Override
            public Class<Answer> getJsonCls() {
                return Answer.class;
            }

            @Override
            public String getDataField() {
                return "data";
            }

            @Override
            public boolean onResponse(String interfaceUrl, String result, Answer bean) {
                return bean.code == 0;
            }

            @Override
            public boolean onError(String interfaceUrl, String result, String msg) {
                return false;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
        OkhttpManager.responseListener = previousListener; // the app's (ApiRequest's) listener for later tests
        OkhttpParam.setHost(null);
    }

    /**
     * Polls at most 500 times at 10 ms, about 5 seconds, idling the main looper each round so
     * main-thread callbacks run; it returns even if nothing arrived, leaving the assertion to
     * fail.
     */
    private static void await(AtomicReference<?> ref) throws InterruptedException {
        for (int i = 0; i < 500 && ref.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * way 1 sends a GET and way 2 a POST, as the seen log checks; the result is prefixed main or
     * bg by the thread the callback ran on.
     */
    private AtomicReference<String> call(int way, String api) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        OkhttpCallback.Callback callback = new OkhttpCallback.Callback() {
            @Override
            public void onSuccess(String json, String data) {
                result.set((Looper.myLooper() == Looper.getMainLooper() ? "main " : "bg ") + data);
            }

            @Override
            public void onError(Call call, Exception e) {
                result.set((Looper.myLooper() == Looper.getMainLooper() ? "main " : "bg ") + "error " + e.getMessage());
            }
        };
        OkhttpManager.ok().request(way, new OkhttpParam(api).addParams("id", 7), callback);
        await(result);
        return result;
    }

    @Test
    public void getAndPostSendPublicParamsAndHeadersAndHandDataOnMainThread() throws Exception {
        assertEquals("main hello", call(1, "api/ok").get());
        // The leading slash is accepted too: "api/ok" and "/api/ok" reach the same path.
        assertEquals("main hello", call(2, "/api/ok").get());
        // A code 1 answer ends in onError, with the response text as the exception message.
        assertTrue(call(2, "api/bad").get().startsWith("main error {\"code\":1"));
        // The order of the public param and the call's own param is not fixed, hence the
        // alternation.
        assertTrue(seen.get(0), seen.get(0).matches("GET /api/ok\\?(channel=test&id=7|id=7&channel=test)  X-App=zal"));
        assertTrue(seen.get(1), seen.get(1).matches("POST /api/ok (channel=test&id=7|id=7&channel=test) X-App=zal"));
    }

    @Test
    public void unreachableServerReportsError() throws Exception {
        // Stopping the server first makes the connection fail, which must still end in onError on
        // the main thread.
        server.stop(0);
        assertTrue(call(1, "api/ok").get().startsWith("main error"));
    }

    @Test
    public void cookiesGoBackOnlyToTheHostThatSetThem() throws Exception {
        List<String> cookies = new ArrayList<>();
        server.createContext("/session", exchange -> {
            synchronized (cookies) {
                cookies.add(exchange.getRequestHeaders().getFirst("Host").split(":")[0] + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            }
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s1; Path=/");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // Whatever usedCookieInterceptor appends after index before is removed again in finally,
        // so later tests run without it.
        List<Interceptor> interceptors = OkhttpManager.okHttpClient.interceptors();
        int before = interceptors.size();
        OkhttpManager.usedCookieInterceptor(org.robolectric.RuntimeEnvironment.getApplication());
        try {
            int port = server.getAddress().getPort();
            call(1, "http://127.0.0.1:" + port + "/session");
            call(1, "http://localhost:" + port + "/session");
            call(1, "http://127.0.0.1:" + port + "/session");
            assertEquals(Arrays.asList("127.0.0.1 null", "localhost null", "127.0.0.1 sid=s1"), cookies);
        } finally {
            interceptors.subList(before, interceptors.size()).clear();
        }
    }

    /** Downloads "file" into target, keeping each progress report; returns the file done with, or "error". */
    private static File download(File target, List<long[]> progress) throws InterruptedException {
        AtomicReference<File> done = new AtomicReference<>();
        OkhttpManager.ok().downloadFile(new OkhttpParam("file"), target.getPath(), new OkhttpCallback.DownloadResult() {
            @Override
            public void onProgress(long total, long current) {
                synchronized (progress) {
                    progress.add(new long[]{total, current});
                }
            }

            @Override
            public void onSuccess(File file, String filePath) {
                done.set(file);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A placeholder file named error ends the wait and makes the equality check fail
                // visibly.
                done.set(new File("error"));
            }
        });
        await(done);
        return done.get();
    }

    @Test
    public void downloadWritesFileWithProgressAndLeavesLaterCallsAlone() throws Exception {
        File target = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "dl/f.bin");
        List<long[]> progress = new ArrayList<>();
        assertEquals(target, download(target, progress));
        assertArrayEquals(FILE, Files.readAllBytes(target.toPath()));
        // The last progress report must show total and current both at 5000.
        assertArrayEquals(new long[]{FILE.length, FILE.length}, progress.get(progress.size() - 1));
        int reports = progress.size();
        call(1, "api/ok");
        // A plain request afterwards must add no progress reports, showing the download callback
        // is not left attached.
        assertEquals(reports, progress.size());
    }

    @Test
    public void downloadOverAPartialFileKeepsOnlyTheWholeFileTheServerSends() throws Exception {
        File target = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "dl/part.bin");
        target.getParentFile().mkdirs();
        // 100 zero bytes are prefilled; the result must equal FILE exactly, neither longer nor
        // starting with those zeros.
        Files.write(target.toPath(), new byte[100]);
        // The server ignores the range and answers 200 with the whole file.
        assertEquals(target, download(target, new ArrayList<>()));
        assertArrayEquals(FILE, Files.readAllBytes(target.toPath()));
    }
}
