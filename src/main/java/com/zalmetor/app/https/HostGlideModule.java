/*
 * Glide module that swaps the default network loader for one that passes every GlideUrl through
 * HttpUtils.getUrl before fetching it, keeping the model's headers.
 */
package com.zalmetor.app.https;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Glide 的网络图片地址也经 HttpUtils.getUrl：app.host 设置时发往该主机，否则原样(清单里以 GlideModule 登记)
 */
public class HostGlideModule implements GlideModule {
    /**
     * No builder options are changed, so Glide keeps its defaults.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Registering for the GlideUrl to InputStream pair replaces the default loader for that
        // pair, so every network image load goes through this factory.
        glide.register(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @Override
            public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
                return new ModelLoader<GlideUrl, InputStream>() {
                    @Override
                    public DataFetcher<InputStream> getResourceFetcher(GlideUrl model, int width, int height) {
                        // Builds a new GlideUrl from the rewritten string and reuses the original
                        // headers through a method reference; HttpUrlFetcher then opens the
                        // connection.
                        return new HttpUrlFetcher(new GlideUrl(HttpUtils.getUrl(model.toStringUrl()), model::getHeaders));
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }
}
