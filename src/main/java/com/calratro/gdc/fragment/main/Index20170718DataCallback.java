/*
 * Receives the owning fragment's batch of index requests, where position 0 carries banner JSON and
 * position 1 the scrolling ad list. Each successful item is parsed before anything reaches the UI,
 * and banner JSON is also saved in preferences. A runnable posted with runOnUiThread then stores
 * the data on the fragment and refreshes its views. Failed items, empty results and other
 * positions are dropped without notice, and the start, complete and finished hooks do nothing.
 */
package com.calratro.gdc.fragment.main;

import com.alibaba.fastjson.JSON;
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AdvertisementVo;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.util.List;
import java.util.Map;

class Index20170718DataCallback implements BatchCallback {
    final Fragment_Index_20170718 index20170718Fragment;

    Index20170718DataCallback(Fragment_Index_20170718 index20170718Fragment) {
        this.index20170718Fragment = index20170718Fragment;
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
                    // A parse failure is logged and leaves map null, so neither the preference
                    // cache nor the view is touched.
                    map = JSON.parseObject(result.getData(), new Index20170718BannerParseTypeReference(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    index20170718Fragment.logCrash("Fragment_Index_Prase_Banners", e);
                }
                // Only a non-empty map is cached and shown, so an empty JSON object from the
                // server keeps whatever banners were shown before.
                if (map != null && map.size() > 0) {
                    index20170718Fragment.getPrefUtil().saveString("key_cache_banners", result.getData()); //保存banner 广告
                    index20170718Fragment.getActivity().runOnUiThread(new Index20170718UiUpdater(map, null, null));
                }
            } else if (result.getPosition() == 1) { // 首页滚动广告位
                List<AdvertisementVo> ads = index20170718Fragment.parseJsonList(result.getData(), AdvertisementVo.class);
                if (ads != null && ads.size() > 0) {
                    index20170718Fragment.getActivity().runOnUiThread(new Index20170718UiUpdater(null, null, ads));
                }
            }
        }
    }

    @Override
    public void onComplete(ResData[] results) {
    }

    /**
     * Each instance built in this class gets one non-null argument. run checks notifies first,
     * then banners, then ads, and applies only the first one present.
     */
    class Index20170718UiUpdater implements Runnable {
        Map<String, String> banners;
        IndexNotifies notifies;
        List<AdvertisementVo> ads;

        public Index20170718UiUpdater(Map<String, String> banners, IndexNotifies notifies, List<AdvertisementVo> ads) {
            this.banners = banners;
            this.notifies = notifies;
            this.ads = ads;
        }

        @Override
        public void run() {
            if (notifies != null) {
                index20170718Fragment.notifies = notifies;
                index20170718Fragment.showNotice(notifies);
            } else if (banners != null && banners.size() > 0) {
                // The map is stored before showing so a banner tap can map its position back to a
                // link. With keys [a, b] in iteration order, the image array is [a, b], and a tap
                // on page 1 opens the value for b.
                index20170718Fragment.banners = banners;
                String[] imgUrls = new String[banners.size()];
                int k = 0;
                for (String key : banners.keySet()) {
                    imgUrls[k++] = key;
                }
                index20170718Fragment.showBanners(imgUrls); // 显示首页广告
            } else if (ads != null && ads.size() > 0) {
                index20170718Fragment.adAdapter.clearAndAppendData(ads);
            }
        }
    }

    @Override
    public void onFinished() {
    }
}
