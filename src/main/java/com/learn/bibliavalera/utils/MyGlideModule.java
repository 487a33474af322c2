/*
 * Configures Glide when it initializes so its image disk cache lives in the app's internal cache
 * directory and is capped at 10 MB.
 */
package com.learn.bibliavalera.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

public final class MyGlideModule extends AppGlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        int DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory(context, DISK_CACHE_SIZE));
    }
}
