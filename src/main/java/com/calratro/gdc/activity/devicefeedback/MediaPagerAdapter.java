/*
 * Supplies the media pager's pages straight from the activity's fragments list, so the page count
 * and order follow that list as filled in initToolbar.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 多媒体页面适配器<br/>
 *
 */
class MediaPagerAdapter extends FragmentPagerAdapter {

    final DeviceFeedbackUploadActivity_old activity;

    MediaPagerAdapter(final DeviceFeedbackUploadActivity_old activity, final FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments.get(position);
    }

}
