/*
 * Opens the link behind a tapped banner page in WebviewActivity with a fixed title. The link is
 * looked up by position among the values of the owning fragment's banners map, whose keys are the
 * image URLs the banner shows.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.third.util.StringUtils;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.adapter.BannerHolder;

class Index20170718BannerClickHandler implements BannerHolder.OnItemClickListener {
    final Index20170718BannerCreator bannerCreator;

    Index20170718BannerClickHandler(Index20170718BannerCreator bannerCreator) {
        this.bannerCreator = bannerCreator;
    }

    @Override
    public void onItemClick(View view, int position) {
        String url = "";
        try {
            // Position N selects the Nth value in the map's iteration order, the same order used
            // to build the image array from the keys. A null map or an out-of-range position is
            // caught and logged, and url stays empty so nothing opens.
            url = bannerCreator.index20170718Fragment.banners.values()
                    .toArray(new String[bannerCreator.index20170718Fragment.banners.size()])[position];
        } catch (Exception e) {
            e.printStackTrace();
            bannerCreator.index20170718Fragment.logCrash("Fragment_Index_Banners_Item_Click", e);
        }
        if (!StringUtils.isBlank(url)) {
            Intent intent = new Intent(bannerCreator.index20170718Fragment.getActivity(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_url", url);
            bundle.putBoolean("key_webview_showtitle", true);
            bundle.putBoolean("key_hidden_title", true);
            bundle.putString("key_title", "详情");
            intent.putExtras(bundle);
            bannerCreator.index20170718Fragment.startActivity(intent);
        }
    }
}
