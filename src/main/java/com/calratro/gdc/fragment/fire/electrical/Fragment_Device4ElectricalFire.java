/*
 * Shows a two-tab pager for electrical-fire devices, with a reminding page and a device list, and
 * keeps its view across recreations. The first onCreateView inflates the layout, looks up the
 * pager and tab strip, registers a DeviceRefreshCallback with the hosting BaseTabActivity and then
 * builds the adapter. Later calls detach the same view from its old parent and return it. The
 * callback reads pagerAdapter directly and expects the reminding page at index 0.
 */
package com.calratro.gdc.fragment.fire.electrical;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.fragment.fire.electrical.device.Fragment_Device4ElectricalFire_List;
import com.calratro.gdc.fragment.fire.electrical.device.Fragment_Device_Warning4ElectricalFire;

public class Fragment_Device4ElectricalFire extends BaseFragment {

    private View rootView; // 缓存Fragment view

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    private FragmentManager fragmentManager;
    /**
     * Package-private so DeviceRefreshCallback can reach the pages; it stays null until
     * initViewPager runs.
     */
    FragmentPagerItemAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup, including listener registration, happens only once per fragment instance because
        // rootView survives later onCreateView calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device, container, false);
            initViews();

            FragmentActivity activity = this.getActivity();
            // Outside a BaseTabActivity no refresh listener is registered, so the reminding page
            // is not reloaded on tab resume.
            if(activity instanceof BaseTabActivity){
                BaseTabActivity baseTabActivity = (BaseTabActivity) activity;
                baseTabActivity.addResumeListener(new DeviceRefreshCallback(this));
            }

            initViewPager();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 初始化主界面数据
     */
    private void initViews() {
        // Child manager, so the pages are nested inside this fragment.
        fragmentManager = getChildFragmentManager();
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tabLayout);
    }

    private void initViewPager() {
        // Tab order fixes the page indexes: reminding is 0 and list is 1.
        pagerAdapter =
                new FragmentPagerItemAdapter(
                        fragmentManager, FragmentPagerItems.with(getActivity())
                        .add(R.string.tab_menu_device_reminding, Fragment_Device_Warning4ElectricalFire.class)
                        .add(R.string.tab_menu_device_list, Fragment_Device4ElectricalFire_List.class)
                .create());

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

}
