/*
 * Shows the groups of processed messages and opens one group's detail screen on tap. Pulling or
 * autoRefresh calls onRefresh, which executes one reused ListRequestManager with GroupLoader.
 * GroupLoader fills adapter and stops refreshing through the package-private fields. The list
 * reloads when the detail screen, started with request code 1, returns RESULT_OK, as
 * DeleteGroupTask sets on leaving.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.messageprocessed.adapter.ProcessedGroupAdapter;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.network.ListRequestManager;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

public class MessagesProcessedGroupActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    ImprovedSwipeLayout swipeLayout;

    private ListView listView;

    ProcessedGroupAdapter adapter;

    private ListRequestManager loadTask;

    private void initData() {
        setTitle(R.string.title_activity_message_processed);
        swipeLayout.autoRefresh();
    }

    private void loadData() {
        // Created on the first refresh and executed again on each later one.
        if (null == loadTask) {
            loadTask = new ListRequestManager<>(
                    this,
                    new GroupLoader(this)
            );
        }
        loadTask.execute();
    }

    @Override
    protected void initToolbar(boolean useBack) {
        super.initToolbar(useBack);
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new ProcessedGroupAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        // Tapping a row goes to GroupItemClickListener, which starts the detail screen with
        // request code 1.
        listView.setOnItemClickListener(new GroupItemClickListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads groups after the detail screen has marked its group read and set RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            swipeLayout.autoRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; Android rejects window features requested afterwards.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messages_center);

        initToolbar(true);
        // Order matters: initToolbar assigns swipeLayout, which initData refreshes.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only if a refresh ever created the manager.
        if (loadTask != null) {
            loadTask.cancel();
        }
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
