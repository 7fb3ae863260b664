/*
 * Hosts the power home screen as five tabs driven by a radio-button bar: electric, water, gas,
 * heating and mine. initToolbar inflates the bar, registers the tabs and selects tab 0. switchTab
 * and onTabChanged then keep the radio group and the tab host in step. Only the electric and mine
 * tabs actually open. The other three show a toast and restore the previous radio selection.
 * onResume shows an unread-message badge from a cached preference flag.
 */
package com.calratro.gdc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.main.Fragment_Mine;
import com.calratro.gdc.fragment.power.Fragment_Electric;
import com.calratro.gdc.fragment.power.Fragment_Gas;
import com.calratro.gdc.fragment.power.Fragment_Heating;
import com.calratro.gdc.fragment.power.Fragment_Water;

/**
 * 用电节点主页面，包括用电、取暖、用水、用气的节点展示，以及我的模块
 */
public class PowerActivity extends BaseTabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {

    /**
     * The tab tags are string resource IDs turned into decimal text, not the titles themselves.
     * The array indexes match tabFragments, and showNotOpenAndRestore and onTabChanged rely on
     * that order.
     */
    private static String[] tabTitles = new String[]{
            String.valueOf(R.string.tab_menu_power_electric),
            String.valueOf(R.string.tab_menu_power_water),
            String.valueOf(R.string.tab_menu_power_gas),
            String.valueOf(R.string.tab_menu_power_heating),
            String.valueOf(R.string.tab_menu_mine),
    };

    private static Class<?>[] tabFragments = new Class<?>[]{
            Fragment_Electric.class,
            Fragment_Water.class,
            Fragment_Gas.class,
            Fragment_Heating.class,
            Fragment_Mine.class
    };

    private RadioButton mineRadio;

    private ImageView newMsgIcon;

    @Override
    protected void initToolbar(boolean isHomePage) {
        super.initToolbar(isHomePage);
        addTabBarView(R.layout.activity_power);
        mineRadio = (RadioButton) findViewById(R.id.rbtnMine);
        mineRadio.setOnCheckedChangeListener(new PowerCheckedListener(this));
        newMsgIcon = (ImageView) findViewById(R.id.ivHasNewMsg);
        // Must come after addTabBarView, since the tab bar views are looked up from that layout.
        addTabs(tabFragments, tabTitles);
        tabHost.setOnTabChangedListener(this);
        // selectTab(0) also sets the power-manager title through the override below.
        selectTab(0);
    }

    @Override
    public void switchTab(final int targetId) {
        super.switchTab(targetId);
        switch (targetId) {
            case R.id.rbtnElectric:
                selectTab(0);
                break;
            case R.id.rbtnWater:
                showNotOpenAndRestore();
                break;
            case R.id.rbtnGas:
                showNotOpenAndRestore();
                break;
            case R.id.rbtnHeating:
                showNotOpenAndRestore();
                break;
            case R.id.rbtnMine:
                selectTab(4);
                break;
        }
    }

    /**
     * Re-checks the radio button of the tab still showing, so the bar does not stay on a tab that
     * was never opened. A tag other than index 0 or 4 leaves the radio group as it is.
     */
    private void showNotOpenAndRestore() {
        showToast("暂未开通");
        String tagName = getCurrentTabTag();
        if (tabTitles[0].equals(tagName)) {
            mainRadioGroup.check(R.id.rbtnElectric);
        } else if (tabTitles[4].equals(tagName)) {
            mainRadioGroup.check(R.id.rbtnMine);
        }
    }

    @Override
    protected void selectTab(int tabTag) {
        super.selectTab(tabTag);
        if (tabTag == 0) {
            setTitle(getString(R.string.index_menu_powermanager));
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(tabTitles[0])) {
            mainRadioGroup.check(R.id.rbtnElectric);
        } else if (tabId.equals(tabTitles[1])) {
            mainRadioGroup.check(R.id.rbtnWater);
        } else if (tabId.equals(tabTitles[2])) {
            mainRadioGroup.check(R.id.rbtnGas);
        } else if (tabId.equals(tabTitles[3])) {
            mainRadioGroup.check(R.id.rbtnHeating);
        } else if (tabId.equals(tabTitles[4])) {
            mainRadioGroup.check(R.id.rbtnMine);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reads the cached unread flag, which defaults to false. The null check covers the case
        // where initToolbar has not created the icon yet.
        boolean hasUnread = getPrefs().getBoolean("key_cache_notice_hasnew", false);
        if (newMsgIcon != null) {
            newMsgIcon.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
