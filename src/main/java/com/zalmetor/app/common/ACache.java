/*
 * Thin subclass that fixes where the app's cache is kept.
 */
package com.zalmetor.app.common;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存(用户 token、账号等)，与 com.miretix.util.ACache 同一实现，缓存目录 ACache
 */
public class ACache extends com.miretix.util.ACache {

    private ACache(File cacheDir) {
        super(cacheDir);
    }

    /**
     * Builds a new instance on each call, always rooted at the ACache folder inside the app's
     * internal cache directory.
     */
    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }
}
