/*
 * Lists patrol records for a device using two requests, one for the first batch and one for more
 * records. initToolbar binds the views, the adapter and pageLoader, and initData then reads the
 * intent extras and starts the refresh animation. onRefresh picks a path by useSecondaryLoader.
 * When it is false, loadRecords sends patrolRecUrl through primaryLoader with
 * PatrolRecordFirstPageCallback. When it is true, loadMoreRecords sends patrolRecMoreUrl through
 * secondaryLoader with PatrolRecordNextPageCallback. Both loaders are created lazily, read the
 * shared deviceId and archivesType fields, and are cancelled in onDestroy.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.NotifiesAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/**
 * 巡检记录<br>
 *
 */
public class PatrolRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    /**
     * 无数据的提示控件
     */
    View noDataView;
    private ListView listView;
    NotifiesAdapter adapter = null;
    /**
     * 数据请求对象
     */
    private SingleRequestManager primaryLoader;
    private SingleRequestManager secondaryLoader;

    /**
     * Built with swipeLayout in initToolbar and given the two listener objects from this package.
     */
    n pageLoader;
    /**
     * 刷新时是否使用第二个请求
     */
    boolean useSecondaryLoader = false;

    /**
     * 设备ID
     */
    String deviceId;
    /**
     * 设备档案类型
     */
    int archivesType;

    /**
     * Package-private, so other classes in this package can call it. It uses the same endpoint
     * rule as loadMoreRecords: a type that getPointRecType maps to DEVICEPATROL uses the
     * devicePatrol path with the id as cardId, and any other type uses initApp with the id as
     * deviceId.
     */
    void loadRecords(int archivesType, String deviceId) {
        if (primaryLoader == null) {
            primaryLoader = new SingleRequestManager(this, new PatrolRecordFirstPageCallback(this));
        }
        String url;
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.patrolRecUrl("devicePatrol"), "cardId", deviceId);
        } else {
            url = HttpUtil.appendParam(ApiUrls.patrolRecUrl("initApp"), "deviceId", deviceId);
        }
        //开始执行请求
        primaryLoader.execute(url);
    }

    /**
     * Uses a second SingleRequestManager with its own callback, so first-batch responses and
     * more-records responses reach different handlers.
     */
    void loadMoreRecords(int archivesType, String deviceId) {
        if (secondaryLoader == null) {
            secondaryLoader = new SingleRequestManager(this, new PatrolRecordNextPageCallback(this));
        }
        String url;
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.patrolRecMoreUrl("devicePatrol"), "cardId", deviceId);
        } else {
            url = HttpUtil.appendParam(ApiUrls.patrolRecMoreUrl("initApp"), "deviceId", deviceId);
        }
        //开始执行请求
        secondaryLoader.execute(url);
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_patrol_record);
        deviceId = getIntent().getStringExtra("extra_data");
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        //首次加载显示刷新动画
        swipeLayout.autoRefresh();
    }

    @Override
    protected void initToolbar(boolean isDefaultBgColor) {
        super.initToolbar(isDefaultBgColor);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        //初始化适配器
        adapter = new NotifiesAdapter(this);
        listView.setAdapter(adapter);
        //初始化分页加载
        pageLoader = new n(swipeLayout);
        // pageLoader is built with swipeLayout just above, so it has to follow the swipeLayout
        // lookup, and it then receives the refresh and load-more listener objects.
        pageLoader.a(new PatrolRecordRefreshListener(this));
        pageLoader.a(new PatrolRecordLoadMoreListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_patrol_records);
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        // Each loader exists only if its load method ran at least once, so both need the null
        // check.
        if (primaryLoader != null) {
            primaryLoader.cancel();
        }
        if (secondaryLoader != null) {
            secondaryLoader.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (useSecondaryLoader) {
            loadMoreRecords(archivesType, deviceId);
        } else {
            loadRecords(archivesType, deviceId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("deviceId")) {
            deviceId = savedInstanceState.getString("deviceId");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        //设备档案类型
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

}
