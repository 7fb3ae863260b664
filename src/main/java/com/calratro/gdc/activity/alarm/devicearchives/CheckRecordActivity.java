/*
 * Lists a device's check records in a pull-to-refresh list and can instead request records from
 * the checkRecMoreUrl endpoint. initToolbar binds the views and sets up the load-more helper.
 * initData reads the device id and archive type and starts an automatic refresh. onRefresh then
 * sends the normal request or the more request depending on moreMode. Responses go to
 * CheckRecordListCallback and CheckRecordRefreshCallback, and each is given this activity.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.NotifiesAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

public class CheckRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * 下拉刷新控件
     */
    private ImprovedSwipeLayout swipeLayout;

    /**
     * 记录列表
     */
    private ListView listView;

    /**
     * 记录列表适配器
     */
    NotifiesAdapter adapter = null;

    /**
     * 无数据提示
     */
    View noDataView;

    /**
     * 下拉刷新服务类
     */
    private SingleRequestManager listRequest;

    /**
     * 加载更多服务类
     */
    private SingleRequestManager moreRequest;

    /**
     * 加载更多接口
     */
    com.chanven.lib.cptr.loadmore.n loadMoreHandler;

    /**
     * 设备编号
     */
    String deviceId;

    /**
     * 产品类型
     */
    int archivesType;

    /**
     * 更多模式标志量
     */
    boolean moreMode = false;

    /**
     * 加载检查记录
     */
    private void loadRecords(int archivesType, String extra_data) {
        // Created on first use, then reused for every refresh made while moreMode is off.
        if (listRequest == null) {
            listRequest = new SingleRequestManager(this, new CheckRecordListCallback(this));
        }
        String requestUrl;
        // Patrol-point archives send the id as cardId to devicePatrol; others send it as deviceId
        // to initApp. loadMoreRecords chooses between its endpoints the same way.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            requestUrl = HttpUtil.appendParam(ApiUrls.checkRecUrl("devicePatrol"), "cardId", extra_data);
        } else {
            requestUrl = HttpUtil.appendParam(ApiUrls.checkRecUrl("initApp"), "deviceId", extra_data);
        }
        listRequest.execute(requestUrl);
    }

    /**
     * 加载更多
     */
    void loadMoreRecords(int archivesType, String extra_data) {
        // Made only when a refresh runs with moreMode set, so it can still be null in onDestroy.
        if (moreRequest == null) {
            moreRequest = new SingleRequestManager(this, new CheckRecordRefreshCallback(this));
        }
        String requestUrl;
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            requestUrl = HttpUtil.appendParam(ApiUrls.checkRecMoreUrl("devicePatrol"), "cardId", extra_data);
        } else {
            requestUrl = HttpUtil.appendParam(ApiUrls.checkRecMoreUrl("initApp"), "deviceId", extra_data);
        }
        moreRequest.execute(requestUrl);
    }

    /**
     * 初始化数据并开始刷新
     */
    private void initData() {
        setTitle(R.string.list_item_alarm_archives_check_record);
        deviceId = getIntent().getStringExtra("extra_data");
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        // Must follow initToolbar, which makes this activity the refresh listener, and the two
        // reads above, because the refresh ends in onRefresh and uses deviceId and archivesType.
        swipeLayout.autoRefresh();
    }

    @Override
    protected void initToolbar(boolean homeAsUpEnabled) {
        super.initToolbar(homeAsUpEnabled);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new NotifiesAdapter(this);
        listView.setAdapter(adapter);
        // The helper is given the swipe layout, and both listeners registered on it are given this
        // activity.
        loadMoreHandler = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        loadMoreHandler.a(new CheckRecordRefreshListener(this));
        loadMoreHandler.a(new CheckRecordLoadMoreListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_check_records);
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        // Each manager is null-checked because it exists only after its request has been sent
        // once.
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (moreRequest != null) {
            moreRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // moreMode starts false, so the first automatic refresh loads the normal record list.
        if (moreMode) {
            loadMoreRecords(archivesType, deviceId);
        } else {
            loadRecords(archivesType, deviceId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so saved values replace those initData read from the Intent.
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
        // A blank id and archive type 0 are not saved, so the Intent's values stay in use after a
        // restore.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

}
