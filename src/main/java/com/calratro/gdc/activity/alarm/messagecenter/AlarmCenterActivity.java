/*
 * Shows the alarm message centre as five swipeable tabs: alarm, repair, upkeep, check and system
 * notice. It opens on the tab matching a push message's type. onCreate must call initToolbar
 * before initTabs, because initToolbar looks up the fragment manager, pager and tab layout that
 * initTabs uses. Every intent, the launch one through onCreate and later ones through onNewIntent,
 * first checks the saved token and password and logs out if either is blank. currentFragment is
 * shared with PageRefreshListener, which replaces and refreshes it on tab changes.
 */
package com.calratro.gdc.activity.alarm.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Window;

import com.android.third.util.StringUtils;
import com.android.third.widget.tabLayout.SmartTabLayout;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItems;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterAlarm;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterCheck;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterRepair;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterSystemNotice;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.Fragment_MessageCenterUpkeep;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.commuData.JpushMsgVo;

/**
 * 告警管理-告警消息中心
 */
public class AlarmCenterActivity extends BaseCompatActivity implements
        BaseFragment.BaseFragmentListener {
    public final static String JPUSH_ACTION = "com.calratro.gdc.received.message.jpush";
    private FragmentManager fragmentManager;
    /**
     * Package-private so PageRefreshListener can fetch the fragment for a selected page.
     */
    FragmentPagerItemAdapter pagerAdapter;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Set by fragments through onFragmentStarted, and by PageRefreshListener to the selected page's
     * fragment, which it then refreshes. Null until a fragment has started.
     */
    BaseFragment currentFragment;

    /**
     * The order of the adds fixes the page indices onNewIntent selects: 0 alarm, 1 repair, 2
     * upkeep, 3 check, 4 system notice. Reordering the adds means updating those indices too.
     */
    private void initTabs() {
        setTitle(R.string.title_activity_message_center);
        pagerAdapter = new FragmentPagerItemAdapter(fragmentManager, FragmentPagerItems.with(this)
                .add(R.string.tab_menu_alarm_message_center_alarm, Fragment_MessageCenterAlarm.class)
                .add(R.string.tab_menu_alarm_message_center_repair, Fragment_MessageCenterRepair.class)
                .add(R.string.tab_menu_alarm_message_center_upkeep, Fragment_MessageCenterUpkeep.class)
                .add(R.string.tab_menu_alarm_message_center_check, Fragment_MessageCenterCheck.class)
                .add(R.string.tab_menu_alarm_message_center_system, Fragment_MessageCenterSystemNotice.class)
                .create());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // Page changes reach PageRefreshListener, which refreshes the fragment of the newly
        // selected tab.
        tabLayout.setOnPageChangeListener(new PageRefreshListener(this));
    }

    @Override
    public void onFragmentStarted(BaseFragment fragment) {
        // Fragments report themselves here when they start, and the latest call wins until a tab
        // change overwrites it.
        currentFragment = fragment;
    }

    @Override
    protected void initToolbar(boolean showBack) {
        super.initToolbar(showBack);

        // The records button opens the processed-messages screen.
        findViewById(R.id.ibtnAlarmRecords).setOnClickListener(new OpenProcessedListener(this));

        // All three lookups must finish before initTabs, which dereferences each of them.
        fragmentManager = getSupportFragmentManager();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.tabLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because it cannot be
        // changed once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_alarm_message_center);

        initToolbar(true);

        initTabs();
        //处理意图
        if (getIntent() != null) {
            // Routing the launch intent through onNewIntent gives it the same login check and tab
            // selection as later intents.
            onNewIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String token = getPrefs().getString("token", "");
        String accPassword = getPrefs().getString("accPassword", "");
        // Both values come from shared preferences with an empty default, so a missing key counts
        // as blank and leads to logout.
        if (StringUtils.isBlank(token) || StringUtils.isBlank(accPassword)) {
            showToast("登录超时，请重新登录！");
            logout();//注销
        } else {
            //处理意图
            if (intent != null) {
                Log.e("AlarmCenter", "intent != null");
                // Without the key_notifies extra, the pager stays on whichever tab it already
                // shows.
                if (intent.hasExtra("key_notifies")) {//根据类型跳转到不同的Fragment下
                    // The extra must hold a JpushMsgVo; any other object fails this cast, and the
                    // result is used without a null check.
                    JpushMsgVo jpushMsgVo = (JpushMsgVo) intent.getSerializableExtra("key_notifies");
                    // Alarm and secondary-warning messages both open tab 0. A type matching none
                    // of these branches leaves the current tab unchanged.
                    if (jpushMsgVo.getMtype() == MessageType.ALARM) {//告警
                        viewPager.setCurrentItem(0);
                    } else if (jpushMsgVo.getMtype() == MessageType.WARNING) {//二次预警
                        viewPager.setCurrentItem(0);
                    } else if (jpushMsgVo.getMtype() == MessageType.REPAIR) {//维修
                        viewPager.setCurrentItem(1);
                    } else if (jpushMsgVo.getMtype() == MessageType.UPKEEP) {//维保
                        viewPager.setCurrentItem(2);
                    } else if (jpushMsgVo.getMtype() == MessageType.SYSTEM) {//系统
                        // System notices go to index 4 and checks to index 3, following the tab
                        // order in initTabs rather than the order of these branches.
                        viewPager.setCurrentItem(4);
                    } else if (jpushMsgVo.getMtype() == MessageType.CHECK) {//巡检
                        viewPager.setCurrentItem(3);
                    }
                }
            } else {
                Log.e("AlarmCenter", "intent == null");
            }
        }
    }
}
