/*
 * Hosts four route tabs to a device's installation site in a pager that cannot be swiped, with the
 * site name shown above. initToolbar must run first to fetch the fragment manager, pager, tab
 * strip and site text. initData then reads the device id, archive type, a data string and an
 * optional DeviceDetailVo from the intent, packs them into one bundle, and builds the pager
 * adapter from it. Walking, cycling and driving tabs all use FragmentBaiduMapRoute and differ only
 * by the navigation type added to a copy of that bundle, while the bus tab uses
 * FragmentBaiduBusRoute with the bundle as is. The same four values are saved and restored with
 * the instance state.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.fragment.FragmentBaiduBusRoute;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.fragment.FragmentBaiduMapRoute;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.vo.TypeNavigation;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;
import com.calratro.gdc.widget.NoScrollViewPager;

/**
 * 百度地图（tab模式）
 *
 *
 */
public class InstallPositionActivity extends BaseCompatActivity {

    private FragmentPagerItemAdapter pagerAdapter;

    private NoScrollViewPager viewPager;

    private SmartTabLayout tabLayout;

    private FragmentManager fragmentManager;
    private TextView siteText;
    // 设备ID
    private String deviceId;
    // 设备档案类型
    private int archivesType;
    private String datas;
    // 设备信息
    private DeviceDetailVo deviceDetail;

    /**
     * Copies the shared bundle before adding extra_navtype, so each tab gets its own arguments and
     * the original, used for the bus tab, stays without a navigation type; for WALK the copy
     * carries TypeNavigation.WALK.getTypeInt().
     */
    private Bundle buildNavBundle(Bundle bundle, TypeNavigation type) {
        Bundle b = new Bundle(bundle);
        b.putInt("extra_navtype", type.getTypeInt());
        return b;
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_install_position);
        Intent intent = getIntent();
        // With no intent the activity finishes and nothing below runs, leaving the pager without
        // an adapter.
        if (intent == null) {
            finish();
        } else {
            deviceId = intent.getStringExtra("extra_deviceid");
            archivesType = intent.getIntExtra("extra_archivestype", 0);
            datas = intent.getStringExtra("extra_datas");
            if (intent.hasExtra("extra_data")) {
                deviceDetail = (DeviceDetailVo) intent.getSerializableExtra("extra_data");
            }
            // Without a DeviceDetailVo the site line is set to an empty string rather than hidden.
            siteText.setText(deviceDetail == null ? "" : deviceDetail.getInstallationSite());

            Bundle bundle = new Bundle();
            bundle.putString("extra_deviceid", deviceId);
            bundle.putInt("extra_archivestype", archivesType);
            bundle.putString("extra_datas", datas);
            if (deviceDetail != null) {
                bundle.putSerializable("extra_data", deviceDetail);
            }

            pagerAdapter = new FragmentPagerItemAdapter(
                    fragmentManager, FragmentPagerItems.with(this)
                    .add(R.string.tab_menu_position_walk, FragmentBaiduMapRoute.class,
                            buildNavBundle(bundle, TypeNavigation.WALK))
                    .add(R.string.tab_menu_position_cycling, FragmentBaiduMapRoute.class,
                            buildNavBundle(bundle, TypeNavigation.BIKE))
                    .add(R.string.tab_menu_position_drive, FragmentBaiduMapRoute.class,
                            buildNavBundle(bundle, TypeNavigation.DRIVE))
                    .add(R.string.tab_menu_position_bus, FragmentBaiduBusRoute.class,
                            bundle)
                    .create());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(viewPager);

            // The listener receives this activity so page changes can reach it.
            tabLayout.setOnPageChangeListener(new InstallPageChangeListener(this));
        }
    }

    @Override
    protected void initToolbar(boolean keyLongPress) {
        super.initToolbar(keyLongPress);
        // Everything set here is used by initData, so onCreate must call initToolbar
        // first.
        fragmentManager=getSupportFragmentManager();
        viewPager=(NoScrollViewPager)findViewById(R.id.viewpager);
        // Pages change only through the tab strip, not by swiping.
        viewPager.setNoScroll(true);
        // A limit of 3 on each side of the current page keeps all four tab fragments alive, so
        // switching tabs does not recreate a route page.
        viewPager.setOffscreenPageLimit(3);
        tabLayout=(SmartTabLayout)findViewById(R.id.tabLayout);
        siteText = (TextView) findViewById(R.id.tvInstallationSite);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_install_position);
        initToolbar(true);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState, using extra_deviceid rather than the plain deviceId of
        // the list screens; these values land in the fields after initData has already built the
        // pager from the intent.
        if (savedInstanceState.containsKey("extra_deviceid")) {
            deviceId = savedInstanceState.getString("extra_deviceid");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
        if (savedInstanceState.containsKey("extra_datas")) {
            datas = savedInstanceState.getString("extra_datas");
        }
        if (savedInstanceState.containsKey("extra_data")) {
            deviceDetail = (DeviceDetailVo) savedInstanceState.getSerializable("extra_data");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("extra_deviceid", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
        if (StringUtils.isNotBlank(datas)) {
            outState.putString("extra_datas", datas);
        }
        if (deviceDetail != null) {
            outState.putSerializable("extra_data", deviceDetail);
        }
    }
}
