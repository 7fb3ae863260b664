/*
 * Lists the processed messages of one group handed over as extra_data, and lets the user reload,
 * clear or leave that group. Every pull or autoRefresh calls onRefresh, which runs one reused
 * ListRequestManager with MessagesProcessedLoader. The clear menu item confirms through
 * ClearConfirmListener, whose ClearTask deletes the group's records and triggers autoRefresh. Back
 * goes through exit, where DeleteGroupTask marks the group read and finishes with RESULT_OK in its
 * onLoaded. Helper classes read the package-private fields group, adapter, swipeLayout and
 * clearTask directly, so those fields must be set before any task runs.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.messageprocessed.adapter.ProcessedMessageAdapter;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.network.ListRequestManager;
import com.calratro.gdc.database.vo.MessageProcessedGroupVo;
import com.calratro.gdc.database.vo.MessageProcessedType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

public class MessagesProcessedActivity extends BaseCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * Package-private so ClearConfirmListener can store the manager it creates; read here to block
     * a second clear while one runs.
     */
    ListRequestManager clearTask;

    ImprovedSwipeLayout swipeLayout;

    private ListView listView;

    ProcessedMessageAdapter adapter;

    private ListRequestManager loadTask;

    /**
     * Group from the launching intent; its type selects the subtitle, the rows loaded and the
     * records cleared or marked read.
     */
    MessageProcessedGroupVo group;

    private ListRequestManager deleteTask;

    private void initData() {
        setTitle(R.string.title_activity_message_processed);
        if (getIntent().hasExtra("extra_data")) {
            group = (MessageProcessedGroupVo) getIntent().getSerializableExtra(
                    "extra_data");
            String title = null;
            // The five known types map to tab titles; any other type leaves the subtitle null.
            if (group.getType() == MessageProcessedType.ALARM) {
                title = getString(R.string.tab_menu_alarm_message_center_alarm);
            } else if (group.getType() == MessageProcessedType.REPAIR) {
                title = getString(R.string.tab_menu_alarm_message_center_repair);
            } else if (group.getType() == MessageProcessedType.UPKEEP) {
                title = getString(R.string.tab_menu_alarm_message_center_upkeep);
            } else if (group.getType() == MessageProcessedType.CHECK) {
                title = getString(R.string.tab_menu_alarm_message_center_check);
            } else if (group.getType() == MessageProcessedType.SYSTEM) {
                title = getString(R.string.tab_menu_alarm_message_center_system);
            }
            setToolbarSubtitle(title);
        } else {
            finish();
        }
        swipeLayout.autoRefresh();
    }

    private void loadData() {
        // Created on the first refresh and reused afterwards, so each refresh re-executes the same
        // manager and loader.
        if (null == loadTask) {
            loadTask = new ListRequestManager<>(
                    this,
                    new MessagesProcessedLoader(this)
            );
        }
        loadTask.execute();
    }

    @Override
    protected void exit() {
        // Reused like loadTask; repeated back presses execute the same manager again.
        if (null == deleteTask) {
            deleteTask = new ListRequestManager<>(
                    this,
                    new DeleteGroupTask(this)
            );
        }
        deleteTask.execute();
    }

    @Override
    protected void initToolbar(boolean useBack) {
        super.initToolbar(useBack);
        // Views are looked up here, inside initToolbar, so onCreate must call initToolbar before
        // initData, which calls swipeLayout.autoRefresh.
        swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        adapter = new ProcessedMessageAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes when a screen started with request code 1 reports RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            swipeLayout.autoRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; the screen closes only when DeleteGroupTask's onLoaded finishes it.
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android does not accept window features after
        // content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_messages_center);

        initToolbar(true);
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        /*
         * 通过getMenuInflater()方法得到MenuInflater对象，再调用它的inflate()方法就可以给当前活动创建菜单了
         * 第一个参数：用于指定我们通过哪一个资源文件来创建菜单
         * 第二个参数：用于指定我们的菜单项将添加到哪一个Menu对象当中。
         */
        getMenuInflater().inflate(R.menu.menu_messageclean, menu);
        // Returning true shows the inflated menu.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only managers already created are cancelled; both fields stay null until first used.
        if (loadTask != null) {
            loadTask.cancel();
        }
        if (clearTask != null) {
            clearTask.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ActionBar中创建的菜单项，被点击后会相应这里的onOptionsItemSelected()方法。
        boolean handled = false;
        if (item.getItemId() == R.id.action_clear) {
            // While a clear is running, the tap is consumed without opening another confirmation.
            if (clearTask != null && !clearTask.isIdle()) {
                handled = true;
            } else {
                String title = null;
                if (group.getType() == MessageProcessedType.ALARM) {
                    title = getString(R.string.tab_menu_alarm_message_center_alarm);
                } else if (group.getType() == MessageProcessedType.REPAIR) {
                    title = getString(R.string.tab_menu_alarm_message_center_repair);
                } else if (group.getType() == MessageProcessedType.UPKEEP) {
                    title = getString(R.string.tab_menu_alarm_message_center_upkeep);
                } else if (group.getType() == MessageProcessedType.CHECK) {
                    title = getString(R.string.tab_menu_alarm_message_center_check);
                } else if (group.getType() == MessageProcessedType.SYSTEM) {
                    title = getString(R.string.tab_menu_alarm_message_center_system);
                }
                // The question wraps the title in spaces only when it is not blank; with no title
                // it reads 确定要清空吗？.
                ViewUtil.showAlertWithCancel(
                        context,
                        new ClearConfirmListener(this),
                        "确定要清空"
                                + (StringUtils.isBlank(title) ? "" : " " + title + " ")
                                + "吗？"
                );
                handled = true;
            }
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
