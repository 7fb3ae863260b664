/*
 * Handles the index fragment's batch request, where position 0 returns banner JSON and position 1
 * the scrolling ad list. Banners are parsed and saved through CacheDao under the user's token.
 * Both banners and ads are handed to an IndexUiUpdater posted with runOnUiThread, which stores
 * them on the fragment and refreshes its views. Failed or empty items are skipped silently, and
 * onFinished stops the swipe-refresh spinner whatever the results were.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AdvertisementVo;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.util.List;
import java.util.Map;

class IndexDataCallback implements BatchCallback {
    final Fragment_Index indexFragment;

    IndexDataCallback(Fragment_Index indexFragment) {
        this.indexFragment = indexFragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onItemResult(ResData result) {
        if (result.getResultCode() == 0) {
            if (result.getPosition() == 0) { // 首页banner广告位
                Map<String, String> map = null;
                try {
                    // A malformed payload is logged and leaves map null, so nothing is cached or
                    // shown.
                    map = JSON.parseObject(result.getData(), new IndexBannerParseTypeReference(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    indexFragment.logCrash("Fragment_Index_Prase_Banners", e);
                }
                if (map != null && map.size() > 0) {
                    // The cache entry is keyed by the token from preferences, or an empty string
                    // if absent, plus the INDEX_BANNER type. The raw JSON string is stored, not
                    // the parsed map.
                    BFactoryHelper.getBFactory().getBean(CacheDao.class).saveCache(indexFragment.getPrefUtil().getString("token", ""), UserCacheType.INDEX_BANNER, result.getData()); // 缓存banner广告
                    indexFragment.getActivity().runOnUiThread(new IndexUiUpdater(map, null, null));
                }
            } else if (result.getPosition() == 1) { // 首页滚动广告位
                List<AdvertisementVo> ads = indexFragment.parseJsonList(result.getData(), AdvertisementVo.class);
                if (ads != null && ads.size() > 0) {
                    indexFragment.getActivity().runOnUiThread(new IndexUiUpdater(null, null, ads));
                }
            }
        }
    }

    @Override
    public void onComplete(ResData[] results) {
    }

    /**
     * Each instance created here gets one non-null argument. run tests notifies, then banners,
     * then ads, and applies only the first one present.
     */
    class IndexUiUpdater implements Runnable {
        Map<String, String> banners;
        IndexNotifies notifies;
        List<AdvertisementVo> ads;

        public IndexUiUpdater(Map<String, String> banners, IndexNotifies notifies, List<AdvertisementVo> ads) {
            this.banners = banners;
            this.notifies = notifies;
            this.ads = ads;
        }

        @Override
        public void run() {
            if (notifies != null) {
                indexFragment.notifies = notifies;
                indexFragment.showNotice(notifies);
            } else if (banners != null && banners.size() > 0) {
                // Storing the map first lets BannerClickHandler resolve a tapped position to a
                // link. The image array is built from the keys in iteration order, so with keys
                // [a, b] a tap on page 1 opens the value for b.
                indexFragment.cacheBanners = banners;
                String[] imgUrls = new String[banners.size()];
                int k = 0;
                for (String key : banners.keySet()) {
                    imgUrls[k++] = key;
                }
                indexFragment.showBanners(imgUrls); // 显示首页广告
            } else if (ads != null && ads.size() > 0) {
                indexFragment.adAdapter.clearAndAppendData(ads);
            }
        }
    }

    @Override
    public void onFinished() {
        indexFragment.swipeLayout.setRefreshing(false);
    }
}
