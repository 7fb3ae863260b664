/*
 * Lists the documents attached to one device, with pull-to-refresh. The first view creation wires
 * up the swipe layout, the list adapter and the click and long-click listeners, then loads
 * documents for the device id from the arguments. Each refresh reloads with the same id.
 * DocListCallback writes results back into the package-visible views, and the listeners call
 * createPdfIntent, showToast and logCrash on this fragment.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.DocAdapter2;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.fragment.devicedetail.doc.DocCallback;
import com.calratro.gdc.fragment.devicedetail.doc.DocResLoader;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

public class Fragment_Device_Detail_Doc extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    ImprovedSwipeLayout swipeLayout;
    View noDataView;
    ListView listView;

    private DocResLoader docLoader;
    private String deviceId;
    DocAdapter2 adapter = null;

    /**
     * The loader and its callback are created on the first load and reused by every refresh, so
     * onDestroy has a single loader whose tasks it cancels.
     */
    private void loadDocs(String deviceId) {
        if (docLoader == null) {
            DocCallback callback = new DocListCallback(this);
            this.docLoader = new DocResLoader(getActivity(), callback);
        }
        this.docLoader.startLoad(ArchivesType.DEVICE, deviceId);
    }

    private void initViews() {
        swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

        noDataView = rootView.findViewById(R.id.tvNoDataNotify);
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new DocAdapter2(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DocItemClickListener(this));
        listView.setOnItemLongClickListener(new DocItemLongClickListener(this));
    }

    private void initData() {
        // Kept in a field because onRefresh and saveState need it after the first load.
        deviceId = String.valueOf(this.getArguments().getLong("deviceId"));
        this.loadDocs(deviceId);
    }

    /**
     * Builds a generic view intent typed application/pdf, so any installed app that handles PDFs
     * can open the file. DocItemClickListener uses it as the fallback when the built-in viewer
     * fails to start.
     */
    protected Intent createPdfIntent(Uri parse) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(parse, "application/pdf");
        return intent;
    }


    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        if (savedInstanceState.containsKey("deviceId")) {
            this.deviceId = savedInstanceState.getString("deviceId");
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        // Only a non-blank id is saved, so restoreState finds the key only when there was an id to
        // save.
        if (StringUtils.isNotBlank(this.deviceId)) {
            outState.putString("deviceId", this.deviceId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first load run once per fragment instance. A recreated view reuses the
        // cached one together with its list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_detail_doc, container, false);
            this.initViews();
            this.initData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (docLoader != null) {
            docLoader.cancelTasks();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        this.loadDocs(deviceId);
    }
}
