/*
 * Shows a device's archive categories as a grid of nine single-colour tiles and lets the user open
 * each one or check whether the real-time monitoring system is installed. onCreate wires the
 * views, then initData reads the device id and archive type from the launching intent and starts a
 * refresh, and onRefresh rebuilds the tiles. Tile taps go to a DeviceArchivesGridItemClickListener
 * and the real-time button to a DeviceArchivesGridClickListener, both built with this activity.
 * checkSystemInstalled sends a request through a reused SingleRequestManager, and
 * SystemCheckCallback then toasts an error, opens RealTimeMonActivity, or shows a message dialog.
 */
package com.calratro.gdc.activity.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.deviceinspect.RealTimeMonActivity;
import com.calratro.gdc.adapter.DeviceArchivesAdapter;
import com.calratro.gdc.adapter.vo.DeviceArchivesGridVo;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.widget.dialog.TitleCancelDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

public class DeviceArchivesGridActivityV1 extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private GridView gridView;
    private DeviceArchivesAdapter gridAdapter;
    private Button realTimeButton;
    /**
     * Created on the first check and reused afterwards; its deviceId is overwritten before every
     * request.
     */
    private DeviceArchivesGridActivityV1.SystemCheckCallback systemCheckCallback;
    /**
     * Holds systemCheckCallback from its construction on, so every later request reports to that
     * one instance; it is cancelled in onDestroy.
     */
    private SingleRequestManager systemCheckPresenter;
    private TitleCancelDialog messageDialog3;
    //卡号信息
    String deviceId;
    //档案类型
    int archivesType;

    /**
     * Extends the base toolbar setup by looking up the swipe layout, grid and real-time button and
     * attaching their listeners; the adapter stays empty until a refresh.
     */
    @Override
    protected void initToolbar(boolean showUpEnable) {
        super.initToolbar(showUpEnable);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        gridAdapter = new DeviceArchivesAdapter(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new DeviceArchivesGridItemClickListener(this));
        realTimeButton = (Button) findViewById(R.id.btnRealTimeMon);
        realTimeButton.setOnClickListener(new DeviceArchivesGridClickListener(this));
    }

    private void initData() {
        setTitle(R.string.index_menu_device_archives);
        if(getIntent().hasExtra("key_title")){
            setToolbarSubtitle(getIntent().getStringExtra("key_title"));
        }
        // A missing "extra_data" extra leaves deviceId null, and a missing type falls back to 0.
        this.deviceId = getIntent().getStringExtra("extra_data");
        this.archivesType = getIntent().getIntExtra("extra_archivestype", 0); //未指定类型为0
        //不是设备巡检的，不显示
        if (archivesType == ArchivesType.DEVICEPATROL.getTypeInt()) {
            // Only the patrol type turns the button visible here; every other type leaves its
            // visibility as the layout sets it.
            realTimeButton.setVisibility(View.VISIBLE);
        }
        // Kicks off the swipe refresh; onRefresh is the sole caller of initMenuItems.
        swipeLayout.autoRefresh();
    }

    @Override
    public void onRefresh() {
        initMenuItems();
    }

    /**
     * Empties the adapter without a change notification, then appends the nine tiles in the order
     * they appear, each with an icon, a title from string resources and one hex colour.
     */
    private void initMenuItems() {
        gridAdapter.clearDatasNotNotify();
        // Colours are not unique per tile: "#1bc9e4" is used by both tile one and tile five.
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_basic_info,
                getString(R.string.list_item_alarm_archives_basic_info),"#1bc9e4"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic__alarm_archives_device_doc,
                getString(R.string.list_item_alarm_archives_device_doc),"#40d093"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_main_parts,
                getString(R.string.list_item_alarm_archives_main_parts),"#3ac4aa"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_repair_record,
                getString(R.string.list_item_alarm_archives_repair_record),"#f39800"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_upkeep_record,
                getString(R.string.list_item_alarm_archives_upkeep_record),"#1bc9e4"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_check_record,
                getString(R.string.list_item_alarm_archives_check_record),"#00a0e9"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_patrol_record,
                getString(R.string.list_item_alarm_archives_patrol_record),"#8f82bc"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_alarm_record,
                getString(R.string.list_item_alarm_archives_alarm_record),"#a84200"));
        gridAdapter.appendData(new DeviceArchivesGridVo(
                R.drawable.ic_alarm_archives_install_position,
                getString(R.string.list_item_alarm_archives_install_position),"#f5745f"));

        // Stops the refresh indicator; the tiles come from resources alone, so there is nothing
        // asynchronous to wait for.
        swipeLayout.setRefreshing(false);
    }

    /**
     * Package-private so code in this package can start the check. Each call sends a new request
     * through the same lazily built callback and manager.
     */
    final void checkSystemInstalled() {
//        checkSystemInstalled过程：
//        1、判断系统是否安装
//        2、未安装时提示信息
//        3、已安装时跳转到实时监测页面
        if (systemCheckCallback == null) {
            systemCheckCallback = new SystemCheckCallback();
        }
        // Refreshed on every call so the reply opens monitoring for the device that was current
        // when the request left.
        systemCheckCallback.setDeviceId(deviceId);
        if (null == systemCheckPresenter) {
            systemCheckPresenter = new SingleRequestManager(this, systemCheckCallback);
        }
        // An absent token is sent as an empty userSign value rather than being dropped from the
        // query.
        String userSign = getPrefs().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userSign", userSign));
        params.add(new BasicNameValuePair("cardId", deviceId));
        String url = HttpUtil.appendQuery(ApiUrls.IS_HAVE_SYSTEM_URL, params);
        // The busy indicator goes up before execute and comes down in
        // SystemCheckCallback.onFinished.
        showBusyById(R.string.load_ing);
        systemCheckPresenter.execute(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Follows supportRequestWindowFeature, because Android requires window features to be
        // requested before content is set.
        setContentView(R.layout.activity_device_archives_grid);
        // Must precede initData, which touches swipeLayout and realTimeButton.
        initToolbar(true);
        initData();
    }

    @Override
    protected void onDestroy() {
        if (systemCheckPresenter != null) {
            systemCheckPresenter.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoration happens after onCreate, so a bundled value replaces the intent value
        // initData just read; missing keys keep the intent value.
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
        // Blank ids and a zero type are skipped, so a restore can only bring back meaningful
        // values.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    class SystemCheckCallback implements TaskCallback {

        private String deviceId;

        @Override
        public void onFinished() {
            dismissProgress();
        }

        @Override
        public void onResult(ResData result) {
            // A nonzero code shows the returned message as a toast and ignores the data.
            if (result.getResultCode() != 0) {
                showToast(result.getResultMessage());
            } else if ("true".equals(result.getData())) {
                Intent intent = new Intent(DeviceArchivesGridActivityV1.this, RealTimeMonActivity.class);
                intent.putExtra("extra_data", deviceId);
                startActivity(intent);
            } else {
                messageDialog3 = showMessageOnlyDialog("\u5bf9\u4e0d\u8d77\uff0c\u60a8\u672a\u5b89\u88c5\u8be5\u7cfb\u7edf\u3002" +
                        "\u5982\u679c\u9700\u8981\u5bf9\u8bbe\u5907\u8fdb\u884c\u5b9e\u65f6\u76d1\u6d4b\uff0c\u8bf7\u8054\u7cfb400-555-0100");
            }
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

    }
}
