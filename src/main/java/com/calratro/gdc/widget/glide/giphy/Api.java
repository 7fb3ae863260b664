package com.calratro.gdc.widget.glide.giphy;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Giphy 搜索接口：结果类型，以及把结果转到主线程通知的 handler 与监听器集合
 */
public final class Api {

    /** 搜索结果在主线程分发 */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Set<SearchListener> listeners = new HashSet<>();

    public interface SearchListener {
        void onSearchComplete(SearchResult result);
    }

    /** 一次搜索返回的 GIF 列表 */
    public static final class SearchResult {
        public GifInfo[] data;
    }

    public static final class GifInfo {
        public String id;
        public GifImages images;
    }

    /** 同一 GIF 的不同尺寸版本 */
    public static final class GifImages {
        public ImageSource fixedWidth;
        public ImageSource fixedWidthDownsampled;
        public ImageSource fixedWidthSmall;
    }

    public static final class ImageSource {
        public String url;
        public int width;
        public int height;
    }
}
