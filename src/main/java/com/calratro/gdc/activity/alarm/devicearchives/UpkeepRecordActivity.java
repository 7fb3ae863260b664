/*
 * Lists upkeep records for one device or card, with pull-to-refresh and a load-more helper.
 * initToolbar finds the views and wires loadMoreHelper to a refresh listener and a load-more
 * listener; initData then reads the id and type from the Intent and calls autoRefresh. Two lazily
 * built SingleRequestManagers serve separate endpoints: requestSender on upkeepRecUrl and
 * pagedRequestSender on upkeepRecMoreUrl. onRefresh picks one of them according to usePagedLoad,
 * and onDestroy cancels both.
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
public class UpkeepRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    View noDataView;
    private ListView listView;
    NotifiesAdapter adapter = null;
    private SingleRequestManager requestSender;
    /**
     * Kept apart from requestSender so that each sender keeps its own callback; both are created
     * on first use.
     */
    private SingleRequestManager pagedRequestSender;
    /**
     * Package-private, unlike in the other record screens, so other classes in this package can
     * read these two fields.
     */
    String extraData;
    int archivesType;
    /* package */ com.chanven.lib.cptr.loadmore.n loadMoreHelper;
    /**
     * Starts false, so refreshes go to the plain loadRecords until something in the package sets
     * it.
     */
    boolean usePagedLoad = false;    //使用分页加载

    @Override
    public void onRefresh() {
        if (usePagedLoad) {
            loadRecordsPaged(archivesType, extraData);
        } else {
            loadRecords(archivesType, extraData);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, because Android throws if a window feature is requested
        // after the content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_upkeep_records);
        // Must come before initData, which uses swipeLayout.
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        if (requestSender != null) {
            requestSender.cancel();
        }
        // Each sender is checked on its own, because either may still be null if that kind of load
        // never ran.
        if (pagedRequestSender != null) {
            pagedRequestSender.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Keys are absent when onSaveInstanceState skipped a blank id or a type of 0; the Intent
        // values then remain.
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
        // A type of 0 is not saved, which matches the default used when reading the Intent.
        if (archivesType != 0) {
            outState.putInt("extra_archivestype", archivesType);
        }
    }

    private void loadRecords(int archivesType, String code) {
        if (requestSender == null) {
            requestSender = new SingleRequestManager(this, new UpkeepRecordRefreshCallback(this));
        }
        String url;
        // The archives type chooses both the endpoint segment and the parameter name: DEVICEPATROL
        // sends cardId on devicePatrol, and every other type sends deviceId on initApp.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecUrl("devicePatrol"), "cardId", code);
        } else {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecUrl("initApp"), "deviceId", code);
        }
        this.requestSender.execute(url);
    }

    // entry point for the load-more listener
    static void loadMoreRecords(UpkeepRecordActivity activity, int archivesType, String code) {
        // Uses the arguments it is given rather than the activity's fields, and reaches the
        // private paged loader from outside the instance.
        activity.loadRecordsPaged(archivesType, code);
    }

    private void loadRecordsPaged(int archivesType, String code) {
        if (pagedRequestSender == null) {
            pagedRequestSender = new SingleRequestManager(this, new UpkeepRecordLoadMoreCallback(this));
        }
        String url;
        // Same branching as loadRecords, but built from upkeepRecMoreUrl and sent through
        // pagedRequestSender.
        if (ArchivesType.getPointRecType(archivesType) == ArchivesType.DEVICEPATROL) {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecMoreUrl("devicePatrol"), "cardId", code);
        } else {
            url = HttpUtil.appendParam(ApiUrls.upkeepRecMoreUrl("initApp"), "deviceId", code);
        }
        this.pagedRequestSender.execute(url);
    }

    private void initData() {
        setTitle(R.string.list_item_alarm_archives_upkeep_record);
        this.extraData = getIntent().getStringExtra("extra_data");
        // Defaults to 0 when the launching Intent has no type extra.
        this.archivesType = getIntent().getIntExtra("extra_archivestype", 0);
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
        adapter = new NotifiesAdapter(UpkeepRecordActivity.this);
        listView.setAdapter(adapter);

        // load more
        loadMoreHelper = new com.chanven.lib.cptr.loadmore.n(swipeLayout);
        // The overloaded a is given the refresh listener first and the load-more listener second,
        // and each holds this activity.
        loadMoreHelper.a(new UpkeepRecordRefreshListener(this));
        loadMoreHelper.a(new UpkeepRecordLoadMoreListener(this));
    }
}
