/*
 * Lists upkeep records for one device or card, with pull-to-refresh. initToolbar locates the swipe
 * layout, list and no-data view and sets this activity as refresh listener. initData reads the id
 * and archives type from the Intent and calls autoRefresh. Each refresh goes through loadRecords
 * to a single lazily built SingleRequestManager with an UpkeepRecordBakCallback. The more menu
 * item opens UpkeepRecordMoreActivity with the same two extras.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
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
public class UpkeepRecordActivity_bak extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Package-private, as are noDataView and adapter, so other classes in this package can use
	 * them; set in initToolbar.
	 */
	ImprovedSwipeLayout swipeLayout;
	View noDataView;
	private ListView listView;
	NotifiesAdapter adapter = null;
	/**
	 * Null until the first refresh, then reused; onDestroy therefore tests it before cancelling.
	 */
	private SingleRequestManager requestSender;
	private String extraData;//设备ID或卡号
	private int archivesType;//档案类型

	@Override
	public void onRefresh() {
        // Reads the fields when called, so a refresh after restoring state uses the restored
        // values.
        loadRecords(archivesType, extraData);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_device_upkeep_records);
		// initToolbar must come first, because initData calls autoRefresh on
		// swipeLayout.
		initToolbar(true);
		initData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds the action_more item; returning true lets the menu appear.
		getMenuInflater().inflate(R.menu.menu_more, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		if (requestSender != null) {
			requestSender.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		boolean result = false;
		// Only action_more is handled here; all other items go to the superclass.
		if (id == R.id.action_more) {
			Intent intent = new Intent(context, UpkeepRecordMoreActivity.class);
			// These are the keys UpkeepRecordMoreActivity reads in initData, so it loads the same
			// device or card.
			intent.putExtra("extra_data", extraData);
			intent.putExtra("extra_archivestype", archivesType);
			this.startActivity(intent);
			result = true;
		}else {
            result = super.onOptionsItemSelected(item);
        }
		return result;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The check is needed because onSaveInstanceState omits a blank id or a type of 0; then
		// the value read from the Intent stays. The id is kept under deviceId even when it is a
		// card id.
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
		if (archivesType != 0) {
			outState.putInt("extra_archivestype", archivesType);
		}
	}

    private void loadRecords(int archivesType, String code) {
		if (requestSender == null) {
			// The callback is fixed at creation and shared by every later refresh.
			requestSender = new SingleRequestManager(this, new UpkeepRecordBakCallback(this));
		}
        String url;
        // Example: a DEVICEPATROL type with code X requests the devicePatrol upkeep URL with
        // cardId=X; any other type requests the initApp URL with deviceId=X.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecUrl("devicePatrol"), "cardId", code);
        } else {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecUrl("initApp"), "deviceId", code);
        }
        this.requestSender.execute(url);
	}

	private void initData() {
		setTitle(R.string.list_item_alarm_archives_upkeep_record);
		this.extraData = getIntent().getStringExtra("extra_data");
        // 0 when the Intent has no such extra; extraData is null when extra_data is missing.
        this.archivesType = getIntent().getIntExtra("extra_archivestype", 0);
		// Runs only after both fields hold the values that a refresh will read.
		swipeLayout.autoRefresh();
	}

	@Override
	protected void initToolbar(boolean isBack) {
		super.initToolbar(isBack);
		swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new NotifiesAdapter(UpkeepRecordActivity_bak.this);
        listView.setAdapter(adapter);
	}
}
