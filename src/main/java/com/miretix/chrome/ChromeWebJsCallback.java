/*
 * Receives the string result of one JavaScript evaluation.
 */
package com.miretix.chrome;

/** js执行结果回调 */
public interface ChromeWebJsCallback {
    void onReceiveValue(String value);
}
