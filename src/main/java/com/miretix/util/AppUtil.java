/*
 * Static Android helpers that start and restart activities and apps, read package, version and
 * install data, save the app language, use the clipboard and query running tasks and processes.
 * Each gotoActivity and gotoActivityForResult overload passes into one private gotoActivity. That
 * method tags the intent with the caller's class name, copies map extras through setParams, and
 * applies either explicit flags or the shared static flag set by setFlag. The public task and
 * process queries use the caller's own package name unless one is given, and delegate to private
 * methods whose names end in 2. The language helpers share the LANGUAGE and COUNTRY keys in the
 * default SharedPreferences.
 */
package com.miretix.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtil {
    /**
     * Launch flags that gotoActivity applies when a call passes flags of 0. The field starts at 0,
     * meaning no flags, and stays set for all later calls until setFlag changes it again.
     */
    private static int flag;
    public static final int FLAG_SINGLE_TOP = 1;
    public static final int FLAG_SINGLE_TASK = 2;
    public static final int FLAG_SINGLE_INSTANCE = 3;

    public static final String PKG_SINA = "com.sina.weibo";
    public static final String PKG_WECHAT = "com.tencent.mm";
    public static final String PKG_QQ = "com.tencent.mobileqq";
    public static final String PKG_QZONE = "com.qzone";
    public static final String PKG_ALIPAYS = "com.eg.android.AlipayGphone";

    public static void setFlag(int flag) {
        // Maps the FLAG_ constants to Intent flag sets, e.g. FLAG_SINGLE_TASK gives SINGLE_TOP |
        // CLEAR_TOP. Any other input matches no case and leaves the previous value unchanged.
        switch (flag) {
            case FLAG_SINGLE_TOP:
                AppUtil.flag = Intent.FLAG_ACTIVITY_SINGLE_TOP;
                break;
            case FLAG_SINGLE_TASK:
                AppUtil.flag = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
                break;
            case FLAG_SINGLE_INSTANCE:
                AppUtil.flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                break;
        }
    }

    /**
     * @param curActivity 当前Activity
     * @param cls         要跳转的Activity的class
     * @Description 重启应用
     **/
    @Deprecated
    public static void restartApp(Activity curActivity, Class<?> cls) {
        // Schedules a PendingIntent for cls on a one-shot RTC alarm set to the current time, then
        // kills the process with System.exit. The relaunch therefore depends on the alarm firing
        // after this process is gone.
        Intent intent = new Intent(curActivity, cls);
        PendingIntent restartIntent = PendingIntent.getActivity(curActivity, 123456, intent, 268435456);
        AlarmManager mgr = (AlarmManager) curActivity.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis(), restartIntent);
        System.exit(0);
    }

    /**
     * 将第三方APP切换到前台
     *
     * @param context
     * @param packageName 包名
     */
    public static void makeToFrontApp(Context context, String packageName) {
        // getLaunchIntentForPackage returns null for a package with no launch activity, in which
        // case setFlags throws NullPointerException. RESET_TASK_IF_NEEDED brings an existing task
        // forward instead of stacking a new one.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 方法描述：点击屏幕图标，重新启动APP
     *
     * @param context     context
     * @param packageName 包名
     */
    public static void restartApp(Context context, String packageName) {
        // NEW_TASK together with CLEAR_TASK empties the package's existing task, so the launch
        // activity becomes the only activity in it. A package with no launch intent causes a
        // NullPointerException here.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 回到前台
     *
     * @param context
     * @param activityClass
     */
    public static void returnToForeground(Context context, Class<?> activityClass) {
        // The MAIN action and LAUNCHER category make this intent look like a launcher tap. With
        // RESET_TASK_IF_NEEDED, an already running task is resumed instead of a fresh activity
        // being started.
        Intent intent = new Intent(context, activityClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    /**
     * 重新启动Activity(无参)
     *
     * @param activity 当前activity
     */
    public static void restartActivity(Activity activity) {
        // The new instance is started before finish, so the task never becomes empty between the
        // two calls.
        Intent intent = new Intent();
        intent.setClass(activity, activity.getClass()); // 指定该类
        activity.startActivity(intent); // 开启一个新的相同的Activity
        activity.finish(); // 关闭当前Activity
    }

    /**
     * 退出登录,重启应用（清空任务栈），后更新数据或重置数据
     *
     * @param fromAct
     * @param cls
     */
    public static void logoutApp(Activity fromAct, Class<?> cls) {
        Intent intent = new Intent(fromAct, cls);
        // The receiver can read the sender's simple class name under the key "Class". CLEAR_TASK
        // then removes every activity in the task, so cls becomes the new root.
        intent.putExtra("Class", fromAct.getClass().getSimpleName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        fromAct.startActivity(intent);
        fromAct.finish();
    }

    /**
     * 返回已创建的Activity
     *
     * @param act
     * @param cls
     */
    public static void backAct(Activity act, Class<?> cls) {
        Intent intent = new Intent(act, cls);
        // CLEAR_TOP finishes the activities above an existing cls instance in the task. Because
        // SINGLE_TOP is not added, a standard-mode target is also recreated rather than reused.
        // The caller then finishes as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.startActivity(intent);
        act.finish();
    }

    /**
     * 跳转到某Activity,请确保该Activity已在注册清单文件
     *
     * @param context
     * @param clazz      敬请确保该Activity已清单文件
     * @param extra
     */
    public static void gotoActivityForResult(Context context, Class<?> clazz, HashMap<String, Object> extra) {
        // The ForResult overloads pass true, so they start something only when the context is an
        // Activity. A flags argument of 0 means the shared flag from setFlag is used.
        gotoActivity(context, clazz, extra, true, 0);
    }

    public static void gotoActivityForResult(Context context, Class<?> clazz) {
        gotoActivity(context, clazz, null, true, 0);
    }

    public static void gotoActivityForResult(Context context, Class<?> clazz, HashMap<String, Object> extra, int flags) {
        gotoActivity(context, clazz, extra, true, flags);
    }

    public static void gotoActivityForResult(Context context, Class<?> clazz, int flags) {
        gotoActivity(context, clazz, null, true, flags);
    }

    public static void gotoActivity(Context context, Class<?> clazz) {
        gotoActivity(context, clazz, null, false, 0);
    }

    public static void gotoActivity(Context context, Class<?> clazz, HashMap<String, Object> extra) {
        gotoActivity(context, clazz, extra, false, 0);
    }

    public static void gotoActivity(Context context, Class<?> clazz, int flags) {
        gotoActivity(context, clazz, null, false, flags);
    }

    public static void gotoActivity(Context context, Class<?> clazz, HashMap<String, Object> extra, int flags) {
        gotoActivity(context, clazz, extra, false, flags);
    }

    /**
     * Every gotoActivity and gotoActivityForResult overload ends here. Explicit flags replace the
     * shared flag completely rather than combining with it. For example, after
     * setFlag(FLAG_SINGLE_TASK), a call with flags 0 gets SINGLE_TOP | CLEAR_TOP, but a call with
     * NEW_TASK gets only NEW_TASK.
     */
    private static void gotoActivity(Context context, Class<?> clazz,
                                     HashMap<String, Object> extra, boolean forResult, int flags) {
        Intent intent = new Intent(context, clazz);
        // The caller's simple class name is stored under "className". Because setParams runs
        // afterwards, an extra map holding the key "className" replaces this value.
        String simpleName = context.getClass().getSimpleName();
        intent.putExtra("className", simpleName);
        if (flags != 0) {
            intent.setFlags(flags);
        } else if (AppUtil.flag != 0) {
            intent.setFlags(AppUtil.flag);
        }
        setParams(intent, extra);

        // The request code is always 1, so the caller's onActivityResult cannot tell these
        // launches apart by code. A non-Activity context with forResult set starts nothing and
        // reports nothing.
        if (forResult) {
            if (context instanceof Activity) {
                Activity nowActivity = (Activity) context;
                nowActivity.startActivityForResult(intent, 1);
            }
        } else
            context.startActivity(intent);
    }

    /**
     * Copies each map entry into the intent using the first putExtra overload whose type matches.
     * A null map does nothing.
     */
    public static void setParams(Intent intent, HashMap<String, Object> extra) {
        if (extra != null) {
            for (Map.Entry<String, Object> entry : extra.entrySet()) {
                Object v = entry.getValue();
                // Order matters: String is tested before CharSequence, and Parcelable before
                // Serializable. An object that implements both is therefore sent as Parcelable.
                // Null values and values of any type not listed match no branch and are left out
                // without notice.
                if (v instanceof String)
                    intent.putExtra(entry.getKey(), (String) v);
                else if (v instanceof Integer)
                    intent.putExtra(entry.getKey(), (Integer) v);
                else if (v instanceof Boolean)
                    intent.putExtra(entry.getKey(), (Boolean) v);
                else if (v instanceof Float)
                    intent.putExtra(entry.getKey(), (Float) v);
                else if (v instanceof Long)
                    intent.putExtra(entry.getKey(), (Long) v);
                else if (v instanceof Byte)
                    intent.putExtra(entry.getKey(), (Byte) v);
                else if (v instanceof Character)
                    intent.putExtra(entry.getKey(), (Character) v);
                else if (v instanceof Short)
                    intent.putExtra(entry.getKey(), (Short) v);
                else if (v instanceof Parcelable)
                    intent.putExtra(entry.getKey(), (Parcelable) v);
                else if (v instanceof Serializable)
                    intent.putExtra(entry.getKey(), (Serializable) v);
                else if (v instanceof CharSequence)
                    intent.putExtra(entry.getKey(), (CharSequence) v);
                else if (v instanceof Collection)
                    try {
                        intent.putExtra(entry.getKey(), (ArrayList<Object>) v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    }

    /**
     * These strings are keys both in SharedPreferences and in the map that getAppLanguage returns.
     */
    public static final String LANGUAGE = "com.miretix.util.language";
    public static final String COUNTRY = "com.miretix.util.country";

    /**
     * 获取应用语言
     *
     * @param cxt
     * @return
     */
    public static HashMap<String, String> getAppLanguage(Context cxt) {
        // Returns saved values when a language is stored. Otherwise it returns the default
        // Locale's language and country.
        HashMap<String, String> map = new HashMap<>();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        String language = sp.getString(LANGUAGE, "");
        String country = sp.getString(COUNTRY, "");
        // The fallback depends only on the language value. A stored country with an empty language
        // is replaced by the default locale's country as well.
        if (TextUtils.isEmpty(language)) {
            Locale locale = Locale.getDefault();
            language = locale.getLanguage();
            country = locale.getCountry();
        }

        map.put(LANGUAGE, language);
        map.put(COUNTRY, country);
        return map;
    }


    /**
     * 改变应用语言
     *
     * @param cxt
     * @param locale
     */
    public static void changeAppLanguage(Context cxt, Locale locale) {
        // 本地语言设置
        Resources res = cxt.getResources();
        // updateConfiguration changes the locale of this Resources object only. Resources already
        // handed to other activities keep their old locale until they reload.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        cxt.createConfigurationContext(conf);
        res.updateConfiguration(conf, dm);
        // An Application context gets the runtime locale change but saves nothing, so
        // getAppLanguage does not return this locale later.
        if (cxt instanceof Application) {
            return;
        }
        //　保存设置语言的编辑
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(cxt);
        // Saves language and country under the same keys that getAppLanguage reads, e.g. Locale.US
        // stores "en" and "US".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LANGUAGE, locale.getLanguage()).apply();
        editor.putString(COUNTRY, locale.getCountry()).apply();
        editor.commit();
    }

    /**
     * 得到应用程序的名字
     */
    public static String getAppName(Context cxt) throws PackageManager.NameNotFoundException {
        // Resolves the label through its resource id, so it depends on the manifest label being a
        // string resource. NameNotFoundException is passed on to the caller.
        PackageInfo packageInfo = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0);
        int labelRes = packageInfo.applicationInfo.labelRes;
        return cxt.getResources().getString(labelRes);
    }

    /**
     * 返回版本号码
     */
    public static int getVersionCode(Context cxt) {
        // GET_PERMISSIONS adds nothing needed for the version code. A missing package returns 0,
        // which callers cannot tell apart from a real code of 0.
        try {
            return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), PackageManager.GET_PERMISSIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回版本名字
     */
    public static String getVersionName(Context cxt) {
        // Returns an empty string when the package cannot be found.
        try {
            return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), PackageManager.GET_PERMISSIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 返回版本名字
     */
    public static String getVersionName(Context cxt, String packageName) {
        // Same as the one-argument form but for any package. A package that is not installed
        // returns an empty string.
        try {
            return cxt.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 查看能响应指定类型的activity
     *
     * @param context
     * @param action
     * @return
     */
    public static List<String> findClass(Context context, String action) {
        Intent mIntent = new Intent(action);
        mIntent.setDataAndType(Uri.parse("file://"), "*/*");
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mIntent, PackageManager.MATCH_DEFAULT_ONLY);

        List<String> activities = new ArrayList<>();
        for (ResolveInfo resolveInfo : apps) {
            // Each entry reads "package = " followed by the ResolveInfo's toString. It is meant
            // for display or logging, not for parsing.
            activities.add(String.format("%s = %s", resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo));
        }

        return activities;
    }

    /**
     * 获得手机安装的所有程序
     *
     * @param context
     * @param includeSystemApps 是否包含系统apps.false不包含，true包含
     * @return
     */
    @SuppressLint("QueryPermissionsNeeded")
    @RequiresPermission(Manifest.permission.QUERY_ALL_PACKAGES)
    public static List<String> getAppList(Context context, boolean includeSystemApps) {
        // Returns the installed package names within whatever set of packages the system lets this
        // app see. The flag chooses one set instead of widening the result: true gives only system
        // apps, and false gives only non-system apps.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_META_DATA);
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo info : packageInfos) {
            // A package counts as a system app when FLAG_SYSTEM is set in its ApplicationInfo
            // flags.
            if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                if (!includeSystemApps)
                    packageNames.add(info.packageName);
            } else {
                if (includeSystemApps)
                    packageNames.add(info.packageName);
            }
        }

        return packageNames;
    }

    /**
     * 判断是否安装了某个软件
     *
     * @param context
     * @param pkgName
     * @return
     */
    @SuppressLint("QueryPermissionsNeeded")
    @RequiresPermission(Manifest.permission.QUERY_ALL_PACKAGES)
    public static boolean isInstallApp(Context context, String pkgName) {
        // Scans the installed package list in a straight line and stops at the first exact match.
        // TextUtils.equals accepts a null pkgName without throwing.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (TextUtils.equals(pkgName, pn))
                    return true;
            }
        }
        return false;
    }

    /**
     * 获取当前Activity
     *
     * @return
     */
    public static Activity getActivity() {
        // Reads ActivityThread's hidden fields by reflection and returns the first record in
        // mActivities whose paused field is false. Any reflection failure, such as a renamed
        // field, is caught, and null is returned.
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // The map is iterated in its own order, so if more than one record is unpaused, which
            // one is returned depends on that order.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 发起QQ临时会话
     *
     * @param context
     * @param uin     对方的QQ号码
     */
    public static void userQQTemporaryChat(Context context, String uin) {
        // The uin is joined into the mqqwpa URI as given, without encoding. An
        // ActivityNotFoundException is thrown when no app handles this scheme.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + uin + "&version=1";
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Opens any URI with ACTION_VIEW. Which app handles it is left to the system's resolver.
     */
    public static void userSelfBrowse(Context context, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 有些第三方应用或网页在应用内部提供了快捷跳转的方式，按 scheme://authority/path 拼接后跳转。
     *
     * @param context
     * @param scheme
     * @param authority
     * @param httpPort
     */
    public static void gotoThirdApp(Context context, String scheme, String authority, String httpPort) {
        String urlFormat = String.format("%s://%s/%s", scheme, authority, httpPort);
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlFormat)));
    }

    /**
     * 复制文字
     *
     * @param context
     * @param text
     */
    public static void copyText(Context context, CharSequence text) {
        // The same text is used as both the clip's label and its content. A null ClipboardManager
        // means nothing is copied.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(text, text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * 粘贴文字
     *
     * @param context
     */
    public static String pasteText(Context context) {
        // Returns an empty string when there is no clipboard service, no primary clip or an empty
        // clip. Otherwise it returns the first item as text.
        String text = "";
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // coerceToText turns items that are not plain text, such as a URI or an intent, into a
        // text form instead of returning null.
        if (clipboard != null && clipboard.getPrimaryClip() != null
                && clipboard.getPrimaryClip().getItemCount() > 0) {
            text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(context).toString();
            clipboard.getPrimaryClip().getItemAt(0).coerceToText(context);
        }
        return text;
    }


    /**
     * @param context
     * @param serverVersion 最近更新的服务器的版本号到服务器上拿
     * @return 本地版本号高于服务器版本号时为true；取不到版本号时也为true
     */
    public static synchronized boolean verCtrlIsCheck(Context context, String serverVersion) throws Exception {
        // Returns true only when the local version name outranks the server's, and returns true
        // when either value is missing or the package is not found.
        try {
            String verSion = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).versionName;
            if (verSion != null && serverVersion != null) {
                // Dots are removed and the rest is compared as integers, e.g. "1.2.3" becomes 123
                // and "1.2.2" becomes 122, so the result is true. A name with other non-digit
                // characters throws NumberFormatException, which reaches the caller.
                return Integer.parseInt(verSion.replace(".", "")) > Integer.parseInt(serverVersion.replace(".", ""));
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * 更新应用信息
     *
     * @param context
     * @param enableActClassName  启用使用应用开启信息
     * @param disableActClassName 禁用使用应用关闭信息
     */
    public static void updateAppInfo(Context context, String enableActClassName, String disableActClassName) {
        // Switches between two components of this app, for example two launcher aliases. The
        // component named by disableActClassName is disabled first, then the one named by
        // enableActClassName is enabled.
        final PackageManager packageManager = context.getPackageManager();
        // 启用和关闭的信息
        final ComponentName noEnableActivity = new ComponentName(context, disableActClassName);
        int hasEnableSetting1 = packageManager.getComponentEnabledSetting(noEnableActivity);
        // Each component is written only if it is not already in the target state. A component
        // left in the default state is still written, because default is neither DISABLED nor
        // ENABLED.
        if (hasEnableSetting1 != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            packageManager.setComponentEnabledSetting(noEnableActivity,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

        final ComponentName enableActivity = new ComponentName(context, enableActClassName);
        int hasEnableSetting2 = packageManager.getComponentEnabledSetting(enableActivity);
        // DONT_KILL_APP keeps the process alive while the component state changes.
        if (hasEnableSetting2 != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(enableActivity,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
    }

    /******************** 以下后台进程管理部分 ********************/
    public static void moveTaskToFront(Context context) {
        // The one-argument forms of moveTaskToFront, isAppRunning and isAppInBackground use the
        // caller's own package. All of them delegate to the private methods below.
        String packageName = context.getPackageName();
        moveTaskToFront2(context, packageName);
    }

    public static void moveTaskToFront(Context context, String packageName) {
        moveTaskToFront2(context, packageName);
    }

    public static boolean isAppRunning(Context context) {
        String packageName = context.getPackageName();
        return isAppRunning2(context, packageName);
    }

    public static boolean isAppRunning(Context context, String packageName) {
        return isAppRunning2(context, packageName);
    }

    public static boolean isAppInBackground(Context ctx) {
        String packageName = ctx.getPackageName();
        return isAppInBackground2(ctx, packageName);
    }

    public static boolean isAppInBackground(Context ctx, String packageName) {
        return isAppInBackground2(ctx, packageName);
    }

    /**
     * 切换到前台
     *
     * @param context     上下文
     * @param packageName 休眠app的包名
     */
    private static void moveTaskToFront2(Context context, String packageName) {
        // Every matching task is brought forward, not only the first. On API 23 and later,
        // getAppTasks lists only tasks that belong to the calling app.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            for (ActivityManager.AppTask task : mActivityManager.getAppTasks()) {
                if (task.getTaskInfo().baseActivity != null && task.getTaskInfo().baseActivity.getPackageName().equals(packageName)) {
                    task.moveToFront();
                }
            }
        } else {
            // Below API 23, up to 100 running tasks are checked. MOVE_TASK_WITH_HOME places the
            // home screen behind the moved task.
            List<ActivityManager.RunningTaskInfo> mRunningTask = mActivityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo amTask : mRunningTask) {
                if (amTask.baseActivity != null && amTask.baseActivity.getPackageName().equals(packageName)) {
                    mActivityManager.moveTaskToFront(amTask.id, ActivityManager.MOVE_TASK_WITH_HOME);
                }
            }
        }
    }

    /**
     * 判断指定app是否运行在设备上
     *
     * @param context     上下文
     * @param packageName 休眠app的包名
     * @return true:运行, false:未运行
     */
    private static boolean isAppRunning2(Context context, String packageName) {
        // A package counts as running only when a process is named exactly after the package. A
        // process with a suffixed name, such as "pkg:remote", does not count.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isAppRunning = false;
        List<ActivityManager.RunningAppProcessInfo> mProcessList = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : mProcessList) {
            if (appProcess.processName.equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }

    private static boolean isAppInBackground2(Context ctx, String packageName) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // From API 21, the process importance is used. Any importance other than
        // IMPORTANCE_FOREGROUND counts as background.
        if (Build.VERSION.SDK_INT > 20) {
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();// 获得运行中的app进程列表
            for (ActivityManager.RunningAppProcessInfo info : appList) {
                if (info.processName.equals(packageName)) {
                    return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;// 100即为前台运行
                }
            }
            // A package with no running process is reported as in the background.
            return true;
        } else {
            // Below API 21, only the newest running task is checked. The app is in the foreground
            // when that task's base activity belongs to packageName.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);// 获得最近正在运行的一个任务。
            return !(taskList.get(0).baseActivity != null && taskList.get(0).baseActivity.getPackageName().equals(packageName));
        }
    }

}
