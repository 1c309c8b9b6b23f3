/*
 * Static logger that prefixes each message with the caller's file name, method and line, and
 * writes it to logcat or to System.out and System.err. Maps, collections and arrays are first
 * turned into comma-joined text, with elements written through GsonUtil. Messages longer than
 * singleLineCount are written as several lines, up to 100. Caller details and settings live in
 * shared static fields, so createLogcat is synchronized.
 */
package com.miretix.util;

import android.util.Log;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;

/**
 * <li>用法 {@link LogUtil#tag(String, boolean)}
 *
 * <li>{@link Log#i(String, String)} 等级别 {@link LogUtil#i(Object)}....
 *
 * <li>{@link Log#w(String, String)}
 *
 * <li>{@link Log#e(String, String)}
 *
 * <li>{@link System#out}
 *
 * <li>{@link System#err}
 *
 * <p>超长日志会分条打印
 */
@SuppressWarnings({"unused", "ConstantConditions"})
public class LogUtil {

  // Written by getMethodNames on every call and read right after by the formatter; a single shared
  // copy for all threads.
  private static String className, methodName, tag;
  private static int lineNumber;
  private static boolean isShow;
  // Maximum characters per logged line; also sets the chunk size in createLogcat.
  private static int singleLineCount = 2000;

  /** 是否启用LOG */
  public static void tag(String tag, boolean isShow) {
    // Settings are global and take effect on the next log call from any thread.
    LogUtil.tag = tag;
    LogUtil.isShow = isShow;
  }

  /**
   * 是否启用LOG
   *
   * @param singleLineCount 单行长度,默认2000
   */
  public static void tag(String tag, int singleLineCount, boolean isShow) {
    LogUtil.tag = tag;
    LogUtil.isShow = isShow;
    LogUtil.singleLineCount = singleLineCount;
  }

  public static boolean isShow() {
    return isShow;
  }

  // Each level method adds exactly one stack frame above createLogcat; getMethodNames depends on
  // that depth.
  public static void e(Object message) {
    createLogcat("e", message);
  }

  public static void w(Object message) {
    createLogcat("w", message);
  }

  public static void i(Object message) {
    createLogcat("i", message);
  }

  public static void d(Object message) {
    createLogcat("d", message);
  }

  public static void v(Object message) {
    createLogcat("v", message);
  }

  public static void err(Object message) {
    createLogcat("err", message);
  }

  public static void out(Object message) {
    createLogcat("out", message);
  }

  /**
   * 默认方式
   *
   * @param object 打印的对象
   * @param type 类型
   */
  private static synchronized void createLogcat(String type, Object object) {

    // Caller details are taken before the isShow check, so the stack walk also runs when logging
    // is off.
    getMethodNames();
    if (!isShow) return;
    Object object1;
    // An empty value (by BaseUtil.isEmpty) is printed as the text "null".
    if (BaseUtil.isEmpty(object)) object1 = "null";
    else object1 = object;
    String message = String.valueOf(object1);
    // 加入Map，List，对象也可以打印出来了
    if (object1 instanceof Map) {
      Map map = (Map) object1;
      StringBuilder sb = new StringBuilder();
      for (Object obj : map.entrySet()) {
        Map.Entry entry = (Map.Entry) obj;
        sb.append(entry.getKey());
        sb.append(":");
        if (entry.getValue() instanceof ArrayList) {
          ArrayList list = (ArrayList) entry.getValue();
          StringBuilder sb1 = new StringBuilder();
          for (Object object2 : list) {
            sb1.append(GsonUtil.toJson(object2));
            sb1.append(",");
          }
          int end = sb1.lastIndexOf(",");
          sb.append(end < 0 ? sb1 : sb1.subSequence(0, end));
          sb.append(",");
        } else {
          sb.append(GsonUtil.toJson(entry.getValue()));
          sb.append(",");
        }
      }
      message = sb.substring(0, sb.lastIndexOf(","));
    }
    // 集合用gson打印
    if (object1 instanceof Collection) {
      Collection collection = (Collection) object1;
      StringBuilder sb = new StringBuilder();
      for (Object obj : collection) {
        sb.append(GsonUtil.toJson(obj));
        sb.append(",");
      }
      message = sb.substring(0, sb.lastIndexOf(","));
    }
    // 添加了对数组类型的支持
    if (object1.getClass().isArray()) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < Array.getLength(object1); i++) {
        sb.append(Array.get(object1, i)).append(",");
      }
      message = sb.substring(0, sb.lastIndexOf(","));
    }

    // 超长日志分条打印，最多100条
    int length = message.length();
    // h and j bound the current chunk. With 4500 characters and a limit of 2000, the chunks are
    // [0,2000) and [2000,4000), then [4000,4500) in the else branch, and the loop ends; beyond 100
    // chunks the remainder is not printed.
    int i, h = 0, j = singleLineCount;
    for (i = 0; i < 100; i++) {
      if (length > j) {
        String line =
            String.format(
                Locale.getDefault(),
                "%s > %s(%d) >> %s",
                className,
                methodName,
                lineNumber,
                message.substring(h, j));
        // The "err" and "out" types go to System.err and System.out with the tag in front; an
        // unknown type prints nothing but still advances the chunk.
        switch (type) {
          case "e":
            Log.e(tag, line);
            break;
          case "w":
            Log.w(tag, line);
            break;
          case "i":
            Log.i(tag, line);
            break;
          case "d":
            Log.d(tag, line);
            break;
          case "v":
            Log.v(tag, line);
            break;
            /*等级低*/
          case "err":
            System.err.println(String.format("%s >>> %s", tag, line));
            break;
          case "out":
            System.out.println(String.format("%s >>> %s", tag, line));
            break;
        }
        h = j;
        j += singleLineCount;
      } else {
        String line =
            String.format(
                Locale.getDefault(),
                "%s > %s(%d) >> %s",
                className,
                methodName,
                lineNumber,
                message.substring(h, length));
        switch (type) {
          case "e":
            Log.e(tag, line);
            break;
          case "w":
            Log.w(tag, line);
            break;
          case "i":
            Log.i(tag, line);
            break;
          case "d":
            Log.d(tag, line);
            break;
          case "v":
            Log.v(tag, line);
            break;
            /*等级低*/
          case "err":
            System.err.println(String.format("%s >>> %s", tag, line));
            break;
          case "out":
            System.out.println(String.format("%s >>> %s", tag, line));
            break;
        }
        break;
      }
    }
  }

  // 获取调用处的文件名、方法名以及所在的行数
  private static void getMethodNames() {
    // Reads a fixed frame depth of 5, which assumes the exact chain caller, level method,
    // createLogcat, getMethodNames; calling createLogcat through any extra layer would report the
    // wrong caller.
    StackTraceElement[] sElements = Thread.currentThread().getStackTrace();
    className = sElements[5].getFileName();
    methodName = sElements[5].getMethodName();
    lineNumber = sElements[5].getLineNumber();
  }
}
