/*
 * Serves a fixed list of fragments to a ViewPager, with optional tab titles. The page count comes
 * from the fragment list alone. The title list, when present, is indexed modulo its size.
 */
package com.calratro.gdc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * <p>
 * ViewPager 的适配器
 * </p>
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For example, with titles ["A", "B"], page 3 gets titles.get(3 % 2) = "B". A null or
        // empty title list gives "" for every page.
        return titles != null && titles.size() > 0 ? titles.get(position % titles.size()) : "";
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This override and instantiateItem only delegate to FragmentPagerAdapter unchanged.
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
