// Stand-in for MobTech's SecVerify (no registry serves it): why a one-key login failed.
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    public VerifyException(String message) {
        super(message);
    }
}
