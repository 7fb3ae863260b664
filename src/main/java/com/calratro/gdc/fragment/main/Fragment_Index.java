/*
 * Builds the home screen: a list view whose header holds an image banner, a scrolling notice line,
 * a grid of feature buttons and a first-ad card, with ad rows below. Creating the view inflates
 * the layout once, wires the header, shows banner URLs cached for the user's token, then requests
 * banner and ad data together; pull-to-refresh repeats that request. Resume restarts banner
 * rotation, refreshes the date labels and starts the notice loader, pause stops rotation, and
 * destroy cancels both loaders and the countdown timer. Countdown ticks post formatted text
 * through a weakly bound handler that writes it into the first-ad content view, while cacheBanners
 * and notifies survive recreation through saveState and restoreState.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.EdenTimeHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.convenientbanner.ConvenientBanner;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.IndexMenuAllActivity;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.PowerActivity;
import com.calratro.gdc.activity.SupplyDistributionActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.activity.devicefeedback.DeviceFeedbackUploadActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.activity.deviceinspect.NFCInspectActivity;
import com.calratro.gdc.activity.devicerepair.NFCDeviceRepairActivity;
import com.calratro.gdc.activity.fire.ElectricalFireActivity;
import com.calratro.gdc.adapter.IndexAdAdapter;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.database.vo.UserCacheVo;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.AlarmTask;
import com.calratro.gdc.vo.FeedbackType;
import com.calratro.gdc.vo.InitAppMenuOpenKeys;
import com.calratro.gdc.vo.SerializableMap;
import com.calratro.gdc.vo.commuData.IndexNotifies;
import com.calratro.gdc.vo.commuData.Notifies;
import com.calratro.gdc.widget.CustomMarqueeTextView;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.calratro.gdc.util.constants.ApiUrls;

public class Fragment_Index extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Message code for countdown text; startCountdown removes pending messages with this code
     * before restarting the timer, so text queued for the old time is not shown after the new one.
     */
    private final static int MSG_UPDATE_TIME = 1;

    /**
     * The %s slot receives formatDuration's output, and Html.fromHtml turns the markup into bold,
     * coloured, enlarged monospace text in firstAdContent.
     */
    private final static String HTML_TIME_FORMAT = "示例云已为您服务<br/><b><tt><font color=\"#5aca8d\"><big>" +
            "%s</big></font></tt></b>";

    /**
     * RootView
     */
    private View rootView;
    /**
     * Header View
     */
    View headerView;
    /**
     * SwipeLayout
     */
    ImprovedSwipeLayout swipeLayout;
    /**
     * AdList View
     */
    private ListView adListView;
    /**
     * Ad Adapter
     */
    IndexAdAdapter adAdapter;
    /**
     * Top Ad Notice
     */
    private View adNoticeView;
    /**
     * Ad Notice Marquee TextView
     */
    private CustomMarqueeTextView adNoticeText;
    /**
     * Convenient Banner
     */
    private ConvenientBanner banner;
    /**
     * First Ad Title
     */
    TextView firstAdTitle;
    /**
     * First Ad SubTitle
     */
    private TextView firstAdSubTitle;
    /**
     * First Ad Time
     */
    private TextView firstAdTime;
    /**
     * First Ad Content
     */
    TextView firstAdContent;
    /**
     * First Ad Content Time
     */
    private TextView firstAdContentTime;
    /**
     * Message Notifies
     */
    IndexNotifies notifies;
    /**
     * Save Banner Urls
     */
    Map<String, String> cacheBanners;
    /**
     * 请求Loader
     */
    private IntArrayRequestManager bannerLoader;
    /**
     * 请求推送信息
     */
    private AlarmTask noticeLoader;
    /**
     * CountdownTimer
     */
    private CallbackTask countdownTimer;
    /**
     * CountdownTick
     */
    private CountdownTickListener countdownListener;
    /**
     * Created during field initialisation, so the no-argument Handler constructor binds it to the
     * looper of the thread constructing the fragment; it holds the fragment only weakly, so queued
     * messages do not keep it alive.
     */
    Handler messageHandler = new WeakIndexHandler(this);

    /**
     * 显示广告通知
     */
    void showNotice(Notifies oNotify) {
        // A blank content shows the title alone; otherwise title and content are joined with a
        // full-width colon, e.g. title "A" and content "B" give "A：B".
        String subject = oNotify.getTitle();
        String alarmAddr = oNotify.getContent();
        if (StringUtils.isNotBlank(alarmAddr)) {
            adNoticeText.setText(String.format(Locale.CHINA, "%s：%s", subject, alarmAddr));
        } else {
            adNoticeText.setText(subject);
        }
        // The slide-in animation is reloaded on each call, so every new notice animates in afresh.
        adNoticeText.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
    }

    /**
     * 显示ViewPager
     */
    void showBanners(String[] urls) {
        // Arrays.asList wraps the array as a fixed-size list without copying it, and that list
        // becomes the banner's page data.
        List<String> networkImages = Arrays.asList(urls);
        banner.setPages(new BannerHolderCreator(this), networkImages)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);
    }

    /**
     * 格式化与当前时间的时间差
     */
    String formatDuration(long time) {
        // The absolute difference from the current time is used, so a time in the past and one
        // equally far in the future give the same text.
        long duration = System.currentTimeMillis();
        long temp = duration > time ? (duration - time) : (time - duration);
        //天
        long days = temp / (24 * 60 * 60 * 1000);
        //时
        long hours = temp % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        //分
        long minutes = temp % (24 * 60 * 60 * 1000) % (60 * 60 * 1000) / (60 * 1000);
        // Trace: a difference of 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000, which
        // is 1 hour with 61,000 left, which is 1 minute, so "1天1小时1分钟"; leftover seconds are
        // dropped.
        if (days > 0) {
            return days + "天" + hours + "小时" + minutes + "分钟";
        } else if (hours > 0) {
            return hours + "小时" + minutes + "分钟";
        } else {
            // A difference under 60,000 ms yields 0 minutes, which is reported as 1 minute so the
            // text never reads zero.
            return (minutes > 0 ? minutes : 1) + "分钟";
        }
    }

    /**
     * 开始倒计时
     */
    void startCountdown(long millis) {
        // The listener is created once and afterwards only has its time replaced, so the timer
        // always keeps calling the same listener object.
        if (countdownListener == null) {
            countdownListener = new CountdownTickListener(millis);
        } else {
            countdownListener.setTime(millis);
        }
        // The first call only constructs the timer with 60L and the listener; start() is called
        // only on later calls, after pending update messages are cleared.
        if (countdownTimer == null) {
            countdownTimer = new CallbackTask(getActivity(), 60L, countdownListener);
        } else {
            messageHandler.removeMessages(MSG_UPDATE_TIME);
            countdownTimer.start();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Inflated with a null parent because the list view adopts it as a header further down;
        // every header button routes to this fragment's onClick.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.listitem_index_header, null);
        headerView.findViewById(R.id.tvNoticeMore).setOnClickListener(this);
        headerView.findViewById(R.id.btnPowerManager).setOnClickListener(this);
        headerView.findViewById(R.id.btnPowerSupplyDistribution).setOnClickListener(this);
        headerView.findViewById(R.id.btnElectricalFire).setOnClickListener(this);
        headerView.findViewById(R.id.btnMenuAll).setOnClickListener(this);
        headerView.findViewById(R.id.btnDeviceInspect).setOnClickListener(this);
        headerView.findViewById(R.id.btnDeviceRepair).setOnClickListener(this);
        headerView.findViewById(R.id.btnDeviceArchives).setOnClickListener(this);
        headerView.findViewById(R.id.btnDeviceMaintenance).setOnClickListener(this);
        headerView.findViewById(R.id.btnDeviceService).setOnClickListener(this);
        headerView.findViewById(R.id.viewFirstAd).setOnClickListener(this);

        // The first-ad card starts hidden and not clickable, along with its show-immediately
        // label.
        headerView.findViewById(R.id.viewFirstAd).setEnabled(false);
        headerView.findViewById(R.id.viewFirstAd).setVisibility(View.GONE);
        headerView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.GONE);

        // The notice strip also starts hidden.
        adNoticeView = headerView.findViewById(R.id.viewAdNotice);
        adNoticeView.setVisibility(View.GONE);
        adNoticeText = (CustomMarqueeTextView) headerView.findViewById(R.id.tvAdNotice);
        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        firstAdTitle = (TextView) headerView.findViewById(R.id.tvFirstAdTitle);
        firstAdSubTitle = (TextView) headerView.findViewById(R.id.tvFirstAdSubTitle);
        firstAdTime = (TextView) headerView.findViewById(R.id.tvFirstAdTime);
        try {
            // Today's string from DateUtils is parsed with DateUtils.dateFormat to get its millis
            // for EdenTimeHelper; on a parse failure the trace is printed and the label keeps its
            // layout text.
            Date today = DateUtils.dateFormat.parse(DateUtils.getToday());
            firstAdTime.setText(EdenTimeHelper.toTimeString(today.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        firstAdContent = (TextView) headerView.findViewById(R.id.tvFirstAdContent);
        firstAdContentTime = (TextView) headerView.findViewById(R.id.tvFirstAdContentTime);
        firstAdContentTime.setText(DateUtils.getToday());

        // The swipe layout and the ad list come from the root view, not the header.
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        // Ad List View
        adListView = (ListView) rootView.findViewById(R.id.listViewAd);
        // The header is added before setAdapter, an order that older ListView versions require.
        adListView.addHeaderView(headerView);
        adAdapter = new IndexAdAdapter(getActivity());
        adListView.setAdapter(adAdapter);
        adListView.setOnItemClickListener(new AdItemClickListener(this));
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // A missing token falls back to an empty string, and the cache lookup is keyed by token
        // plus the INDEX_BANNER type.
        String token = getPrefUtil().getString("token", "");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        UserCacheVo userCache = cacheDao.getCache(token, UserCacheType.INDEX_BANNER);
        if (userCache != null) {
            String cacheValue = userCache.getCacheValue();
            if (StringUtils.isNotBlank(cacheValue)) {
                try {
                    // Parsed into a map whose keys are used as banner image URLs; a parse failure
                    // is logged as a crash and leaves cacheBanners unchanged.
                    cacheBanners = JSON.parseObject(cacheValue, new IndexBannerTypeReference(this));
                } catch (Exception e) {
                    e.printStackTrace();
                    logCrash("Fragment_Index_Prase_Banners", e);
                }
                // Keys are copied into the array in the map's iteration order, which becomes the
                // page order.
                if (cacheBanners != null && cacheBanners.size() > 0) {
                    String[] urls = new String[cacheBanners.size()];
                    int index = 0;
                    for (String url : cacheBanners.keySet()) {
                        urls[index] = url;
                        index++;
                    }
                    showBanners(urls);
                }
            }
        }

        // Runs whether or not a cache existed, so cached banners appear at once and the network
        // request follows.
        loadData();
    }

    /**
     * 请求Banner及广告数据
     */
    private void loadData() {
        // The loader is built once and reused by pull-to-refresh; its results go to
        // IndexDataCallback.
        if (bannerLoader == null) {
            bannerLoader = new IntArrayRequestManager(getActivity(), new IndexDataCallback(this));
        }
        String token = getPrefUtil().getString("token", "");
        // Both URLs carry the token as userSign and are sent as one array in the order banner,
        // then ad.
        String bannerUrl = HttpUtil.appendParam(ApiUrls.BANNER_URL,
                "userSign", token);
        String adUrl = HttpUtil.appendParam(ApiUrls.ADVER_URL,
                "userSign", token);
        bannerLoader.execute(new String[]{bannerUrl, adUrl});
    }

    /**
     * 请求推送信息
     */
    private void loadNotices() {
        // The notice loader is created once and started again on every onResume.
        if (noticeLoader == null) {
            noticeLoader = new AlarmTask(getActivity(), new IndexFirstAdCallback(this));
        }
        noticeLoader.start();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Keys must match those written in saveState; each value is restored only when present.
        if (savedInstanceState.containsKey("key_notifies")) {
            notifies = (IndexNotifies) savedInstanceState.getSerializable("key_notifies");
        }
        if (savedInstanceState.containsKey("key_cache_banners")) {
            // The banner map travels wrapped in SerializableMap, so it is unwrapped here, and a
            // null wrapper leaves cacheBanners untouched.
            SerializableMap serializableMap = (SerializableMap) savedInstanceState.getSerializable("key_cache_banners");
            if (serializableMap != null) {
                cacheBanners = serializableMap.getMap();
            }
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Null fields are skipped; the containsKey checks in restoreState cover their absence.
        if (notifies != null) {
            outState.putSerializable("key_notifies", notifies);
        }
        if (cacheBanners != null) {
            outState.putSerializable("key_cache_banners", new SerializableMap(cacheBanners));
        }
    }

    @Override
    public void onClick(View v) {

        // Read fresh on every click from the INITAPP_MENUOPEN cache for the token; any failure,
        // such as no cache row or bad JSON, is caught and leaves menuOpen null.
        Map<String, Boolean> menuOpen = null;
        try {
            String token = getPrefUtil().getString("token", "");
            CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
            String jsonStr = cacheDao.getCache(token, UserCacheType.INITAPP_MENUOPEN).getCacheValue();

            menuOpen = parseJsonRef(jsonStr, new IndexFlagMapTypeReference(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (v.getId()) {
            case R.id.btnPowerManager: {
                // For the three gated buttons a null map means no feature is enabled, so only the
                // toast is shown.
                if (menuOpen == null) {
                    showToast("暂未开通");
                    return;
                }
                // The screen opens only if the key is present and mapped to true; a missing key or
                // a false value shows the toast instead.
                if (menuOpen.containsKey(InitAppMenuOpenKeys.POWERMANAGER.getKey())
                        && menuOpen.get(InitAppMenuOpenKeys.POWERMANAGER.getKey())) {
                    Intent intent = new Intent(getActivity(), PowerActivity.class);
                    startActivity(intent);
                } else {
                    showToast("暂未开通");
                }
                break;
            }
            case R.id.btnPowerSupplyDistribution: {
                if (menuOpen == null) {
                    showToast("暂未开通");
                    return;
                }
                if (menuOpen.containsKey(InitAppMenuOpenKeys.POWERSUPPLY.getKey())
                        && menuOpen.get(InitAppMenuOpenKeys.POWERSUPPLY.getKey())) {
                    Intent intent = new Intent(getActivity(), SupplyDistributionActivity.class);
                    startActivity(intent);
                } else {
                    showToast("暂未开通");
                }
                break;
            }
            case R.id.btnElectricalFire: {
                if (menuOpen == null) {
                    showToast("暂未开通");
                    return;
                }
                if (menuOpen.containsKey(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())
                        && menuOpen.get(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())) {
                    Intent intent = new Intent(getActivity(), ElectricalFireActivity.class);
                    startActivity(intent);
                } else {
                    showToast("暂未开通");
                }
                break;
            }
            // These remaining buttons ignore menuOpen and always open their screens.
            case R.id.btnMenuAll: {
                Intent intent = new Intent(getActivity(), IndexMenuAllActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnDeviceInspect: {
                Intent intent = new Intent(getActivity(), NFCInspectActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnDeviceRepair: {
                Intent intent = new Intent(getActivity(), NFCDeviceRepairActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnDeviceArchives: {
                Intent intent = new Intent(getActivity(), DeviceLedgerActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btnDeviceMaintenance: {
                Intent intent = new Intent(getActivity(), DeviceFeedbackUploadActivity.class);
                // The feedback type is passed as its int value under extra_feedbackType.
                intent.putExtra("extra_feedbackType",
                        FeedbackType.DEVICE_MAINTENANCE.getTypeInt());
                startActivity(intent);
                break;
            }
            case R.id.btnDeviceService: {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                Bundle bundle = new Bundle();
                // The shop URL and the menu title are passed under key_url and key_title.
                bundle.putString("key_url", ApiUrls.SHOP_URL);
                bundle.putString("key_title", getString(R.string.index_menu_device_service));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.viewFirstAd: {
                Intent intent = new Intent(getActivity(), AlarmCenterActivity.class);
                startActivity(intent);
                if (getActivity() instanceof MainActivity) {
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so initViews and initData run only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_index, container, false);
            initViews();
            initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        // A view can have only one parent, so the retained root is detached from its previous
        // container before being returned for re-adding.
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancel Banner Loader
        if (bannerLoader != null) {
            bannerLoader.cancel();
        }
        // Cancel Notice Loader
        if (noticeLoader != null) {
            noticeLoader.cancel();
        }
        // Cancel Countdown Timer
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stop Banner
        if (cacheBanners != null && cacheBanners.size() > 0) {
            banner.stopTurning();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 开始轮播
        if (cacheBanners != null && cacheBanners.size() > 0) {
            // Pages advance every 5000 ms.
            banner.startTurning(5000L);
        }
        // Date labels are refreshed on every resume so they show the current day after the
        // fragment returns from the background.
        if (firstAdContentTime != null) {
            firstAdContentTime.setText(DateUtils.getToday());
        }
        if (firstAdTime != null) {
            try {
                Date today = DateUtils.dateFormat.parse(DateUtils.getToday());
                firstAdTime.setText(EdenTimeHelper.toTimeString(today.getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // 加载服务器数据
        loadNotices();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (adListView != null) {
            }
        }
    }

    /**
     * CountdownTickListener
     */
    class CountdownTickListener implements CallbackTask.Callback {

        /**
         * Holds the millis passed to formatDuration on each tick; setTime replaces it without
         * touching the timer.
         */
        private long remainingMillis;

        public CountdownTickListener(long remainingMillis) {
            this.remainingMillis = remainingMillis;
        }

        @Override
        public void onTick() {
            // Each tick formats the stored time and sends it in a message under extra_data, so the
            // text update runs on the handler's looper rather than the timer's thread.
            String subTitle = formatDuration(remainingMillis);
            Message message = messageHandler.obtainMessage(MSG_UPDATE_TIME);
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_data", subTitle);
            message.setData(bundle);
            messageHandler.sendMessage(message);
        }

        public void setTime(long time) {
            remainingMillis = time;
        }
    }

    /**
     * WeakHandler
     */
    static class WeakIndexHandler extends Handler {
        WeakReference<Fragment_Index> activityRef;

        WeakIndexHandler(Fragment_Index ref) {
            activityRef = new WeakReference<Fragment_Index>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the fragment has been garbage collected, the message is dropped.
            Fragment_Index ref = activityRef.get();
            if (ref == null) {
                return;
            }
            switch (msg.what) {
                case MSG_UPDATE_TIME: {
                    Bundle bundle = msg.getData();
                    // Fills HTML_TIME_FORMAT with the duration text carried under extra_data and
                    // renders the markup into the first-ad content view.
                    ref.firstAdContent.setText(Html.fromHtml(String.format(Locale.CHINA, HTML_TIME_FORMAT,
                            bundle.getString("extra_data"))));
                    break;
                }
                default:
                    break;
            }
        }
    }
}
