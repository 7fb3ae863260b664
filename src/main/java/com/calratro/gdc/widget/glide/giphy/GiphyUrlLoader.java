/*
 * Turns an Api.GifInfo into an image URL, which the base Glide URL loader then fetches through the
 * GlideUrl-to-InputStream loader that Factory passes in. For each request the URL is chosen from
 * the GIF's renditions by comparing their sizes with the requested width and height.
 */
package com.calratro.gdc.widget.glide.giphy;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;

import java.io.InputStream;

/**
 * Loads media from a {@link com.calratro.gdc.widget.glide.giphy.Api.GifInfo}.
 */
public class GiphyUrlLoader extends BaseGlideUrlLoader {

    public GiphyUrlLoader(ModelLoader loader) {
        super(loader);
    }

    /**
     * Sum of the absolute width and height gaps. For a 200x200 request, a 200x150 source scores 50
     * and a 200x300 source scores 100.
     */
    private static int distance(Api.ImageSource source, int width, int height) {
        return Math.abs(width - source.width) + Math.abs(height - source.height);
    }

    @Override
    protected String getUrl(Object model, int width, int height, Options options) {
        return pickUrl((Api.GifInfo)model, width, height, options);
    }

    /**
     * 选择图片地址<br/>
     * 若 downsampled 图片与目标尺寸更接近且地址不为空则使用它，否则依次回退到 fixedWidth、fixedWidthSmall
     */
    protected String pickUrl(Api.GifInfo gifInfo, int width, int height, Options options) {
        Api.ImageSource fixedWidthDownsampled = gifInfo.images.fixedWidthDownsampled;
        Api.ImageSource fixedWidth = gifInfo.images.fixedWidth;

        // The downsampled rendition wins only if it is strictly closer and its URL is non-empty,
        // so on a tie fixedWidth is used. If fixedWidth has no URL, fixedWidthSmall is tried, and
        // null is returned when all three URLs are empty.
        return distance(fixedWidthDownsampled, width, height) < distance(fixedWidth, width, height) && !TextUtils
                .isEmpty(fixedWidthDownsampled.url) ? fixedWidthDownsampled.url
                : !TextUtils.isEmpty(fixedWidth.url) ? fixedWidth.url : !TextUtils.isEmpty(gifInfo.images.fixedWidthSmall.url) ? gifInfo.images.fixedWidthSmall.url : null;
    }

    public static class Factory implements ModelLoaderFactory<Api.GifInfo, InputStream> {
        @Override
        public ModelLoader<Api.GifInfo, InputStream> build(MultiModelLoaderFactory factory) {
            return new GiphyUrlLoader(factory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    @Override
    public boolean handles(Object model) {
        return accepts((Api.GifInfo) model);
    }

    /**
     * Claims every GifInfo; handles casts the model and delegates here.
     */
    public boolean accepts(Api.GifInfo model) {
        return true;
    }
}
