/*
 * Shows the upkeep records of one device in a list. The first view creation sets up a
 * NotifiesAdapter, reads the device id from the arguments and requests the CHANGE_REC_BY_D_URL
 * endpoint. UpkeepCallback later writes the parsed records, or the empty state, into the
 * package-visible views.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.adapter.NotifiesAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.constants.ApiUrls;

public class Fragment_Device_Detail_Upkeep extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    View noDataView;
    ListView listView;

    /**
     * Held so a request still in flight can be cancelled in onDestroy.
     */
    private SingleRequestManager requester;
    NotifiesAdapter adapter = null;

    private void loadRecords(String deviceId) {
        TaskCallback callback = new UpkeepCallback(this);
        requester = new SingleRequestManager(getActivity(), callback);
        // The device id goes into the deviceId query parameter of the CHANGE_REC_BY_D_URL address.
        String uri = HttpUtil.appendParam(ApiUrls.CHANGE_REC_BY_D_URL, "deviceId", deviceId);
        requester.execute(uri);
    }

    private void initViews() {
        noDataView = rootView.findViewById(R.id.tvNoDataNotify);
        listView = (ListView) rootView.findViewById(R.id.list_device_detail_upkeep);
        adapter = new NotifiesAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    private void initData() {
        // Arguments must be set. An absent deviceId key reads as 0, so "0" is requested.
        String deviceId = String.valueOf(this.getArguments().getLong("deviceId"));
        this.loadRecords(deviceId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_detail_upkeep, container, false);
            this.initViews();
            this.initData();
        }
        // The same view instance is returned on every call, so it is first detached from any
        // earlier container; a view may have only one parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (requester != null) {
            requester.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
