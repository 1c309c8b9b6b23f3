/*
 * Pairs a type string with a nested ParamsBean holding a platform string; both are fixed at
 * construction and have no accessors.
 */
package com.zalmetor.app.miretix.bean;

public class ReportAdResultBean {

    private String type;
    private ParamsBean params;

    public ReportAdResultBean(String type, ParamsBean params) {
        this.type = type;
        this.params = params;
    }

    public static class ParamsBean {

        private String platform;

        public ParamsBean(String platform) {
            this.platform = platform;
        }
    }
}
