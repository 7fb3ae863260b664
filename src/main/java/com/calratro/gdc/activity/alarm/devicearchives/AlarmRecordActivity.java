/*
 * Shows the alarm records of one device, or of one patrol card, identified by the id and archive
 * type passed in the starting intent. A pull on the swipe layout runs either the initial load or
 * the alternate refresh request, and each result is parsed, sorted and put into the adapter.
 * submitNotify sends one record's id to a given url; on success it removes the record and
 * broadcasts the remaining count, and this activity listens for that same broadcast and reloads
 * its list. Four request managers are built lazily on first use, reused afterwards and cancelled
 * in onDestroy.
 */
package com.calratro.gdc.activity.alarm.devicearchives;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.AlarmAdapter;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 报警记录
 */
public class AlarmRecordActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private ImprovedSwipeLayout swipeLayout;
    private View noDataView;
    private ListView listView;

    private AlarmAdapter recordAdapter;
    /**
     * Created in initToolbar around the swipe layout; the load and refresh callbacks below report
     * each finished request to it through its a, b and c calls.
     */
    private n loadMoreHandler;

    /**
     * 设备档案项目类型
     */
    int archivesType;
    /**
     * Holds a device id, or a patrol card id when the archive type maps to DEVICEPATROL; it is
     * read from the intent's extra_data in initData.
     */
    String deviceId;

    /**
     * Each manager is created on first use and then reused, so it keeps the callback it was first
     * built with.
     */
    private SingleRequestManager archiveRequest;
    private SingleRequestManager archiveRefreshRequest;
    private SingleRequestManager notifyRequest;
    private SingleRequestManager videoRequest;

    /**
     * Shared with notifyRequest: that request keeps the first instance created, so later
     * submissions only swap the record this callback holds.
     */
    private NotifyRemoveCallback notifyCallback;

    /**
     * Starts false, so pulls run loadDeviceRecords. Only a finished ArchivesRefreshCallback sets
     * it to true, and from then on every pull runs refreshDeviceRecords instead; nothing here
     * resets it.
     */
    private boolean refreshing = false;

    /**
     * Shows no dialog itself: it broadcasts msgCount under key_msgcount with key_msgcount_new
     * fixed at 1. MessageReceiver below listens for this same action, so the broadcast also makes
     * this screen reload. Both values are stored as serializable Integers, which getIntExtra reads
     * back.
     */
    private void createFeedbackDialog(int msgCount) {
        Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_msgcount", msgCount);
        bundle.putSerializable("key_msgcount_new", 1);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    @SuppressWarnings("deprecation")
    void loadDeviceRecords(int archivesType, String deviceId) {
        if (archiveRequest == null) {
            archiveRequest = new SingleRequestManager(this, new ArchivesLoadCallback());
        }
        // When no token is stored, the empty-string default is still sent as userSign.
        SharedPreferences sharedPreferences = this.getPrefs().getSharedPreferences();
        String sign = sharedPreferences.getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userSign", sign));
        String url;
        // Example: an archive type that maps to DEVICEPATROL sends cardId set to the id, to the
        // devicePatrol record url. Every other type sends deviceId set to the id, to the initApp
        // url.
        ArchivesType recType = ArchivesType.getPointRecType(archivesType);
        if (recType == ArchivesType.DEVICEPATROL) {
            params.add(new BasicNameValuePair("cardId", deviceId));
            url = ApiUrls.alarmRecUrl("devicePatrol");
        } else {
            params.add(new BasicNameValuePair("deviceId", deviceId));
            url = ApiUrls.alarmRecUrl("initApp");
        }
        url = HttpUtil.appendQuery(url, params);
        archiveRequest.execute(url);
    }

    @SuppressWarnings("deprecation")
    void submitNotify(AlarmNotifies notifies, String url) {

        // A blank url skips everything, including the busy indicator, so no callback runs and
        // nothing needs dismissing.
        if (!StringUtils.isBlank(url)) {
            showBusy("正在提交，请稍候...");
            if (this.notifyCallback == null) {
                this.notifyCallback = new NotifyRemoveCallback(notifies);
            } else {
                // notifyRequest already holds this callback object, so the record is replaced on
                // it rather than by building a new callback.
                this.notifyCallback.setNotifies(notifies);
            }
            if (notifyRequest == null) {
                notifyRequest = new SingleRequestManager(this, this.notifyCallback);
            }
            List<BasicNameValuePair> params = new ArrayList<>();
            String sign = this.getPrefs().getString("token", "");

            params.add(new BasicNameValuePair("userSign", sign));
            params.add(new BasicNameValuePair("bugId", notifies.getId()));
            params.add(new BasicNameValuePair("type", String.valueOf(1)));
            url = HttpUtil.appendQuery(url, params);
            notifyRequest.execute(url);
        }
    }

    @SuppressWarnings("deprecation")
    void refreshDeviceRecords(int archivesType, String deviceId) {
        if (archiveRefreshRequest == null) {
            archiveRefreshRequest = new SingleRequestManager(this, new ArchivesRefreshCallback());
        }
        SharedPreferences sharedPreferences = this.getPrefs().getSharedPreferences();
        String sign = sharedPreferences.getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("userSign", sign));
        String url;
        ArchivesType recType = ArchivesType.getPointRecType(archivesType);
        if (recType == ArchivesType.DEVICEPATROL) {
            params.add(new BasicNameValuePair("cardId", deviceId));
            url = ApiUrls.alarmRecMoreUrl("devicePatrol");
        } else {
            params.add(new BasicNameValuePair("deviceId", deviceId));
            url = ApiUrls.alarmRecMoreUrl("initApp");
        }
        url = HttpUtil.appendQuery(url, params);
        archiveRefreshRequest.execute(url);
    }

    private void initData() {
        this.setTitle(R.string.list_item_alarm_archives_alarm_record);

        // These keys match the ones DeviceArchivesGridItemClickListener puts on the intent; a
        // missing archive type defaults to 0.
        this.deviceId = this.getIntent().getStringExtra("extra_data");
        this.archivesType = this.getIntent().getIntExtra("extra_archivestype", 0);
        // Must run after initToolbar, which assigns swipeLayout.
        this.swipeLayout.autoRefresh();
    }

    void loadVideo(String deviceId) {
        this.showBusyById(R.string.load_ing);
        if (videoRequest == null) {
            // Only the first call builds videoRequest, bound to an AlarmRecordVideoCallback for
            // this activity; the device id is added as a deviceId query parameter.
            this.videoRequest = new SingleRequestManager(this, new AlarmRecordVideoCallback(this));
        }
        String url = HttpUtil.appendParam(ApiUrls.JUMP_VIDEO_URL, "deviceId", deviceId);
        this.videoRequest.execute(url);
    }

    @Override
    protected void initToolbar(boolean withSubTitle) {
        super.initToolbar(withSubTitle);

        // The views are looked up only after super.initToolbar, on the layout set in onCreate.
        noDataView = this.findViewById(R.id.tvNoDataNotify);
        swipeLayout = (ImprovedSwipeLayout) this.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        //noinspection deprecation
        recordAdapter = new AlarmAdapter(this);
        // The archives and operation parts of each row are switched off for this screen.
        recordAdapter.setArchivesVisible(false);
        recordAdapter.setOperationVisible(false);
        listView = (ListView) this.findViewById(R.id.listView);
        listView.setAdapter(recordAdapter);
        // One swipe layout drives both pull-to-refresh and the load-more handler, which gets a
        // refresh listener and a load-more listener bound to this activity.
        loadMoreHandler = new n(swipeLayout);
        loadMoreHandler.a(new AlarmRecordRefreshListener(this));
        loadMoreHandler.a(new AlarmRecordLoadMoreListener(this));

        recordAdapter.setListener(new AlarmRecordItemClickListener(this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features that are
        // requested after content has been added.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_alarm_records);
        // initToolbar must run before initData, since initData uses swipeLayout.
        this.initToolbar(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
        messageReceiver = new MessageReceiver();
        // Registered before the first load, so a broadcast sent after a record is removed reaches
        // this screen; it stays registered until onDestroy.
        registerReceiver(messageReceiver, filter);
        this.initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no broadcast triggers a reload while the activity goes away.
        // After that, every request created so far is cancelled; managers that were never built
        // are still null and are skipped.
        unregisterReceiver(messageReceiver);
        super.onDestroy();
        if (archiveRequest != null) {
            archiveRequest.cancel();
        }
        if (archiveRefreshRequest != null) {
            archiveRefreshRequest.cancel();
        }
        if (notifyRequest != null) {
            notifyRequest.cancel();
        }
        if (videoRequest != null) {
            videoRequest.cancel();
        }
    }

    @Override
    public void onRefresh() {
        // Example: on the first pull refreshing is false, so loadDeviceRecords runs. After a
        // refresh request has finished, refreshing is true and every later pull takes this branch.
        if (refreshing) {
            refreshDeviceRecords(this.archivesType, this.deviceId);
        } else {
            loadDeviceRecords(this.archivesType, this.deviceId);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so restored values replace the intent values for later loads. The
        // id is saved under the key deviceId, not under the intent's extra_data.
        if (savedInstanceState.containsKey("deviceId")) {
            this.deviceId = savedInstanceState.getString("deviceId");
        }
        if (savedInstanceState.containsKey("extra_archivestype")) {
            this.archivesType = savedInstanceState.getInt("extra_archivestype");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
        // A type of 0 is not saved. The intent default is also 0, so a restore without this key
        // leaves the field unchanged.
        if (this.archivesType != 0) {
            outState.putInt("extra_archivestype", this.archivesType);
        }
    }

    /**
     * Handles the initial load and any reload started by MessageReceiver; on success it replaces
     * the whole list.
     */
    class ArchivesLoadCallback implements TaskCallback {
        public ArchivesLoadCallback() {
        }

        @Override
        public void onFinished() {
            loadMoreHandler.b();
        }

        @Override
        public void onResult(ResData resData) {
            // Result code 0 means success. Any other code clears the list, shows the server
            // message and hides the no-data view, which leaves an empty screen with no
            // placeholder.
            if (resData.getResultCode() == 0) {
                //noinspection unchecked
                List<AlarmNotifies> items = parseJsonArray(resData.getData(), AlarmNotifies.class);
                if (items != null && items.size() > 0) {
                    // The sort relies on AlarmNotifies being Comparable, and the display order
                    // comes from its compareTo.
                    Collections.sort(items);
                    recordAdapter.clearAndAppendData(items);
                    noDataView.setVisibility(View.GONE);
                    loadMoreHandler.a(true);
                } else {
                    // A null or empty list clears the rows and shows the no-data view.
                    recordAdapter.clearDatas();
                    noDataView.setVisibility(View.VISIBLE);
                    loadMoreHandler.a(false);
                }
            } else {
                recordAdapter.clearDatas();
                showToast(resData.getResultMessage());
                noDataView.setVisibility(View.GONE);
                loadMoreHandler.a(false);
            }

        }
    }

    /**
     * Handles the alternate request. On success it also replaces the whole list rather than
     * appending to it; on failure it keeps the current rows and only shows the message.
     */
    class ArchivesRefreshCallback implements TaskCallback {
        public ArchivesRefreshCallback() {
        }

        @Override
        public void onFinished() {
            // Set here, so every later pull in onRefresh takes the refresh path.
            refreshing = true;
            loadMoreHandler.b();
            loadMoreHandler.c(true);
        }

        @Override
        public void onResult(ResData resData) {
            if (resData.getResultCode() == 0) {
                //noinspection unchecked
                List<AlarmNotifies> items = parseJsonArray(resData.getData(), AlarmNotifies.class);
                if (items != null && items.size() > 0) {
                    Collections.sort(items);
                    recordAdapter.clearAndAppendData(items);
                } else {
                    recordAdapter.clearDatas();
                }
                loadMoreHandler.a(false);
            } else {
                showToast(resData.getResultMessage());
            }
        }
    }

    class NotifyRemoveCallback implements TaskCallback {
        AlarmNotifies notifies;

        public NotifyRemoveCallback(AlarmNotifies notifies) {
            this.notifies = notifies;
        }

        @Override
        public void onFinished() {
            AlarmRecordActivity.this.dismissProgress();
        }

        @Override
        public void onResult(ResData resData) {
            if (resData.getResultCode() == 0) {
                String status = resData.getData();
                // Success needs code 0 together with data that is exactly the string true; any
                // other data counts as a failed submission.
                if ("true".equals(status)) {
                    // Example: with 5 rows that include the record, the record is removed and 4 is
                    // broadcast. With 5 rows that lack it, 5 - 1 = 4 is broadcast and the rows
                    // stay.
                    if (recordAdapter.getDatas() != null && recordAdapter.getDatas().contains(notifies)) {
                        recordAdapter.removeData(notifies);
                        createFeedbackDialog(recordAdapter.getCount());
                    } else {
                        createFeedbackDialog(recordAdapter.getCount() - 1);
                    }
                } else {
                    showToast("提交失败!");
                }
            } else {
                showToast(resData.getResultMessage());
            }
        }

        public void setNotifies(AlarmNotifies notifies) {
            this.notifies = notifies;
        }
    }

    private MessageReceiver messageReceiver;

    /**
     * Reloads only when both extras are present and key_msgcount_new is above 0; the count value
     * itself is not used. Example: createFeedbackDialog(4) sends a new-count of 1, so
     * loadDeviceRecords runs with the current archive type and id.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(action)) {
                if (intent.hasExtra("key_msgcount")) {
                    int msgCount = intent.getIntExtra("key_msgcount", 0);
                    if (intent.hasExtra("key_msgcount_new")) {
                        int msgCountNew = intent.getIntExtra("key_msgcount_new", 0);
                        if (msgCountNew > 0) {
                            loadDeviceRecords(archivesType, deviceId);
                        }
                    }
                }
            }
        }
    }
}
