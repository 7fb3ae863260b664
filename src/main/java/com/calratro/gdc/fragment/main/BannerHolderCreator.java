/*
 * Gives the banner widget a new BannerHolder on each createHolder call. Each holder is wired to a
 * BannerClickHandler, which reaches the index fragment through this creator's field so taps can
 * open banner links.
 */
package com.calratro.gdc.fragment.main;

import com.android.third.widget.convenientbanner.CBViewHolderCreator;
import com.calratro.gdc.adapter.BannerHolder;

class BannerHolderCreator implements CBViewHolderCreator {
    final Fragment_Index indexFragment;

    BannerHolderCreator(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    public BannerHolder createBannerAdapter() {
        BannerHolder bannerHolder = new BannerHolder();
        bannerHolder.setOnItemClickListener(new BannerClickHandler(this));
        return bannerHolder;
    }
    @Override
    public Object createHolder() {
        return createBannerAdapter();
    }
}
