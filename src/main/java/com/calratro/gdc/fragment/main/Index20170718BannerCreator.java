/*
 * Creates a new BannerHolder for each createHolder call from the banner widget and attaches the
 * matching banner click handler. That handler reaches the owning fragment through this creator's
 * field.
 */
package com.calratro.gdc.fragment.main;

import com.android.third.widget.convenientbanner.CBViewHolderCreator;
import com.calratro.gdc.adapter.BannerHolder;

class Index20170718BannerCreator implements CBViewHolderCreator {
    final Fragment_Index_20170718 index20170718Fragment;

    Index20170718BannerCreator(Fragment_Index_20170718 index20170718Fragment) {
        this.index20170718Fragment = index20170718Fragment;
    }

    public BannerHolder createBannerAdapter() {
        BannerHolder bannerHolder = new BannerHolder();
        bannerHolder.setOnItemClickListener(new Index20170718BannerClickHandler(this));
        return bannerHolder;
    }

    @Override
    public Object createHolder() {
        return createBannerAdapter();
    }
}
