/*
 * Shows the total cache size on the settings screen once CacheSizeTask reports a size, adding that
 * size to CacheManager's own cache size.
 */
package com.calratro.gdc.activity;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.FileSizeUtils;
import com.calratro.gdc.util.task.CacheSizeTask;

class CacheSizeCallback implements CacheSizeTask.SizeListener {
    final SettingsActivity activity;

    CacheSizeCallback(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSize(Double sizeBytes) {
        // Stays 0 if anything in the try throws, including a null sizeBytes, so a failure shows as
        // 0KB rather than a partial total.
        long allSize = 0L;
        try {
            // longValue truncates the task's size, e.g. 1500.7 becomes 1500 before it is added.
            allSize = BFactoryHelper.getBFactory().getBean(CacheManager.class).getCacheSize()
                    + sizeBytes.longValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Anything under one kilobyte, e.g. 1000 bytes, is shown as 0KB instead of being
        // formatted.
        if (allSize < 1024) {
            activity.cacheSizeView.setText("0KB");
        } else {
            activity.cacheSizeView.setText(FileSizeUtils.formatSize(allSize));
        }
    }
}
