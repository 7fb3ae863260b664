/*
 * Hosts four tabs after confirming that a token and password are saved, and logs out when either
 * is blank. The second and third tabs are Fragment_Webview instances whose start URLs are built in
 * initToolbar from the saved token, today's date, and the saved account name and password. Radio
 * buttons and the tab host drive each other: onCheckedChanged calls switchTab, which selects a
 * tab, and onTabChanged sets each button's checked state to match. loadDayReport and
 * loadMonthReport point the report web view at a day or month URL, and onDateButtonClick steps the
 * day or month; all of these act only while the fragment recorded by onFragmentStarted is a web
 * view. The activity also registers push tags, polls alarm message groups on create and resume,
 * and listens for broadcasts that hide the notice badge or restart polling.
 */
package com.calratro.gdc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.third.util.StringUtils;
import com.android.third.widget.wheelview.WheelMain;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.activity.notice.MessageGroupLoader;
import com.calratro.gdc.fragment.Fragment_Webview;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.fragment.main.Fragment_Index;
import com.calratro.gdc.fragment.main.Fragment_Mine;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.service.DataSynService;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.commuData.BgImgVo;
import com.calratro.gdc.vo.commuData.CompanyVo;
import com.calratro.gdc.widget.wheel.WheelDateView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

public class MainActivity extends BaseTabActivity implements View.OnClickListener,
        RadioButton.OnCheckedChangeListener,
        TabHost.OnTabChangeListener,
        BaseFragment.BaseFragmentListener {

	/**
	 * Broadcast action that MessageReceiver answers by hiding the new-notice badge and clearing
	 * its cached flag.
	 */
	public static final String NOTICE_HIDDEN_ACTION = "com.calratro.gdc.index.notice.hidden";
	
    /**
     * Each title is the decimal text of a string resource id, not the resolved string.
     * onTabChanged compares the tab id against these values, so their order must stay aligned with
     * tabFragments and the four radio buttons.
     */
    private static String[] tabTitles = new String[] { String.valueOf(R.string.tab_menu_index), 
        String.valueOf(R.string.tab_menu_report_info), 
        String.valueOf(R.string.tab_menu_devices), 
        String.valueOf(R.string.tab_menu_mine) };

    /**
     * Indexes 1 and 2 use the same Fragment_Webview class and differ only in the arguments built
     * in initToolbar.
     */
    private static Class<?>[] tabFragments = new Class<?>[] { Fragment_Index.class, 
    	Fragment_Webview.class, 
    	Fragment_Webview.class, 
    	Fragment_Mine.class };

    private RadioButton indexTab; // 主页
    private RadioButton reportTab; // 报表
    private RadioButton alarmTab; // 产品设备
    private RadioButton mineTab; // 个人中心

    private MessageReceiver messageReceiver;
    ImageView messageBadge;
    private ImageView alarmBadge;
    
    /**
     * Set by onFragmentStarted. The report loaders, onDateButtonClick and onBackPressed act only
     * when it is a Fragment_Webview.
     */
    BaseFragment currentFragment;

    private SingleRequestManager noticeLoader;
    private MessageGroupLoader alarmPoller;

    /**
     * Creates one SingleRequestManager on first use and requests the notice URL with the saved
     * token appended as userSign; with no saved token the value is empty.
     */
    private void loadNotice(){
        if (noticeLoader == null) {
            noticeLoader = new SingleRequestManager(this, new NoticeQueryCallback(this));
        }
        String url = ApiUrls.NOTICE_URL;
        String accToken = getPrefs().getString("token", "");
        url = HttpUtil.appendParam(url,"userSign", accToken);
        noticeLoader.execute(url);
    }
    
    private void startAlarmPolling() {
        // The poller is created only once. Later calls from onCreate, onResume and the alarm
        // broadcast reuse it and start it again only when canStart returns true.
        if (alarmPoller == null || alarmPoller.canStart()) {
            if (alarmPoller == null) {
                alarmPoller = new MessageGroupLoader(this, new MessageGroupCallback(this));
            }
            alarmPoller.startLoading();
        }
    }
    
    /**
     * <p>加载月报表.</p>
     * 
     * @param year
     * @param month
     */
    void loadMonthReport(int year, int month) {
    	// Does nothing unless the current fragment is a web view.
    	if (currentFragment!=null && currentFragment instanceof Fragment_Webview) {
    		Fragment_Webview $ = (Fragment_Webview)currentFragment;
        	String url = ApiUrls.MONTH_REPORT_URL;
        	List<BasicNameValuePair> params = new ArrayList<>();

            String token = getPrefs().getString("token", "");
            params.add(new BasicNameValuePair("userSign", token));
        	
            getQueryMonthView().getWheel();
        	// The date parameter is the year followed by the month padded to two digits, so month
        	// 3 is sent as the year digits then 03.
        	params.add(new BasicNameValuePair("date", String.format(Locale.CHINA, "%1$d%2$02d", year, month)));
	    	url = HttpUtil.appendQuery(url, params);
	        $.loadPage(url, true, Fragment_Webview.QueryType.REPORT_MONTH);
    	}
    }


    public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The notice-hidden action hides the message badge and stores false under
			// key_cache_notice_hasnew before calling notifyPause. The alarm action goes through
			// startAlarmPolling, so its canStart check still applies.
			if(NOTICE_HIDDEN_ACTION.equals(intent.getAction())){
				messageBadge.setVisibility(View.GONE);
				getPrefs().saveBoolean("key_cache_notice_hasnew", false);
				notifyPause();
			}else if("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(
					intent.getAction())){
				startAlarmPolling();
			}
		}
	}



    /**
     * Treats the TextView as a counter shown up to "99+". Empty text becomes 1, and a number below
     * 99 goes up by one. 99 becomes "99+" because 100 is not below 100, and "99+" stays as it is.
     * The view is made visible in every case; for example, "42" becomes "43".
     */
    private void incrementBadge(TextView $) {
        String num = $.getText().toString();
        if ("".equals(num) || num == null) {
            $.setText("1");
        } else if (!"99+".equals(num)) {
            // Text that is neither empty nor "99+" must parse as an integer, otherwise
            // Integer.valueOf throws NumberFormatException.
            int i = Integer.valueOf(num);
            if (i + 1 < 100) {
                $.setText(String.valueOf(i + 1));
            } else {
                $.setText("99+");
            }
        }
        $.setVisibility(View.VISIBLE);
    }

    void loadDayReport(String date) {
    	if (currentFragment!=null && currentFragment instanceof Fragment_Webview) {
    		Fragment_Webview $ = (Fragment_Webview)currentFragment;
    		
        	String url = ApiUrls.REPORT_URL;
        	List<BasicNameValuePair> params = new ArrayList<>();
        	
            String token = getPrefs().getString("token", "");
        	params.add(new BasicNameValuePair("userSign", token));
        	// Hyphens are stripped, so a dashed date is sent as digits only.
        	params.add(new BasicNameValuePair("date", date.replaceAll("-", "")));
	    	url = HttpUtil.appendQuery(url, params);
	        $.loadPage(url, true, Fragment_Webview.QueryType.REPORT_DAY);
    	}
    }

    /**
     * Resumes push if it was stopped and otherwise initialises it. It then registers the account
     * name as the alias, with the tag "all" and, when the cached companyVo parses, a tag of C_
     * plus the company id.
     */
    private void initPush(String alias) {
        JPushInterface.setDebugMode(true);// 生产环境请关闭

        if (JPushInterface.isPushStopped(this)) {
            JPushInterface.resumePush(this);
        } else {
            JPushInterface.init(this);
        }

        Set<String> set = new HashSet<>();
        set.add("all");
        CompanyVo $ = parseJsonObject(getPrefs().getString("companyVo", ""), CompanyVo.class);
        if ($ != null) {
            set.add("C_" + $.getId());
        }

        sendAliasAndTags(alias, set);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same credential check as onCreate. A new intent while both values are saved returns to
        // the home tab; otherwise the user is logged out.
        String accToken = getPrefs().getString("token", "");
        String accPassword = getPrefs().getString("accPassword", "");

        if (StringUtils.isBlank(accToken) || StringUtils.isBlank(accPassword)) {
            showToast("登录超时，请重新登录！");
            logout();
        } else {
            selectTab(0);
        }
    }

    @Override
    public void switchTab(int rButtonId) {
        super.switchTab(rButtonId);

        // Button ids map to tab indexes 0 to 3. Any other id gets only the base class's switchTab
        // handling.
        switch (rButtonId) {
            case R.id.rbtnIndex:
            	onOtherTabChecked();
                selectTab(0);
                break;
            case R.id.rbtnReportInfo:
            	onReportTabChecked();
                selectTab(1);
                break;
            case R.id.rbtnAlarm:
            	onOtherTabChecked();
                selectTab(2);
                break;
            case R.id.rbtnMine:
            	onOtherTabChecked();
                selectTab(3);
                break;
        }
    }

    /**
     * 选中首页、告警或我的：取消报表按钮的选中（onTabChanged不处理它）
     */
    private void onOtherTabChecked() {
        reportTab.setChecked(false);
    }

    /**
     * 选中报表：取消首页按钮的选中（onTabChanged不处理它）
     */
    private void onReportTabChecked() {
        indexTab.setChecked(false);
    }

    @Override
    protected void onDateButtonClick(View view) {
    	super.onDateButtonClick(view);
    	
    	// In day mode the previous-date button calls addDays(1) and the next-date button
    	// addDays(-1) on the date pop view. In month mode setMonthAndRefresh(false) or
    	// setMonthAndRefresh(true) moves the month wheel, and the wheel's year and month are then
    	// passed to loadMonthReport.
    	if (currentFragment!=null && currentFragment instanceof Fragment_Webview) {
    		switch (view.getId()) {
		        case R.id.ivPreDate: {
		        	if (getSwitchBar().getCheckedRadioButtonId() == R.id.rbtnDay) {
		        		getDatePopView().addDays(1);
		        	} else {
		        	    WheelDateView $ = getQueryMonthView();
		        	    
		        	    $.setMonthAndRefresh(false);
		        	    
		        	    WheelMain w = $.getWheel();
		                loadMonthReport(w.getYear(), w.getMonth());
		        	}
		        	break;
		        }
		        case R.id.ivNextDate: {
		        	if (getSwitchBar().getCheckedRadioButtonId() == R.id.rbtnDay) {
		        		getDatePopView().addDays(-1);
		        	} else {
		        	    WheelDateView $ = getQueryMonthView();
		        	    
		        	    $.setMonthAndRefresh(true);
		        	    
		        	    WheelMain w = $.getWheel();
		                loadMonthReport(w.getYear(), w.getMonth());
		        	}
		        	break;
		        }
	    	}
    	}
    }

	@Override
	public void onFragmentStarted(BaseFragment $) {
		currentFragment = $;
	}
	
	@Override
	protected void initToolbar(boolean isWebview) {
        // The isWebview argument is ignored; the base toolbar is always set up with false before
        // the tab bar layout is added.
        super.initToolbar(false);
        
		addTabBarView(R.layout.activity_index);
		setNavigationIcon((Drawable) null);
		tabHost.setOnTabChangedListener(this);
		
        indexTab = (RadioButton) findViewById(R.id.rbtnIndex);
        indexTab.setOnCheckedChangeListener(this);
        
        reportTab = (RadioButton) findViewById(R.id.rbtnReportInfo);
        reportTab.setOnCheckedChangeListener(this);

        alarmTab = (RadioButton) findViewById(R.id.rbtnAlarm);
        alarmTab.setOnCheckedChangeListener(this);

        mineTab = (RadioButton) findViewById(R.id.rbtnMine);
        mineTab.setOnCheckedChangeListener(this);

        alarmBadge = (ImageView) findViewById(R.id.ivHasAlarm);
        messageBadge = (ImageView) findViewById(R.id.ivHasNewMsg);

		getSwitchBar().setOnCheckedChangeListener(new MainTabCheckListener(this));
		
		// Tab 1 opens on today's daily report. key_url is the report URL with userSign and today's
		// date without hyphens, and key_requeryurl is "true".
		HashMap<String, String> args = new HashMap<>();
	    args.put("key_requeryurl", "true");
        String accUrl = ApiUrls.REPORT_URL;
        List<BasicNameValuePair> params = new ArrayList<>();
        
        String accToken = getPrefs().getString("token", "");
        params.add(new BasicNameValuePair("userSign", accToken));
        
        getDatePopView().addDays(0);
        String date = DateUtils.shiftDate(DateUtils.getToday(), 0);
        params.add(new BasicNameValuePair("date", date.replaceAll("-", "")));
        accUrl = HttpUtil.appendQuery(accUrl,params);
        args.put("key_url", accUrl);
        
        HashMap<String, String> args2 = new HashMap<>();
    	String accName = getPrefs().getString("accName", "");
        String accPassword = getPrefs().getString("accPassword", "");
        
        // Tab 2 gets the bare page URL unless both account name and password are saved. In that
        // case both are URI-encoded and appended as username and password query parameters.
        if (StringUtils.isBlank(accName) || StringUtils.isBlank(accPassword)) {
        	args2.put("key_url", ApiUrls.THINKSAAS_URL);
        } else {
        	args2.put("key_url", String.format(Locale.CHINA, "%1$s?username=%2$s&password=%3$s", 
        			ApiUrls.THINKSAAS_URL,
            		Uri.encode(accName), 
            		Uri.encode(accPassword)));
        }
        
        // Arguments per tab; only the two web tabs get any.
        HashMap[] tabArgs = new HashMap[4];
        tabArgs[1] = args;
        tabArgs[2] = args2;
		// Indexes 0 and 3 stay null, so the home and personal tabs receive no arguments.
		addTabsWithArgs(tabFragments, tabTitles, tabArgs);

		// The radio group's own listener is removed; switching runs only through the per-button
		// listeners set above and onTabChanged.
		mainRadioGroup.setOnCheckedChangeListener(null);
		
		getDatePopView().addListener(new MainDatePopListener(this));
		getQueryMonthView().setListener(new MainWheelDateListener(this));
		
		// The receiver for both actions is registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
		filter.addAction(NOTICE_HIDDEN_ACTION);
		messageReceiver = new MessageReceiver();
		registerReceiver(messageReceiver, filter);
    }
	
	@Override
	protected void selectTab(int index) {
		// Index 0 shows the app name and home logo, and every other tab clears the logo. The date
		// header is visible only on index 1.
		super.selectTab(index);
		if (index == 0){
			setTitle(getString(R.string.app_name));
			setToolbarLogoRes(R.drawable.logo_home);
		} else {
			setToolbarLogo((Drawable) null);
		}
		if (index == 1){
			setHeaderVisibility(View.VISIBLE);
		} else {
			setHeaderVisibility(View.GONE);
		}
	}
	
    @Override
    public void onBackPressed() {
    	// flag records that this press closed the date popup or the month picker. That check
    	// applies only while a web view fragment is current, and a press used that way goes no
    	// further.
    	boolean flag = false;
    	if (currentFragment!=null && currentFragment instanceof Fragment_Webview) {
    		if (getDateView().isPopupShowing()) {
    			getDateView().dismissPopup();
    			flag = true;
        	} else if (getQueryMonthView().isShowing()) {
    			getQueryMonthView().dismissIfShowing();
    			flag = true;
    		}
    	}
    	if (!flag){ 
	        // Exiting needs two presses within 2000 ms. The first shows a toast and stores the
	        // time. The second restarts DataSynService, shuts down the application's activities
	        // and finishes through super. Example: presses at 0 and 1500 ms exit, while presses at
	        // 0 and 2500 ms only show the toast again.
	        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
	            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
	            lastBackPressTime = System.currentTimeMillis();
	        } else {
	            try {
	                Intent service = new Intent(getApplicationContext(),DataSynService.class);
	                getApplicationContext().startService(service);// 重启监听服务
	                SystemApplication.getInstance2().shutdownActivities();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	
	            super.onBackPressed();
	        }
    	}
    }

    /**
     * Starting at zero makes the first press always show the toast, since the current time is far
     * more than 2000 ms later.
     */
    private long lastBackPressTime = 0;


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button calls switchTab. The unchecked side of each change is
        // ignored, including onTabChanged's setChecked(false) calls.
        if (isChecked) {
            switchTab(buttonView.getId());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String accToken = getPrefs().getString("token", "");
        String accPassword = getPrefs().getString("accPassword", "");

        // A blank token or password shows a toast and logs out, skipping push setup, polling, tab
        // selection and the splash image.
        if (StringUtils.isBlank(accToken) || StringUtils.isBlank(accPassword)) {
            showToast("登录超时，请重新登录！");
            logout();
        } else {
        	String accName = getPrefs().getString("accName","");
        	initPush(accName);
        	startAlarmPolling();
        	selectTab(0);
        	
            String imgVo = getPrefs().getString("key_cache_splash_img_vo", "");
            BgImgVo bgImgVo = parseJsonObject(imgVo, BgImgVo.class);
            // The cached splash image loads only with a nonzero version and a non-blank URL. The
            // version is appended as a query parameter, so each version is requested and
            // disk-cached under its own URL.
            if (bgImgVo != null && bgImgVo.getVersion() != 0 && StringUtils.isNotBlank(bgImgVo.getUrl())) {
                Glide.with(getApplicationContext())
    					.load(String.format(Locale.CHINA, "%s?version=%d",
                                bgImgVo.getUrl(), bgImgVo.getVersion()))
    					.apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                        .apply(RequestOptions.priorityOf(Priority.HIGH))
    					.into(new SplashImageTarget(this));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground; canStart inside startAlarmPolling decides
        // whether an existing poller starts again.
        startAlarmPolling();
    }

    @Override
    protected void onDestroy() {
    	Log.e("dev_test", "main-->activity");
    	// The receiver is unregistered before super.onDestroy. Each loader is cancelled
    	// afterwards, but only if it was ever created.
    	unregisterReceiver(messageReceiver);
        super.onDestroy();
        if (noticeLoader != null) {
            noticeLoader.cancel();
        }
        if (alarmPoller != null) {
            alarmPoller.cancel();
        }
    }

    @Override
    public void onTabChanged(String tabId) {
		// Clears the group's check first, then checks the button whose index matches tabId in
		// tabTitles and unchecks some of the others.
		if (mainRadioGroup != null) {
			mainRadioGroup.clearCheck();
		}
        if (tabId.equals(tabTitles[0])) {
            indexTab.setChecked(true);
            alarmTab.setChecked(false);
            mineTab.setChecked(false);
        } else if (tabId.equals(tabTitles[1])) {
            reportTab.setChecked(true);
            alarmTab.setChecked(false);
            mineTab.setChecked(false);
        } else if (tabId.equals(tabTitles[2])) {
            alarmTab.setChecked(true);
            indexTab.setChecked(false);
            reportTab.setChecked(false);
            mineTab.setChecked(false);
        } else if (tabId.equals(tabTitles[3])) {
            mineTab.setChecked(true);
            alarmTab.setChecked(false);
            indexTab.setChecked(false);
            reportTab.setChecked(false);
        }
    }

}
