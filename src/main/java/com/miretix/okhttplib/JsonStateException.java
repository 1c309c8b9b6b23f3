/*
 * Checked exception that carries only a detail message, with no cause.
 */
package com.miretix.okhttplib;

public class JsonStateException extends Exception {
    public JsonStateException(String message) {
        super(message);
    }
}
