package com.android.third.widget.convenientbanner;

/**
 * 生成轮播页的 CBPageAdapter.Holder
 */
public interface CBViewHolderCreator {
    Object createHolder();
}
