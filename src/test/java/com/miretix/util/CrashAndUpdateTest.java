/*
 * Tests the crash handler and the apk updater against a local HTTP server. The server records each
 * request as its method, path and decoded body. It answers .apk paths with fixed bytes and any
 * other path with a JSON body, and OkhttpParam is pointed at it for the test. The crash test
 * caches a log from an uncaught exception and checks that the boot report model uploads it once
 * and then clears it. The update test checks the MD5 gate and the installer intent, and that a
 * download already on disk is reused.
 */
package com.miretix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.miretix.okhttplib.OkhttpParam;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashAndUpdateTest {
    /**
     * The MD5 of these bytes is the checksum a matching download must carry.
     */
    private static final byte[] APK = "not really an apk, but bytes to check".getBytes();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    /**
     * Saved so tearDown can restore the JVM-wide default handler that the crash test replaces.
     */
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() throws Exception {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // Port 0 lets the system pick a free port, which is read back from getAddress when the
        // host is set.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Requests arrive on server threads while the test reads the list, so additions are
            // synchronized on it.
            synchronized (requests) {
                // The body is URL-decoded, so a form field such as the crash log can be compared
                // as plain text.
                String body = java.net.URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes()), "UTF-8");
                requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (body.isEmpty() ? "" : " " + body));
            }
            byte[] out = exchange.getRequestURI().getPath().endsWith(".apk") ? APK : "{\"code\":0,\"msg\":\"\",\"data\":\"\"}".getBytes(); // also as the app's ApiRequest listener reads it
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        OkhttpParam.setHost("http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        OkhttpParam.setHost(null);
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, idling the main looper
        // each round so callbacks posted there run. On timeout it returns quietly, and the asserts
        // that follow report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void crashLogIsCachedThenReportedAtBootAndCleared() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        // Registering wraps the default handler set just above, so the crash is both logged and
        // passed on.
        CrashHandler handler = CrashHandler.getInstance().registerCrashHandler(app);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The crash still reaches the handler that was there before, which ends the app.
        assertEquals(1, passedOn.size());
        String log = handler.getCacheLogcat();
        // The cached log holds the exception text and the app's package name.
        assertTrue(log, log.contains("IllegalStateException: boom"));
        assertTrue(log, log.contains(app.getPackageName()));

        handler.setConfig(new CrashHandler.Config().setReportModel(CrashHandler.Config.ReportModel.BOOT)
                .setReportParam(new OkhttpParam("crash/report")));
        // Setting a config with the boot report model starts the upload of the cached log, which
        // is cleared once it has been sent.
        idleUntil(() -> handler.getCacheLogcat().isEmpty());
        assertEquals("", handler.getCacheLogcat());
        assertEquals(1, requests.size());
        // The log goes as the log form field of a single POST to crash/report on the local host.
        assertTrue(requests.get(0), requests.get(0).startsWith("POST /crash/report ") && requests.get(0).contains("log=" + log));
        // An exception the code caught and reports itself is only stored.
        handler.setCrashByException(new NumberFormatException("caught"));
        assertEquals(1, passedOn.size());
    }

    @Test
    public void updateDownloadsChecksMd5AndStartsInstaller() throws Exception {
        List<String> events = new ArrayList<>();
        UpdateUtil.setOnUpdateProgress(new UpdateUtil.OnUpdateProgress() {
            @Override
            public void onSuccess(File file) {
                events.add("done " + file.getName());
            }

            @Override
            public void onLoading(String rate) {
                events.add(rate);
            }

            @Override
            public void onError(Throwable e, boolean isDownloadError) {
                events.add("error " + e.getMessage());
            }
        });
        // This checksum does not match the served bytes, so the download completes but is
        // rejected.
        UpdateUtil.downloadApk(app, "app/new.apk", "0123456789abcdef0123456789abcdef");
        idleUntil(() -> events.contains("error APK MD5 mismatch"));
        // The last progress report before the error is 100%, which shows the whole file arrived
        // before the check failed.
        assertEquals("100%", events.get(events.size() - 2));
        // No installer is started for a rejected file.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        events.clear();
        UpdateUtil.downloadApk(app, "app/new.apk", MD5Util.getMd5(new String(APK)));
        idleUntil(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("done"));
        // The saved file is named Zalmetor.apk, not after the requested path new.apk.
        assertEquals("done Zalmetor.apk", events.get(events.size() - 1));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI from the app's file provider under the apk path, rather
        // than a file path.
        assertEquals("content://" + app.getPackageName() + ".miretix_share_file_provider/apk/Zalmetor.apk", install.getData().toString());
        // Both downloads reach the server, the rejected one included.
        assertEquals("[GET /app/new.apk, GET /app/new.apk]", requests.toString());

        events.clear();
        // With a matching file already saved, the call reports done at once, without idling and
        // without a new request.
        UpdateUtil.downloadApk(app, "app/new.apk", MD5Util.getMd5(new String(APK)));
        assertEquals("[done Zalmetor.apk]", events.toString());
        assertEquals(2, requests.size());
    }
}
