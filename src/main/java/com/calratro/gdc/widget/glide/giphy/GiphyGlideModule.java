/*
 * Configures Glide so that Api.GifInfo objects can be passed to load(). The memory cache and
 * bitmap pool are sized from the heap limit, the disk cache comes from GiphyDiskCacheFactory, and
 * GiphyUrlLoader.Factory turns each GifInfo into an InputStream.
 */
package com.calratro.gdc.widget.glide.giphy;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers a custom model loader to invoke load() with Api.GifInfo and provides a custom disk
 * cache.
 */
public class GiphyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置内存缓存和图片池大小为最大可用内存的八分之一
        final int cacheSize =(int) Runtime.getRuntime().maxMemory() / 8;
        // The cache and the pool each get the full cacheSize, so a 256 MB heap limit gives each of
        // them 32 MB, 64 MB in total.
        builder.setMemoryCache(new LruResourceCache(cacheSize));
        builder.setBitmapPool(new LruBitmapPool(cacheSize));
        builder.setDiskCache(new GiphyDiskCacheFactory(this, context));
    }

    @Override
    public void registerComponents(Context context, Registry registry) {
        registry.append(Api.GifInfo.class, InputStream.class, new GiphyUrlLoader.Factory());
    }
}
