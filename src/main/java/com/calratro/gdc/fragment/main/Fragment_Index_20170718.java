/*
 * Builds the home screen fragment: a rotating image banner, a marquee notice, menu buttons, a
 * first-ad card with running-time text, and an ad list. On the first onCreateView it inflates the
 * layout once, wires the views, shows banners cached in preferences, and then requests fresh
 * banner and advert data in one IntArrayRequestManager call whose results go to a separate data
 * callback. Each onResume refreshes the date labels and restarts the notice loader, and banner
 * turning follows pause and resume. A CountdownCallback driven by a CallbackTask posts the
 * formatted elapsed time through IndexHandler, which writes it into firstAdContent.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.EdenTimeHelper;
import com.android.third.util.StringUtils;
import com.android.third.widget.ScrollViewListView;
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
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.notifytimer.CallbackTask;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.util.DateUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.AlarmTask;
import com.calratro.gdc.vo.FeedbackType;
import com.calratro.gdc.vo.InitAppMenuOpenKeys;
import com.calratro.gdc.vo.SerializableMap;
import com.calratro.gdc.vo.commuData.IndexNotifies;
import com.calratro.gdc.vo.commuData.Notifies;
import com.calratro.gdc.widget.CustomMarqueeTextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 首页
 *
 */
public class Fragment_Index_20170718 extends BaseFragment implements View.OnClickListener{

    private View adNoticeView;
    private CustomMarqueeTextView marqueeNotice;

    private ConvenientBanner banner;

    TextView firstAdTitle,firstAdContent;
    private TextView firstAdSubTitle,firstAdTime;
    private TextView firstAdContentTime;

    private ScrollViewListView adListView;
    IndexAdAdapter adAdapter;

    /**
     * Both fields survive a state save through saveState and restoreState. The keys of banners are
     * used as banner image URLs, so its key order sets the page order in initData.
     */
    IndexNotifies notifies;
    Map<String, String> banners;

    View rootView;
    private IntArrayRequestManager bannerRequest;
    private AlarmTask advertLoader;

    private CallbackTask countdown;
    private CountdownCallback countdownCallback;
    private static final int MSG_UPDATE_TIME = 1;
    /**
     * The default Handler constructor binds to the looper of the thread that constructs the
     * fragment, so countdown ticks are applied on that thread.
     */
    Handler handler = new IndexHandler(this);
    /**
     * It is static and holds the fragment through a weak reference, so queued messages do not keep
     * the fragment in memory. Messages that arrive after the fragment is collected are dropped.
     */
    static class IndexHandler extends Handler{

        WeakReference<Fragment_Index_20170718> activityRef;

        IndexHandler(Fragment_Index_20170718 activity) {
            activityRef = new WeakReference<Fragment_Index_20170718>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            Fragment_Index_20170718 activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what){
                case MSG_UPDATE_TIME:
                    Bundle bundle = msg.getData();
                     // Reads the string that CountdownCallback.onTick stored under the same key
                     // and shows it bold and colored inside a fixed HTML sentence.
                     activity.firstAdContent.setText(Html.fromHtml(String.format(Locale.CHINA, "您的系统已安全运行<br/><b><tt><font color=\"#5aca8d\"><big>%s</big></font></tt></b>", bundle.getString("extra_data"))));

                    break;
            }
        }
    }

    /**
     * Sizes a list so that it shows every row without scrolling. Each row is built from the
     * adapter, measured and summed, and then one divider per gap is added. For example, three
     * 100px rows with a 2px divider give 300 + 2 * 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if(listView == null) return;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {

            View listItem = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural size.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

	/**
	 * Shows "title：content" when the content is non-blank and the title alone otherwise, then
	 * attaches the slide-in animation on every call.
	 */
	void showNotice(final Notifies notifies){
        String title = notifies.getTitle();
        String message = notifies.getContent();
        if (StringUtils.isNotBlank(message)) {
            marqueeNotice.setText(String.format(Locale.CHINA, "%s：%s", title, message));
        } else {
            marqueeNotice.setText(title);
        }
        marqueeNotice.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
    }

    /**
     * The array is wrapped as a fixed-size list backed by it and handed to the banner together
     * with an Index20170718BannerCreator that builds the pages. The two drawables are the normal
     * and focused page dots.
     */
    void showBanners(String[] imageUrls){
        List<String> list = Arrays.asList(imageUrls);
        banner
                .setPages(new Index20170718BannerCreator(this), list)
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                .setPageTransformer(ConvenientBanner.Transformer.DepthPageTransformer);
    }

    /**
     * Returns the absolute distance between now and startTime in days, hours and minutes, leaves
     * out leading zero units and drops seconds. For a distance of 90,061,000 ms: 90,061,000 /
     * 86,400,000 gives 1 day, the remainder of 3,661,000 gives 1 hour, and the remaining 61,000
     * gives 1 minute. A distance under one minute yields 0 minutes.
     */
    String formatCountdown(long startTime){
        long now = System.currentTimeMillis();
        long time;
        if (now>startTime) {
            time = now- startTime;
        } else {
            time = startTime - now;
        }
        long dayTime = time/86400000L;
        long hourTime = (time%86400000L)/3600000L;
        long minuteTime = ((time%86400000L)%3600000L)/60000L;
        if (dayTime > 0) {
            return dayTime +"天"+ hourTime +"小时"+ minuteTime +"分钟";
        } else if (hourTime > 0) {
            return hourTime +"小时"+ minuteTime +"分钟";
        } else {
            return minuteTime +"分钟";
        }
    }

    /**
     * The callback, and with it the start time, is created only on the first call. Later calls
     * keep that start time and only restart the existing task, after removing queued update
     * messages so that a stale time is not drawn after the reset.
     */
    void startCountdown(long startTime){
        if(countdownCallback == null) {
            countdownCallback = new CountdownCallback(startTime);
        }
        if(countdown == null) {
            countdown = new CallbackTask(getActivity(), 60L, countdownCallback);
        } else {
            handler.removeMessages(MSG_UPDATE_TIME);
            countdown.reset();
        }
    }

    /**
     * Only IndexHandler touches the view; onTick just formats the string and posts it under the
     * key extra_data.
     */
    class CountdownCallback implements CallbackTask.Callback {
        private long startTime;
        public CountdownCallback(long startTime){
            this.startTime = startTime;
        }

        @Override
        public void onTick() {
            String time = formatCountdown(this.startTime);
            Message msg = handler.obtainMessage(MSG_UPDATE_TIME);
            Bundle data = new Bundle();
            data.putSerializable("extra_data", time);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }

    /**
     * Runs once per inflated root and must come before initData, which uses the banner field. The
     * first-ad card and the ad-notice bar start hidden, and the card also starts disabled.
     */
    private void initViews(){
        rootView.findViewById(R.id.tvNoticeMore).setOnClickListener(this);

        rootView.findViewById(R.id.btnPowerManager).setOnClickListener(this);
        rootView.findViewById(R.id.btnPowerSupplyDistribution).setOnClickListener(this);
        rootView.findViewById(R.id.btnElectricalFire).setOnClickListener(this);
        rootView.findViewById(R.id.btnMenuAll).setOnClickListener(this);
        rootView.findViewById(R.id.btnDeviceInspect).setOnClickListener(this);
        rootView.findViewById(R.id.btnDeviceRepair).setOnClickListener(this);
        rootView.findViewById(R.id.btnDeviceArchives).setOnClickListener(this);
        rootView.findViewById(R.id.btnDeviceMaintenance).setOnClickListener(this);
        rootView.findViewById(R.id.btnDeviceService).setOnClickListener(this);

        rootView.findViewById(R.id.viewFirstAd).setOnClickListener(this);
        rootView.findViewById(R.id.viewFirstAd).setEnabled(false);
        rootView.findViewById(R.id.viewFirstAd).setVisibility(View.GONE);
        rootView.findViewById(R.id.tvFirstAdShowImmediately).setVisibility(View.GONE);
        adNoticeView = rootView.findViewById(R.id.viewAdNotice);
        adNoticeView.setVisibility(View.GONE);
        marqueeNotice = (CustomMarqueeTextView)rootView.findViewById(R.id.tvAdNotice);

        banner = (ConvenientBanner)rootView.findViewById(R.id.convenientBanner);
        firstAdTitle = (TextView)rootView.findViewById(R.id.tvFirstAdTitle);
        firstAdSubTitle = (TextView)rootView.findViewById(R.id.tvFirstAdSubTitle);
        firstAdTime = (TextView)rootView.findViewById(R.id.tvFirstAdTime);
        // Today's date string is parsed back into a timestamp only to format it with
        // EdenTimeHelper. A parse failure is printed and leaves the label unset.
        try {
            firstAdTime.setText(EdenTimeHelper.toTimeString(DateUtils.dateFormat.parse(DateUtils.getToday()).getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        firstAdContent = (TextView)rootView.findViewById(R.id.tvFirstAdContent);
        firstAdContentTime = (TextView)rootView.findViewById(R.id.tvFirstAdContentTime);
        firstAdContentTime.setText(DateUtils.getToday());
        adListView = (ScrollViewListView)rootView.findViewById(R.id.listViewAd);
        adAdapter = new IndexAdAdapter(getActivity());
        adListView.setAdapter(adAdapter);
        adListView.setOnItemClickListener(new Index20170718AdClickListener(this));
    }

    /**
     * Shows the cached banners at once, before any network result, and then always calls loadData.
     * If parsing throws, the error is reported through logCrash and banners keeps its previous
     * value, such as one set by restoreState.
     */
    private void initData() {
        String json = getPrefUtil().getString("key_cache_banners", "");
        if(StringUtils.isNotBlank(json)){
            try {
                banners = JSON.parseObject(json, new Index20170718BannerTypeReference(this));
            } catch (Exception e) {
                e.printStackTrace();
                this.logCrash("Fragment_Index_Prase_Banners", e);
            }
            if(banners != null && banners.size()>0){
                // Only the map keys are passed on, in the map's iteration order. A missing or
                // empty map leaves the banner without pages.
                String[] imageUrls = new String[banners.size()];
                int index = 0;
                for(String key : banners.keySet()){
                    imageUrls[index] = key;
                    index++;
                }
                showBanners(imageUrls);
            }
        }
        loadData();
    }

    /**
     * The request manager is created once and reused. Each call sends the banner and advert URLs
     * together, both tagged with the stored token as userSign, and the results arrive in
     * Index20170718DataCallback.
     */
    private void loadData() {
        if(bannerRequest == null){
            bannerRequest = new IntArrayRequestManager(getActivity(), new Index20170718DataCallback(this));
        }
        String token = getPrefUtil().getString("token", "");
        String bannerUrl = HttpUtil.appendParam(ApiUrls.BANNER_URL, "userSign", token);
        String advertUrl = HttpUtil.appendParam(ApiUrls.ADVER_URL, "userSign", token);
        bannerRequest.execute(new String[]{bannerUrl, advertUrl});
    }
    /**
     * One AlarmTask is created lazily, started on every onResume and cancelled in onDestroy.
     */
    private void loadNotices() {
        if(advertLoader == null){
            advertLoader = new AlarmTask(getActivity(), new Index20170718FirstAdCallback(this));
        }
        advertLoader.start();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);
        if(bundle.containsKey("key_notifies")){
            notifies = (IndexNotifies)bundle.getSerializable("key_notifies");
        }
        if(bundle.containsKey("key_cache_banners")){
            SerializableMap map = (SerializableMap) bundle.getSerializable("key_cache_banners");
            if(map != null) {
                banners = map.getMap();
            }
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        // The map is wrapped in SerializableMap because the Bundle stores it through
        // putSerializable. Null fields are not written.
        super.saveState(bundle);
        if(notifies != null){
            bundle.putSerializable("key_notifies", notifies);
        }
        if(banners != null){
            bundle.putSerializable("key_cache_banners", new SerializableMap(banners));
        }
    }

    @Override
    public void onClick(View v) {
        Map<String, Boolean> menuMap = null;
        try {
            String token = getPrefUtil().getString("token", "");
            menuMap = parseJsonRef(BFactoryHelper.getBFactory().getBean(CacheDao.class).getCache(token, UserCacheType.INITAPP_MENUOPEN).getCacheValue(), new Index20170718FlagMapTypeReference(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (v.getId()){
            case R.id.btnPowerManager:
                // A gated screen opens only when its key is present and its flag is true.
                if(menuMap != null && menuMap.containsKey(InitAppMenuOpenKeys.POWERMANAGER.getKey()) && menuMap.get(InitAppMenuOpenKeys.POWERMANAGER.getKey())){
                    startActivity(new Intent(getActivity(), PowerActivity.class));
                } else {
                    showToast("暂未开通");
                }
                break;
            case R.id.btnPowerSupplyDistribution:
                if(menuMap != null && menuMap.containsKey(InitAppMenuOpenKeys.POWERSUPPLY.getKey()) && menuMap.get(InitAppMenuOpenKeys.POWERSUPPLY.getKey())){
                    startActivity(new Intent(getActivity(), SupplyDistributionActivity.class));
                } else {
                    showToast("暂未开通");
                }
                break;
            case R.id.btnElectricalFire:
                if(menuMap != null && menuMap.containsKey(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey()) && menuMap.get(InitAppMenuOpenKeys.FIRE_ELECTRICALFIRE.getKey())){
                    startActivity(new Intent(getActivity(), ElectricalFireActivity.class));
                } else {
                    showToast("暂未开通");
                }
                break;
            // This button and the ones after it open their screens without checking the flags.
            case R.id.btnMenuAll:
                startActivity(new Intent(getActivity(), IndexMenuAllActivity.class));
                break;
            case R.id.btnDeviceInspect:
                startActivity(new Intent(getActivity(), NFCInspectActivity.class));
                break;
            case R.id.btnDeviceRepair:
                startActivity(new Intent(getActivity(), NFCDeviceRepairActivity.class));
                break;
            case R.id.btnDeviceArchives:
                startActivity(new Intent(getActivity(), DeviceLedgerActivity.class));
                break;
            case R.id.btnDeviceMaintenance:
                // Maintenance reuses the feedback upload screen and selects its mode with the
                // feedback type int.
                Intent uploadIntent = new Intent(getActivity(), DeviceFeedbackUploadActivity.class);
                uploadIntent.putExtra("extra_feedbackType", FeedbackType.DEVICE_MAINTENANCE.getTypeInt());
                startActivity(uploadIntent);
                break;
            case R.id.btnDeviceService:
                // Opens the shop URL in the web view screen with a title taken from resources.
                // Fragment_Mine passes the same extras.
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key_url", ApiUrls.SHOP_URL);
                bundle.putString("key_title", getString(R.string.index_menu_device_service));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // The first-ad card leads to the alarm center. initViews leaves it hidden and
            // disabled.
            case R.id.viewFirstAd:
                startActivity(new Intent(getActivity(), AlarmCenterActivity.class));
                break;
        }
        if(getActivity() instanceof MainActivity){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_index_20170718, container, false);
            initViews();
            initData();
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        if(bannerRequest != null){
            bannerRequest.cancel();
        }
        if(advertLoader != null){
            advertLoader.cancel();
        }
        if(countdown != null){
            countdown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(banners != null && banners.size()>0) {
            banner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(banners != null && banners.size()>0) {
            banner.startTurning(5000L);
        }
        // The date labels are refreshed on every resume so they follow the current day. The null
        // checks cover a resume before initViews has run.
        if(firstAdContentTime!=null){
            firstAdContentTime.setText(DateUtils.getToday());
        }
        if(firstAdTime!=null){
            try {
                firstAdTime.setText(EdenTimeHelper.toTimeString(DateUtils.dateFormat.parse(DateUtils.getToday()).getTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        loadNotices();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && adListView!=null){
        }
    }

}
