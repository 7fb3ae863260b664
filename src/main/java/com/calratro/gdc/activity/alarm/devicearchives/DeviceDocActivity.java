/*
 * Shows a pull-to-refresh list of documents for one device archive and opens them on tap. After
 * onCreate binds the views in initToolbar, initData reads the device id and archive type from the
 * intent and calls autoRefresh. The refresh listener onRefresh hands the point record type derived
 * from the archive type, plus the id, to a lazily created DocResLoader. Item click and long-click
 * listeners are given this activity, and createViewIntent builds the intent for showing a PDF. The
 * id and type are kept across recreation through the saved-instance bundle, and onDestroy cancels
 * the loader's tasks.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.DocAdapter2;
import com.calratro.gdc.fragment.devicedetail.doc.DocResLoader;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/**
 * 设备文档
 *
 */
public class DeviceDocActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImprovedSwipeLayout swipeLayout;
    //没有数据时显示
    View noDataView;
    DocAdapter2 adapter = null;
    ListView listView;
    private String deviceId;
    // 档案类型
    private int archivesType;
    /**
     * Made on the first refresh and reused afterwards; its callback holds this activity, and
     * onDestroy cancels its tasks.
     */
    private DocResLoader docLoader;

    @Override
    public void onRefresh() {
        loadDocs(archivesType, deviceId);
    }

    /**
     * No URL is built here, unlike the record and parts screens; the loader receives the point
     * record type itself together with the id.
     */
    private void loadDocs(int archivesType, String deviceId) {
        if (docLoader == null) {
            docLoader = new DocResLoader(this, new DeviceDocCallback(this));
        }
        //根据档案类型获取PointRecType，根据PointRecType执行相应的请求
        docLoader.startLoad(ArchivesType.getPointRecType(archivesType), deviceId);
    }

    @Override
    protected void initToolbar(boolean keyLongPress) {
        super.initToolbar(keyLongPress);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        noDataView = findViewById(R.id.tvNoDataNotify);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new DocAdapter2(this);
        listView.setAdapter(adapter);
        // Both listeners receive this activity, so a tapped or long-pressed document can reach its
        // adapter and createViewIntent.
        listView.setOnItemClickListener(new DeviceDocItemClickListener(this));
        listView.setOnItemLongClickListener(new DeviceDocItemLongClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_detail_doc);
        // initToolbar sets swipeLayout, which initData needs for autoRefresh.
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        if (docLoader != null) {
            docLoader.cancelTasks();
        }

        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys match onSaveInstanceState; restoring runs after onCreate, so saved values replace
        // the ones initData read from the intent.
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
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_device_doc);
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("extra_data");
        archivesType = intent.getIntExtra("extra_archivestype", 0);
        swipeLayout.autoRefresh();
    }

    /**
     * Returns an ACTION_VIEW intent typed application/pdf for the given URI, so the system
     * resolves it to an app that views PDFs; FLAG_ACTIVITY_NEW_TASK lets it be started from a
     * context outside an activity task.
     */
    protected Intent createViewIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }
}
