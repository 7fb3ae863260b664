package com.calratro.gdc.widget.glide.giphy;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.calratro.gdc.util.NetworkUtils;

import java.io.File;

/** Creates a disk cache for gifs. */
class GiphyDiskCacheFactory implements DiskCache.Factory {
    final GiphyGlideModule module;
    final Context context;

    GiphyDiskCacheFactory(GiphyGlideModule module, Context context) {
        this.module = module;
        this.context = context;
    }

    @Override
    public DiskCache build() {
        // The cache lives in the "gcache" directory from NetworkUtils.getCacheDirPath and is capped at
        // 200 * 1024 * 1024 bytes, which is 200 MB.
        return DiskLruCacheWrapper.get(new File(NetworkUtils.getCacheDirPath(context,"gcache")), 200 * 1024 * 1024);
    }
}
