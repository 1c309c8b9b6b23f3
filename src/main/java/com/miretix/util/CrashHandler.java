/*
 * Installs a process-wide uncaught exception handler that turns each crash, or each exception
 * passed in by hand, into a text report with an app or device header and the stack trace chain.
 * Each report is stored in an ACache group keyed by package name and time. The app is then
 * restarted through an alarm, or the crash goes to the previously installed handler, or the
 * process is killed. Call order matters: getInstance, then registerCrashHandler to set the
 * context, then setConfig, which checks a permission and uploads stored reports at startup or on a
 * timer. A successful upload removes the keys read by the last getCacheLogcat call.
 */
package com.miretix.util;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;

import com.miretix.okhttplib.OkhttpCallback;
import com.miretix.okhttplib.OkhttpManager;
import com.miretix.okhttplib.OkhttpParam;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * app全局错误捕捉类
 */

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * ACache group name under which every report is stored and read back.
     */
    private final String TAG_BUG_LOGCAT = "bugLogcat";
    /**
     * Singleton created lazily inside the synchronized getInstance.
     */
    private static CrashHandler INSTANCE;
    private Context appContext;
    private boolean isAllowPermission;
    /**
     * Keys found by the most recent getCacheLogcat call. clearBugLogcat deletes exactly these, so
     * a report stored after that read is kept.
     */
    private ArrayList<String> cacheLogcatKeys;
    private Config config;
    private PendingIntent restartIntent;
    /**
     * Handler that was installed before this one, used to pass fatal crashes on.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {

    }

    public static synchronized CrashHandler getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CrashHandler();
        }
        return INSTANCE;
    }

    /**
     * 在application中初始化注册
     *
     * @param appContext application context
     * @return CrashHandler
     */
    public CrashHandler registerCrashHandler(Context appContext) {
        this.appContext = appContext;
        // The guard keeps a second registration from saving this handler as its own predecessor,
        // which would send a fatal crash back into report again and again.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        return this;
    }

    /**
     * 进行配置
     * @param config Config
     * @return CrashHandler
     */
    public CrashHandler setConfig(@NotNull Config config) {
        this.config = config;
        // getCacheLogcat also refreshes cacheLogcatKeys as a side effect.
        LogUtil.e(getCacheLogcat());
        // This flag chooses the header parseThrowableInfo writes, so reports made before setConfig
        // always get the package-name header.
        isAllowPermission = PermissionUtil.isAllow(appContext, Manifest.permission.READ_PHONE_STATE);
        switch (config.reportModel) {
            case Config.ReportModel.NONE:
                break;
            case Config.ReportModel.BOOT:
                // BOOT uploads once, and only when there is stored text and a report parameter
                // set.
                if (!BaseUtil.isEmpty(getCacheLogcat()) && !BaseUtil.isEmpty(config.reportParam)) {
                    reportRequest();
                }
                break;
            case Config.ReportModel.TIME:
                // 2 * 60 * 1000 = 120000 ms is passed as both timer arguments. The timer runnable
                // below makes the same check as BOOT.
                timerUtil.start(2 * 60 * 1000, 2 * 60 * 1000);
                break;
        }
        return this;
    }

    /**
     * 当标记为required的catch失败
     *
     * @param e Exception
     */
    public void setCrashByException(Exception e) {
        // Passed as non-fatal, but if the config enables auto reboot, report still restarts the
        // app.
        report(Thread.currentThread(), e, false);
    }

    /**
     * 增加一些崩溃前需要标记的信息
     *
     * @param e        标记的类
     * @param crashMsg 标记内容
     */
    public void addCrashInfo(Exception e, String crashMsg) {
        StackTraceElement[] stackTraceElements = e.getStackTrace();
        // The exception must have a non-empty stack trace, or indexing element 0 throws.
        String className = stackTraceElements[0].getClassName();
        String methodName = stackTraceElements[0].getMethodName();
        String fileName = stackTraceElements[0].getFileName();
        int lineNum = stackTraceElements[0].getLineNumber();
        // Puts the message in front of the top frame's class name, e.g. crashMsg "login" and class
        // a.B give "info.login\nat a.B", so the message shows inside the printed trace.
        className = String.format("info.%s\nat %s", crashMsg, className);
        stackTraceElements[0] = new StackTraceElement(className, methodName, fileName, lineNum);
        e.setStackTrace(stackTraceElements);
        report(Thread.currentThread(), e, false);
    }

    /**
     * 异常信息转字符串
     *
     * @param tag       Log标签
     * @param throwable Throwable
     * @return 异常信息
     */
    public String parseThrowableInfo(String tag, Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The loop below then prints each cause's own full trace after the main one.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result;
        // With READ_PHONE_STATE granted, the header is the tag plus model (dashes become
        // underscores), manufacturer, device, OS release and versionCode_versionName, e.g.
        // "tag(M_1/Maker/dev/13/7_1.2)" followed by the trace.
        if (isAllowPermission) {
            result = writer.toString();
            result = String.format(Locale.getDefault(), "%s(%s/%s/%s/%s/%d_%s)%s",
                    tag,
                    Build.MODEL.replaceAll("-", "_"),
                    Build.MANUFACTURER,
                    Build.DEVICE,
                    Build.VERSION.RELEASE,
                    AppUtil.getVersionCode(appContext),
                    AppUtil.getVersionName(appContext),
                    result);
        } else {
            result = writer.toString();
            // In this branch the tag passed in is not used: the package name comes first and the
            // device fields are left out.
            result = String.format(Locale.getDefault(), "%s(%d_%s)%s",
                    appContext.getPackageName(),
                    AppUtil.getVersionCode(appContext),
                    AppUtil.getVersionName(appContext),
                    result);
        }
        return result;
    }

    /**
     * 获取 cache中的 bugLogcat
     * @return String
     */
    public String getCacheLogcat() {
        // Returns "" when nothing is stored. Otherwise it returns a dashed separator followed by
        // every stored report, concatenated in key order.
        cacheLogcatKeys = ACache.get(appContext, TAG_BUG_LOGCAT).getKeys();
        if (BaseUtil.isEmpty(cacheLogcatKeys)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("----------------------------------------------------\n");
        for (int i = 0; i < cacheLogcatKeys.size(); i++) {
            String cacheTag = cacheLogcatKeys.get(i);
            String cacheLog = ACache.get(appContext, TAG_BUG_LOGCAT).getAsString(cacheTag);
            stringBuilder.append(cacheLog);
        }
        return stringBuilder.toString();
    }

    /**
     * 错误捕获
     *
     * @param t Thread
     * @param e Throwable
     */
    @Override
    public void uncaughtException(@Nullable Thread t, @Nullable Throwable e) {
        report(t, e, true);
    }

    // fatal is false for a caught exception reported by hand, which is only stored.
    private void report(@Nullable Thread t, @Nullable Throwable e, boolean fatal) {
        System.out.println("程序挂掉了 ");
        LogUtil.e("程序挂掉了");
        // A null throwable is replaced so the stored report still has a trace.
        if (e == null) {
            e = new Exception("throwable = null");
        }

        // The key is the package name plus the time formatted as yyyy_MM_dd_HH_mm_ss, so two
        // reports in the same second share a key.
        String currTag = String.format(Locale.getDefault(), "%s_%s", appContext.getPackageName(), TimeUtil.getCurrTime("yyyy_MM_dd_HH_mm_ss"));
        String log = parseThrowableInfo(currTag, e);
        LogUtil.e(log);
        // The report is stored before any restart or kill, so it outlives the process.
        ACache.get(appContext, TAG_BUG_LOGCAT).put(currTag, log);
        // Before setConfig, config is null and a crash is passed on to the previous handler.
        if (config != null && config.isAutoReboot) {
            resetApp();
        } else if (fatal && defaultHandler != null) {
            // A null thread is replaced with the current one.
            defaultHandler.uncaughtException(t != null ? t : Thread.currentThread(), e);
        } else if (fatal) {
            // With no previous handler, the process ends itself.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }


    /**
     * 清空bugLogcat
     */
    private void clearBugLogcat() {
        // Removes only the keys from the last getCacheLogcat call, and does nothing if there were
        // none.
        if (!BaseUtil.isEmpty(cacheLogcatKeys)) {
            for (String key : cacheLogcatKeys) {
                ACache.get(appContext, TAG_BUG_LOGCAT).remove(key);
            }
        }
    }


    /**
     * 发起请求
     */
    private void reportRequest() {
        // All stored text is sent under the parameter name "log". On success the stored reports
        // are cleared; on error they stay for the next attempt.
        OkhttpManager.ok().request(config.httpMethod, config.reportParam.addParams("log", getCacheLogcat()), new OkhttpCallback.Callback() {

            @Override
            public void onSuccess(String result, String msg) {
                clearBugLogcat();
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * 定时
     */
    private final TimerUtil timerUtil = new TimerUtil() {
        // Runs on each timer tick and reads config, which setConfig assigns before starting the
        // timer.
        @Override
        public void runnable() {
            if (!BaseUtil.isEmpty(getCacheLogcat()) && !BaseUtil.isEmpty(config.reportParam)) {
                reportRequest();
            }
        }
    };


    /**
     * 重启
     */
    private void resetApp() {
        // Targets config.className in this package with an explicit intent, fired once by an RTC
        // alarm one second later, then kills the current process so the activity starts fresh.
        Intent intent = new Intent();
        intent.setClassName(appContext.getPackageName(), config.className);
        restartIntent = PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mAlarmManager = (AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Builder-style settings. The defaults are no reporting, httpMethod 2 and no auto reboot.
     */
    public static class Config {

        private int reportModel = ReportModel.NONE;
        private OkhttpParam reportParam;
        private int httpMethod = 2;
        private String className;
        private boolean isAutoReboot;

        public Config() {
        }

        public Config setReportParam(OkhttpParam reportParam) {
            this.reportParam = reportParam;
            return this;
        }

        public Config setHttpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Config setReportModel(int reportModel) {
            this.reportModel = reportModel;
            return this;
        }

        public Config setClassName(String className) {
            this.className = className;
            return this;
        }

        public Config setAutoReboot(boolean autoReboot) {
            isAutoReboot = autoReboot;
            return this;
        }

        /**
         * Int constants matched in setConfig's switch. A value outside 1 to 3 matches no case, so
         * nothing is uploaded.
         */
        public @interface ReportModel {
            int NONE = 1;
            int BOOT = 2;
            int TIME = 3;
        }
    }
}
