/*
 * Shows the history notice list: a pull-to-refresh layout wraps a list view fed by a
 * MessageGroupAdapter, with item clicks handed to a MessageGroupItemClickListener. Loading happens
 * only through onRefresh to loadData, which reuses one MessageGroupLoader reporting to a
 * MessagesGroupCallback. A refresh is requested on create with no network check, and again when a
 * result for request code 1 comes back with RESULT_OK. The loader is cancelled in onDestroy.
 */
package com.calratro.gdc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.notice.MessageGroupLoader;
import com.calratro.gdc.adapter.MessageGroupAdapter;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/** 历史通告列表 */
public class MessagesGroupActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImprovedSwipeLayout swipeLayout;
    private ListView listView;
    MessageGroupAdapter adapter;
    /**
     * Created lazily on the first refresh and reused afterwards; null until then.
     */
    private MessageGroupLoader groupLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messages_center);
        initToolbar(true);
        // Depends on initToolbar having assigned swipeLayout first.
        initData();
    }

    private void initData() {
        this.setTitle(R.string.title_activity_history_message);
        swipeLayout.autoRefresh();
    }

    @Override
    protected void initToolbar(boolean showBack) {
        super.initToolbar(showBack);
        swipeLayout = (ImprovedSwipeLayout)this.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);
        adapter = new MessageGroupAdapter(this);
        listView = (ListView)this.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MessageGroupItemClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads; any other code, or a cancelled result,
        // leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            swipeLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no refresh ever started, so there is nothing to cancel.
        if(groupLoader != null){
            groupLoader.cancel();
        }
    }

    /** 加载历史通告 */
    private void loadData() {
        // Reusing a single loader keeps onDestroy able to cancel whatever load is running.
        if(groupLoader == null) {
            groupLoader = new MessageGroupLoader(this, new MessagesGroupCallback(this));
        }
        groupLoader.startLoading();
    }

    @Override
    public void onRefresh() {
        this.loadData();
    }

}
