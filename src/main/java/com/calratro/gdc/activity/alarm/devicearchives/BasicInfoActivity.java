/*
 * Loads one device's basic archive data from the server and shows it in read-only text fields,
 * with a spinner for the device state. onCreate sets the layout and binds the views in
 * initToolbar. initData then reads the device id and archive type from the Intent and starts the
 * load. The response is handled by BasicInfoCallback, which is given this activity, and showDetail
 * writes a DeviceDetailVo into the views. deviceState holds the last confirmed spinner position:
 * DeviceStateCallback moves it to the chosen position only when a state update succeeds, and
 * otherwise puts the spinner back on it.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

/**
 * 设备档案之--基础信息
 */
public class BasicInfoActivity extends BaseCompatActivity {

    /**
     * 设备名称
     */
    private TextView nameView;

    /**
     * 设备编号
     */
    private TextView idView;

    /**
     * 设备型号
     */
    private TextView modelView;

    /**
     * 设备种类
     */
    private TextView typeView;

    /**
     * 厂家名称
     */
    private TextView makerView;

    /**
     * 供应商
     */
    private TextView sellerView;

    /**
     * 购买时间
     */
    private TextView buyTimeView;

    /**
     * 购买方式
     */
    private TextView buyWayView;

    /**
     * 设备管理人
     */
    private TextView ownerView;

    /**
     * 所属机构
     */
    private TextView ownerOrgView;

    /**
     * 安装地点
     */
    private TextView siteView;

    /**
     * 设备位置
     */
    private TextView positionView;

    /**
     * 原始价值
     */
    private TextView originalValueView;

    /**
     * 净值
     */
    private TextView netValueView;

    /**
     * 折旧
     */
    private TextView discardView;

    /**
     * 剩余
     */
    private TextView surplusView;

    /**
     * 产品寿命
     */
    private TextView funcDayView;

    /***
     * 设备状态
     */
    private Spinner stateSpinner;

    /**
     * 加载设备信息服务
     */
    private SingleRequestManager loadRequest;

    /**
     * 设置设备状态服务
     */
    SingleRequestManager spareRequest;

    /**
     * 设备状态回调
     */
    DeviceStateCallback stateCallback;

    /**
     * 设备编号
     */
    String deviceId;

    /**
     * 档案类型
     */
    int archivesType;

    /**
     * 设备状态
     */
    int deviceState;

    /**
     * 无预警提示
     */
    View noDataView;

    /**
     * 数据视图
     */
    View dataView;

    /**
     * 显示设备基本信息
     */
    void showDetail(DeviceDetailVo vo) {
        // The id, original value, net value and discarded amount are objects that may be null, so
        // they are checked and shown as an empty string when null. The other getters go to setText
        // as they are.
        nameView.setText(vo.getSign());
        idView.setText(vo.getId() == null ? "" : vo.getId().toString());
        modelView.setText(vo.getModle());
        typeView.setText(vo.getKindValue());
        makerView.setText(vo.getMakerName());
        sellerView.setText(vo.getSellerName());
        // A blank purchase time is shown as "*" rather than as an empty field.
        if (StringUtils.isNotBlank(vo.getPurchaseTime())) {
            buyTimeView.setText(vo.getPurchaseTime());
        } else {
            buyTimeView.setText("*");
        }
        buyWayView.setText(vo.getPurchaseMethod());
        ownerView.setText(vo.getaManagerName());
        ownerOrgView.setText(vo.getOrgName());
        siteView.setText(vo.getInstallationSite());
        positionView.setText(vo.getPosition());
        originalValueView.setText(vo.getOriginalValue() == null ? "" : vo.getOriginalValue().toString());
        netValueView.setText(vo.getNetValue() == null ? "" : vo.getNetValue().toString());
        discardView.setText(vo.getDiscarded() == null ? "" : vo.getDiscarded().toString());
        // The surplus field is always set empty, whatever the response holds.
        surplusView.setText("");
        funcDayView.setText(vo.getFunc_day());
        // A new adapter is built from R.array.arr_device_state on every call, so each load resets
        // the spinner's entries before a position is chosen.
        ArrayAdapter<String> deviceStateChooseAdapter = new ArrayAdapter<String>(this, R.layout.spinner_text,
                getResources().getStringArray(R.array.arr_device_state));
        deviceStateChooseAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        stateSpinner.setAdapter(deviceStateChooseAdapter);
        // A state below 3 is used directly as the spinner position and stored as the confirmed
        // state; for example, 2 selects the third entry. A state of 3 or more falls back to
        // position 0 and state 0.
        if (vo.getDevice_state() < 3) {
            deviceState = vo.getDevice_state();
            stateSpinner.setSelection(vo.getDevice_state());
        } else {
            stateSpinner.setSelection(0);
            deviceState = 0;
        }
    }

    /**
     * 初始化数据并加载设备信息
     */
    private void initData() {
        setTitle(R.string.list_item_alarm_archives_basic_info);
        deviceId = getIntent().getStringExtra("extra_data");
        archivesType = getIntent().getIntExtra("extra_archivestype", 0);
        loadData(deviceId);
    }

    /**
     * 加载设备基础信息
     */
    private void loadData(String address) {
        // Each call builds a new manager with a new BasicInfoCallback and replaces the one from
        // any earlier call.
        loadRequest = new SingleRequestManager(this, new BasicInfoCallback(this));
        String requestUrl;
        // Patrol-point archives send the id as cardId to devicePatrol; other types send it as
        // deviceId to initApp.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            requestUrl = HttpUtil.appendParam(ApiUrls.basicInfoUrl("devicePatrol"), "cardId", address);
        } else {
            requestUrl = HttpUtil.appendParam(ApiUrls.basicInfoUrl("initApp"), "deviceId", address);
        }
        loadRequest.execute(requestUrl);
    }

    @Override
    protected void initToolbar(boolean homeAsUpEnabled) {
        // Views are found by id, so this must follow setContentView. The data area starts hidden
        // and the device-state row is made visible. Spinner selections go to
        // BasicInfoSpinnerListener, which is given this activity.
        super.initToolbar(homeAsUpEnabled);
        noDataView = findViewById(R.id.tvNoDataNotify);
        dataView = findViewById(R.id.viewData);
        dataView.setVisibility(View.GONE);
        findViewById(R.id.viewDeviceState).setVisibility(View.VISIBLE);
        nameView = (TextView) findViewById(R.id.tv_device_detail_name);
        idView = (TextView) findViewById(R.id.tv_device_detail_id);
        modelView = (TextView) findViewById(R.id.tv_device_detail_model);
        typeView = (TextView) findViewById(R.id.tv_device_detail_type);
        makerView = (TextView) findViewById(R.id.tv_device_detail_maker);
        sellerView = (TextView) findViewById(R.id.tv_device_detail_seller);
        buyTimeView = (TextView) findViewById(R.id.tv_device_detail_buyTime);
        buyWayView = (TextView) findViewById(R.id.tv_device_detail_buyWay);
        ownerView = (TextView) findViewById(R.id.tv_device_detail_owner);
        ownerOrgView = (TextView) findViewById(R.id.tv_device_detail_ownerOrg);
        siteView = (TextView) findViewById(R.id.tv_device_detail_site);
        positionView = (TextView) findViewById(R.id.tv_device_detail_position);
        originalValueView = (TextView) findViewById(R.id.tv_device_detail_oValue);
        netValueView = (TextView) findViewById(R.id.tv_device_detail_nValue);
        discardView = (TextView) findViewById(R.id.tv_device_detail_discard);
        surplusView = (TextView) findViewById(R.id.tv_device_detail_surplus);
        funcDayView = (TextView) findViewById(R.id.tv_device_detail_func_day);
        stateSpinner = (Spinner) findViewById(R.id.spinnerDeviceState);
        stateSpinner.setPrompt("请选择设备状态：");
        stateSpinner.setOnItemSelectedListener(new BasicInfoSpinnerListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_detail_base);
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        // loadRequest is set by initData during onCreate, so it already exists when the activity
        // is destroyed.
        loadRequest.cancel();
        super.onDestroy();
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so saved values replace what initData read. The saved position is
        // restored into deviceState only, not into the spinner itself.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("deviceId")) {
            deviceId = savedInstanceState.getString("deviceId");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
        }
        if (savedInstanceState.containsKey("currentTypePosition")) {
            deviceState = savedInstanceState.getInt("currentTypePosition");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A blank id, archive type 0 and state 0 are skipped. A restored activity therefore keeps
        // the Intent's values, or the default state 0, for them.
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
        if (deviceState != 0) {
            outState.putInt("currentTypePosition", deviceState);
        }

    }

    /**
     * 设备状态回调
     */
    class DeviceStateCallback implements TaskCallback {

        /**
         * The spinner position that the pending update asks for; it becomes deviceState only on
         * success.
         */
        private int selectedPosition;

        public DeviceStateCallback(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public void onFinished() {
            // Closes the progress indicator after any outcome.
            dismissProgress();
        }

        /**
         * Lets one callback instance be reused for each new choice instead of building another.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public void onResult(ResData data) {
            // On a non-zero code, or on any data other than "true", the spinner goes back to the
            // last confirmed deviceState. For example, if 0 is confirmed and the user picks 2 but
            // the server refuses, the spinner returns to 0 and deviceState stays 0.
            if (data.getResultCode() != 0) {
                showToast(data.getResultMessage());
                stateSpinner.setSelection(deviceState);
            } else {
                if ("true".equals(data.getData())) {
                    showToast("设备状态更新成功！");
                    deviceState = selectedPosition;
                } else {
                    stateSpinner.setSelection(deviceState);
                }
            }
        }

    }

}
