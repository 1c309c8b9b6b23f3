/*
 * Holds version data: a top-level Android version string and an AndroidBean with three flags
 * (check, update, force update) plus versionCode, content, apk and md5 strings. versionCode is a
 * string, so comparing it numerically needs a parse first, and a missing flag reads as false.
 */
package com.zalmetor.app.miretix.bean;

import java.io.Serializable;

/**
 * 服务端版本信息
 */
public class ServiceVersionInfoBean implements Serializable {
    private String versionAndroid;
    private AndroidBean android;

    public String getVersionAndroid() {
        return versionAndroid;
    }

    public AndroidBean getAndroid() {
        return android;
    }

    /**
     * Must stay Serializable because the outer class is; serializing the outer bean with a
     * non-serializable field here throws NotSerializableException.
     */
    public static class AndroidBean implements Serializable {
        private boolean isCheckVersion;
        private boolean isUpdate;
        private boolean isForceUpdate;
        private String versionCode;
        private String content;
        private String apk;
        private String md5;

        public boolean isCheckVersion() {
            return isCheckVersion;
        }

        public boolean isUpdate() {
            return isUpdate;
        }

        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getContent() {
            return content;
        }

        public String getApk() {
            return apk;
        }

        public String getMd5() {
            return md5;
        }
    }
}
