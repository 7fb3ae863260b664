/*
 * Shows the extended list of upkeep records for one device or card, opened from
 * UpkeepRecordActivity_bak with extra_data and extra_archivestype. Views, refresh wiring and saved
 * state work as on that screen. Each refresh sends upkeepRecMoreUrl through a single lazily built
 * SingleRequestManager with an UpkeepRecordMoreCallback, and there is no options menu.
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

/**
 * 保养记录查询
 */
public class UpkeepRecordMoreActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImprovedSwipeLayout swipeLayout;
    View noDataView;
    private ListView listView;
    NotifiesAdapter adapter = null;
    /**
     * Created on the first refresh and reused; onDestroy tolerates null when no load ever ran.
     */
    private SingleRequestManager requestSender;
    private String extraData;//设备ID或卡号
    private int archivesType;//档案类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since Android throws once the content is set.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_upkeep_records);
		// initToolbar must run before initData, which needs swipeLayout.
		initToolbar(true);
		initData();
	}

	@Override
	public void onDestroy() {
		if (requestSender != null) {
			requestSender.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Absent keys mean the save step skipped a blank id or a type of 0, so the values from the
		// Intent remain.
		if (savedInstanceState.containsKey("deviceId")) {
            extraData = savedInstanceState.getString("deviceId");
		}
		if (savedInstanceState.containsKey("extra_archivestype")) {
            archivesType = savedInstanceState.getInt("extra_archivestype");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (StringUtils.isNotBlank(extraData)) {
			outState.putString("deviceId", extraData);
		}
		// Type 0 is left out, matching the default used when the Intent lacks the extra.
		if (archivesType != 0) {
			outState.putInt("extra_archivestype", archivesType);
		}
	}

	@Override
	public void onRefresh() {
        // Uses the current field values, which may have been restored after recreation.
        loadRecords(archivesType, extraData);
	}

    private void loadRecords(int archivesType, String code) {
        if (requestSender == null) {
            requestSender = new SingleRequestManager(this, new UpkeepRecordMoreCallback(this));
        }
        String url;
        // DEVICEPATROL sends the code as cardId on the devicePatrol URL; every other type sends it
        // as deviceId on the initApp URL, both built from upkeepRecMoreUrl.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecMoreUrl("devicePatrol"), "cardId", code);
        } else {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecMoreUrl("initApp"), "deviceId", code);
        }
        this.requestSender.execute(url);
    }

	private void initData() {
		setTitle(R.string.list_item_alarm_archives_upkeep_record);
        this.extraData = getIntent().getStringExtra("extra_data");
        // Defaults to 0 when the Intent has no type extra.
        this.archivesType = getIntent().getIntExtra("extra_archivestype", 0);
		// Called only after the id and type are set, so the first refresh reads them.
		swipeLayout.autoRefresh();
	}

	@Override
	protected void initToolbar(boolean isBack) {
		super.initToolbar(isBack);
		swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
		// Pull gestures on the layout now reach onRefresh.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new NotifiesAdapter(UpkeepRecordMoreActivity.this);
        listView.setAdapter(adapter);
	}
}
