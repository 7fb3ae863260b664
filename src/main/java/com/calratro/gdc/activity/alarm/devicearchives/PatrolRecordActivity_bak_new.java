/*
 * Shows the first batch of patrol records for a device on an SHSwipeRefreshLayout, with a menu
 * item that opens PatrolRecordMoreActivity. initToolbar passes the activity itself to the layout.
 * The overrides a and b turn state numbers into label text, and d runs the request through
 * loadData. initData calls d directly instead of starting an animation, so the first request is
 * built during onCreate. loadData runs the patrolRecUrl request on a lazily created
 * SingleRequestManager with PatrolRecordBakNewCallback, and onDestroy cancels it.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.NotifiesAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.scu.miomin.shswiperefresh.view.SHListView;

/**
 * 巡检记录<br>
 *
 */
public class PatrolRecordActivity_bak_new extends BaseCompatActivity implements SHSwipeRefreshLayout.a {

    SHSwipeRefreshLayout swipeLayout;
    /**
     * 无数据的提示控件
     */
    View noDataView;
    private SHListView listView;
    NotifiesAdapter adapter = null;
    /**
     * 数据请求对象
     */
    private SingleRequestManager loader;

    /**
     * 设备ID
     */
    private String deviceId;
    /**
     * 设备档案类型
     */
    private int archivesType;

    /**
     * The parameters shadow the fields, and d passes the current values. DEVICEPATROL types send
     * the id as cardId on the devicePatrol path; all other types send it as deviceId on the
     * initApp path.
     */
    private void loadData(int archivesType, String deviceId) {
        if (loader == null) {
            loader = new SingleRequestManager(this, new PatrolRecordBakNewCallback(this));
        }
        String url;
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.patrolRecUrl("devicePatrol"), "cardId", deviceId);
        } else {
            url = HttpUtil.appendParam(ApiUrls.patrolRecUrl("initApp"), "deviceId", deviceId);
        }
        //开始执行请求
        loader.execute(url);
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_patrol_record);
        // deviceId and archivesType must be set here, before the d call below, because d builds
        // the request URL from them straight away.
        deviceId = getIntent().getStringExtra("extra_data");
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        //首次加载直接请求数据
        d();
    }

    @Override
    protected void initToolbar(boolean isDefaultBgColor) {
        super.initToolbar(isDefaultBgColor);
        swipeLayout = (SHSwipeRefreshLayout) findViewById(R.id.swipeLayout);
        //设置下拉监听器
        swipeLayout.a(this);
        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (SHListView) findViewById(R.id.listView);
        //初始化适配器
        adapter = new NotifiesAdapter(this);
        listView.setAdapter(adapter);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        // Hands the current id and type to PatrolRecordMoreActivity under the extra names that
        // activity reads; any other item goes to the superclass.
        if (id == R.id.action_more) {
            //进入更多页面
            Intent intent = new Intent(context, PatrolRecordMoreActivity.class);
            intent.putExtra("extra_data", deviceId);
            intent.putExtra("extra_archivestype", archivesType);
            startActivity(intent);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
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
        // Blank ids and an archivesType of 0 are not written, so after restore the values read
        // from the intent stay in place.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        //设备档案类型
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    @Override
    public void a(float offset, int state) {
        switch (state) {
            case 1:          //下拉刷新
                swipeLayout.a("下拉刷新");
                break;
            case 2:          //松开刷新
                swipeLayout.a("松开刷新");
                break;
            case 3:          //正在刷新
                swipeLayout.a("正在刷新");
                break;
            default:
                break;
        }
    }

    @Override
    public void b(float offset, int state) {
        switch (state) {
            case 1:          //上拉加载
                swipeLayout.b("上拉加载");
                break;
            case 2:          //松开加载
                swipeLayout.b("松开加载");
                break;
            case 3:          //正在加载...
                swipeLayout.b("正在加载...");
                break;
            default:
                break;
        }
    }

    @Override
    public void d() {
        loadData(archivesType, deviceId);
    }

    @Override
    public void e() {

    }
}
