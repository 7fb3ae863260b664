/*
 * Hosts the fire power monitoring screen as three tabs (safety, device and mine) whose fragments
 * come from tabClasses. switchTab turns radio clicks into tab indexes, and onTabChanged checks the
 * matching radio button when the tab host changes, so the two stay aligned. An intent with all
 * three notification extras selects the device tab unless Fragment_Device4FirePower is already the
 * fragment last reported through onFragmentStarted. A receiver registered in initToolbar and
 * released in onDestroy calls notifyResume when repair, change or alarm broadcasts report new
 * messages.
 */
package com.calratro.gdc.activity.fire;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.fragment.fire.power.Fragment_Device4FirePower;
import com.calratro.gdc.fragment.fire.power.Fragment_Safe4FirePower;
import com.calratro.gdc.fragment.main.Fragment_Mine;

/**
 * 消防电源监控
 */
public class FirePowerActivity extends BaseTabActivity implements View.OnClickListener, TabHost.OnTabChangeListener, BaseFragment.BaseFragmentListener {

    /**
     * The ids are resource ids rendered as decimal strings. They are given to addTabs and compared
     * by onTabChanged, so both must use these exact values.
     */
    private static String[] tabTitles = {
            String.valueOf(R.string.tab_menu_safe),
            String.valueOf(R.string.tab_menu_device),
            String.valueOf(R.string.tab_menu_mine)};
    /**
     * Index 0 is safety, 1 is device and 2 is mine. switchTab, handleNotifyIntent and
     * the check listener rely on these positions.
     */
    private static Class<?>[] tabClasses = {
            Fragment_Safe4FirePower.class,
            Fragment_Device4FirePower.class,
            Fragment_Mine.class};

    //标签栏控件
    private RadioButton mineRadioButton;

    private ImageView newMsgIcon;

    //广播接收器
    private MessageReceiver messageReceiver;

    /**
     * Set by onFragmentStarted and null before any fragment has reported.
     */
    private BaseFragment currentFragment;

    /**
     * True only when it switched to the device tab. An intent missing any of key_notifies,
     * key_cache_repair_fire_id or key_cache_change_fire_id gives false. So does an intent arriving
     * while the device fragment is already current, and onCreate then shows the safety tab
     * instead.
     */
    private boolean handleNotifyIntent(Intent intent) {
        if (intent == null||!intent.hasExtra("key_notifies")||!intent.hasExtra("key_cache_repair_fire_id") || !intent.hasExtra("key_cache_change_fire_id")) {
            return false;
        }
        if (currentFragment != null && (currentFragment instanceof Fragment_Device4FirePower)) {
            return false;
        }
        selectTab(1);
        return true;
    }

    @Override
    public void switchTab(int what) {
        super.switchTab(what);
        // Each radio id maps to a fixed tab index, and unknown ids fall through without selecting
        // a tab.
        switch (what) {
            case R.id.rbtnMine:

                selectTab(2);
                break;
            case R.id.rbtnSafe:

                selectTab(0);
                break;
            case R.id.rbtnDevice:

                selectTab(1);
                break;
        }
    }

    @Override
    public void onFragmentStarted(BaseFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    protected void initToolbar(boolean saveInstanceState) {
        super.initToolbar(saveInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addTabBarView(R.layout.activity_powersupply_distribution);
        //标签栏控件
        mineRadioButton = (RadioButton) findViewById(R.id.rbtnMine);
        mineRadioButton.setOnCheckedChangeListener(new FirePowerCheckListener(this));

        //新消息提示图标
        newMsgIcon = (ImageView) findViewById(R.id.ivHasNewMsg);

        addTabs(tabClasses, tabTitles);
        tabHost.setOnTabChangedListener(this);

        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        filter.addAction("com.calratro.gdc.service.MessageBroad.Repair");
        filter.addAction("com.calratro.gdc.service.MessageBroad.Change");
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void selectTab(int index) {
        super.selectTab(index);

        // Only index 0 sets the title. Indexes 1 and 2 keep whatever title is shown.
        if (index == 0) {
            setTitle(getString(R.string.title_menu_fire_xiaofangdianyuanjiankong));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleNotifyIntent(getIntent())) {
            selectTab(0);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result is not used. An intent without the extras, or one arriving while on the
        // device tab, leaves the current tab alone.
        handleNotifyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing flag reads as false and hides the badge.
        boolean hasUnread = getPrefs().getBoolean("key_cache_notice_hasnew", false);
        if (newMsgIcon != null) {
            newMsgIcon.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Reflects the tab change on the radio group. An unmatched id leaves it as it is.
        if (tabId.equals(tabTitles[0])) {
            mainRadioGroup.check(R.id.rbtnSafe);
        } else if (tabId.equals(tabTitles[1])) {
            mainRadioGroup.check(R.id.rbtnDevice);
        } else if (tabId.equals(tabTitles[2])) {
            mainRadioGroup.check(R.id.rbtnMine);
        }
    }

    /**
     * Both branches need key_msgcount and key_msgcount_new present and call notifyResume only when
     * the new count is positive. For example, an alarm broadcast with key_msgcount_new of 2
     * triggers it, while a count of 0 does not.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.calratro.gdc.service.MessageBroad.Repair".equals(intent.getAction()) || "com.calratro.gdc.service.MessageBroad.Change".equals(intent.getAction())) {
                if (intent.hasExtra("key_msgcount") && intent.hasExtra("key_msgcount_new")) {
                    //获取新消息数量
                    int nums = intent.getIntExtra("key_msgcount_new", 0);
                    //消息数量>0，执行更新操作
                    if (nums > 0) {
                        notifyResume();
                    }
                }
            } else if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(intent.getAction())) {
                if (intent.hasExtra("key_msgcount") && intent.hasExtra("key_msgcount_new")) {
                    //获取新消息数量
                    int nums = intent.getIntExtra("key_msgcount_new", 0);
                    //消息数量>0，执行更新操作
                    if (nums > 0) {
                        notifyResume();
                    }
                }
            }
        }
    }
}
