package com.learn.bibliavalera.utils;

import android.content.Context;

import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;

public final class MyGlideModule extends e_2 {
    @Override
    public final void G(Context context, g_2 builder) {
        // 10 × 1024 × 1024 = 10485760 bytes.
        int DISK_CACHE_SIZE = 10 * 1024 * 1024; // 10 MB
        builder.i = new J8.e_2(context, DISK_CACHE_SIZE);
    }
}
