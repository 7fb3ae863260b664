/*
 * Tab screen with three fragments (safe, device, mine) kept in step with a radio group, plus a
 * new-message badge. initToolbar builds the tab bar and registers a receiver for the repair and
 * change message broadcasts, which onDestroy unregisters. onCreate and onNewIntent switch to the
 * device tab when the intent carries key_notifies. Radio clicks go through switchTab to selectTab,
 * and TabHost changes come back through onTabChanged to check the matching radio button.
 * onFragmentStarted keeps the fragment that last reported starting.
 */
package com.calratro.gdc.activity;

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
import com.calratro.gdc.fragment.main.Fragment_Mine;
import com.calratro.gdc.fragment.supplydistribution.Fragment_Device;
import com.calratro.gdc.fragment.supplydistribution.Fragment_Safe;

public class SupplyDistributionActivity extends BaseTabActivity implements View.OnClickListener,
        TabHost.OnTabChangeListener, BaseFragment.BaseFragmentListener {

    /**
     * Tab ids are the string resource ids written as text by String.valueOf, not the resolved
     * titles, and onTabChanged compares against these same strings. Positions match tabFragments
     * and the selectTab indexes: 0 safe, 1 device, 2 mine.
     */
    private static String[] tabTitles = new String[] {String.valueOf(R.string.tab_menu_safe),
            String.valueOf(R.string.tab_menu_device), String.valueOf(R.string.tab_menu_mine)};

    private static Class<?>[] tabFragments = new Class<?>[] {Fragment_Safe.class, Fragment_Device.class,
            Fragment_Mine.class};

    private RadioButton mineRadioButton;
    private ImageView newMsgBadge;
    private MessageReceiver messageReceiver;
    private BaseFragment currentFragment;

    /**
     * Returns true only when it switched tabs, meaning the intent has key_notifies and the current
     * fragment is not a Fragment_Device. When it returns true, onCreate skips its default
     * selection of tab 0.
     */
    private boolean handleNotifyIntent (Intent intent) {
        if (intent != null && intent.hasExtra("key_notifies")) {
            if (currentFragment == null || !(currentFragment instanceof Fragment_Device)) {
                selectTab(1);
                return true;
            }
        }
        return false;
    }

    @Override
    public void switchTab(int checkedId) {
        super.switchTab(checkedId);
        // Maps each radio id to its tab index; any other id selects nothing here.
        switch (checkedId) {
            case R.id.rbtnSafe:
                selectTab(0);
                break;
            case R.id.rbtnDevice:
                selectTab(1);
                break;
            case R.id.rbtnMine:
                selectTab(2);
                break;
        }
    }

    @Override
    public void onFragmentStarted (BaseFragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    protected void initToolbar (boolean isInDecorWindowFeature) {
        super.initToolbar(isInDecorWindowFeature);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addTabBarView(R.layout.activity_powersupply_distribution);
        mineRadioButton = (RadioButton) findViewById(R.id.rbtnMine);
        mineRadioButton.setOnCheckedChangeListener(new SupplyDistributionCheckedListener(this));
        newMsgBadge = (ImageView) findViewById(R.id.ivHasNewMsg);
        addTabs(tabFragments, tabTitles);
        tabHost.setOnTabChangedListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calratro.gdc.service.MessageBroad.Repair");
        filter.addAction("com.calratro.gdc.service.MessageBroad.Change");
        messageReceiver = new MessageReceiver();
        // Registered once per initToolbar call and unregistered in onDestroy.
        registerReceiver(messageReceiver, filter);
    }

    @Override
    protected void selectTab (int index) {
        super.selectTab(index);
        // Only the first tab sets the screen title; selecting the other tabs leaves the current
        // title unchanged.
        if (index == 0) {
            setTitle(getString(R.string.index_menu_powersupply_distribution));
        }
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!handleNotifyIntent(getIntent())) {
            selectTab(0);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy () {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    protected void onNewIntent (Intent intent) {
        super.onNewIntent(intent);
        handleNotifyIntent(intent);
    }

    @Override
    protected void onResume () {
        super.onResume();
        boolean hasNew = getPrefs().getBoolean("key_cache_notice_hasnew", false);
        // The badge follows the stored flag on every resume. The null check skips the update when
        // the view was not found.
        if (newMsgBadge != null) {
            newMsgBadge.setVisibility(hasNew ? View.VISIBLE : View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
     */
    @Override
    public void onTabChanged (String tabId) {
        if (tabId.equals(tabTitles[0])) {
            mainRadioGroup.check(R.id.rbtnSafe);
        } else if (tabId.equals(tabTitles[1])) {
            mainRadioGroup.check(R.id.rbtnDevice);
        } else if (tabId.equals(tabTitles[2])) {
            mainRadioGroup.check(R.id.rbtnMine);
        }
    }

    /**
     * 消息广播接收器
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive (Context context, Intent intent) {
            if ("com.calratro.gdc.service.MessageBroad.Repair".equals(intent.getAction()) ||
                    "com.calratro.gdc.service.MessageBroad.Change".equals(intent.getAction())) {
                // Acts only when both count extras are present and key_msgcount_new is above 0.
                // For example, a new count of 3 calls notifyResume, while 0 or a missing extra
                // does nothing.
                if (intent.hasExtra("key_msgcount") &&
                        intent.hasExtra("key_msgcount_new")) {
                    if (intent.getIntExtra("key_msgcount_new", 0) > 0) {
                        notifyResume();
                    }
                }
            }
        }

    }
}
