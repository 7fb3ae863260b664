/*
 * Lists the rules-and-standards documents. onCreate sets the layout, then initToolbar wires the
 * swipe layout, list, DocAdapter and the click and long-click listeners, and initData triggers a
 * refresh. Each refresh calls loadData, which creates one DocRuleLoader reporting to a
 * DocResultCallback on first use and then starts a task. The listeners and callback work on this
 * activity's package-private fields, which stay null until initToolbar runs. onDestroy cancels any
 * loader tasks.
 */
package com.calratro.gdc.activity.allmenu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.allmenu.doc.DocRuleLoader;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.adapter.DocAdapter;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

public class RulesStandardsActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    ImprovedSwipeLayout swipeLayout;

    TextView emptyView;
    ListView listView;

    /**
     * Created in initToolbar and shared with the listeners and callback, which fill it and queue
     * downloads through it.
     */
    DocAdapter adapter = null;

    /**
     * Stays null until the first refresh, which is why onDestroy checks it.
     */
    private DocRuleLoader presenter;

    /**
     * Sets the title and starts the first load through the swipe layout's auto refresh; the loader
     * itself is only created in loadData.
     */
    private void initData() {
        setTitle(R.string.index_menu_other_rules_standards);
        swipeLayout.autoRefresh();
    }

    private void loadData() {
        // Reusing the loader keeps a single loader and callback across repeated refreshes.
        if (presenter == null)
            presenter = new DocRuleLoader(this, new DocResultCallback(this));
        presenter.startTask();
    }

    /**
     * This is the fallback DocItemClickListener uses when MuPDF cannot start; it lets the system
     * pick any activity that views "application/pdf".
     */
    protected Intent createPdfIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    @Override
    protected void initToolbar(boolean back) {
        super.initToolbar(back);

        swipeLayout = (ImprovedSwipeLayout) super.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        emptyView = (TextView) findViewById(R.id.tvNoDataNotify);
        emptyView.setText("暂无规程与标准文档");

        listView = (ListView) findViewById(R.id.listView);
        adapter = new DocAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new DocItemClickListener(this));
        listView.setOnItemLongClickListener(new DocItemLongClickListener(this));
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature is requested before setContentView, as Android requires.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_detail_doc);
        // initToolbar looks up swipeLayout and the list, so it must run after setContentView and
        // before initData uses swipeLayout.
        initToolbar(true);
        initData();
    }

    @Override
    public void onDestroy() {
        // The loader is still null if no refresh ever ran.
        if (presenter != null)
            presenter.cancelTasks();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Each swipe gesture starts a new task on the same loader.
        loadData();
    }
}
