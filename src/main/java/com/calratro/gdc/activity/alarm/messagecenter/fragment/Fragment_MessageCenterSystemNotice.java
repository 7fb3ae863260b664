/*
 * Shows the paged list of system notices and keeps it current. The first onCreateView builds the
 * view, wires the adapter and the broadcast receiver, and runs a first refresh. Later refreshes
 * come from the swipe layout's listener, from becoming visible, and from system-type message
 * broadcasts. Every load goes through loadData, which reuses one SingleRequestManager and one
 * NoticeDataCallback, so the callback's load type decides whether a reply replaces or extends the
 * list.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.n;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter.SystemNoticeAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LoadDataType;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.IndexNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

public class Fragment_MessageCenterSystemNotice extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private View							rootView;
	private ImprovedSwipeLayout				swipeLayout;
	private ListView						listView;
	private SystemNoticeAdapter				adapter;
	private TextView						noDataText;
	private n loadMoreHelper;
	/**
	 * Created on the first load and reused after that; its loadType is overwritten before each
	 * request, so only one request may run at a time.
	 */
	private NoticeDataCallback			 	dataCallback;
	private SingleRequestManager			requestTask;
	private NoticeReceiver					receiver;
	
	// Lets the listener classes of this package start a load
	static void loadDataFor(Fragment_MessageCenterSystemNotice fragment, LoadDataType loadDataType) {
		fragment.loadData(loadDataType);
	}
	
	private void loadData(LoadDataType loadDataType) {
		// The first call has no request yet, so only later calls check for one in flight. A
		// refresh or load-more that arrives while a request runs is dropped rather than queued,
		// which keeps the shared loadType matched to the reply being handled.
		if (null == dataCallback) {
			dataCallback = new NoticeDataCallback();
		} else {
			if (null != requestTask && !requestTask.isIdle()) {
				return;
			}
		}
		dataCallback.setLoadType(loadDataType);
		if (null == requestTask) {
			requestTask = new SingleRequestManager(getActivity(), dataCallback);
		}
		String token = getPrefUtil().getString("token", "");
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("userSign", token));
		// Load-more asks the adapter for its next page and page size; anything else, including
		// REFRESH, restarts from the adapter's first page with getLimit() as the size.
		if (loadDataType == LoadDataType.LOADMORE) {
			params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.nextPage())));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getPageSize())));
		} else {
			params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.firstPage())));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getLimit())));
		}
		String url = HttpUtil.appendQuery(ApiUrls.NOTICE_URL, params);
		 requestTask.execute(url);
	}
	
	private void initViews() {
		noDataText = (TextView)rootView.findViewById(R.id.tvNoDataNotify);
		noDataText.setText("暂无系统公告");
		swipeLayout = (ImprovedSwipeLayout)rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(
				R.color.blue, R.color.nred, R.color.green);
		adapter = new SystemNoticeAdapter(getActivity());
		listView = (ListView)rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		
		//注册广播接收器，捕获后台消息推送
		try {
			// Listens only for the message action suffixed with the SYSTEM type; if registration
			// fails, the error is printed and the list still works without broadcast refreshes.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calratro.gdc.received.message.jpush_"+MessageType.SYSTEM.getType());
			receiver = new NoticeReceiver();
			getActivity().registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadMoreHelper = new n(swipeLayout);
		loadMoreHelper.a(new SystemNoticeRefreshListener(this));
		loadMoreHelper.a(new SystemNoticeLoadMoreListener(this));
		loadMoreHelper.a(true);
	}
	
	public void refresh() {
		swipeLayout.autoRefresh();
		onRefresh();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view destruction, so the views are built and the first refresh
		// runs only once; a later call just re-registers the receiver that onDestroyView removed.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_repair_upkeep, container, false);
			initViews();
			refresh();
		} else if (receiver != null) {
			getActivity().registerReceiver(receiver, new IntentFilter("com.calratro.gdc.received.message.jpush_"+MessageType.SYSTEM.getType()));
		}
		// A cached rootView may still be attached to its previous container, and Android will not
		// add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// unregisterReceiver throws if the receiver was never registered, for example when
		// registration in initViews failed, so the call is wrapped.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (requestTask != null) {
			requestTask.cancel();
		}
		super.onDestroyView();
	}
	
	@Override
    public void onRefresh() {
    	loadData(LoadDataType.REFRESH);
    }
    
    @Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView has built the list; the null checks skip that
		// case, and onCreateView then runs the first refresh itself.
		if( isVisibleToUser ){
			if (listView != null && adapter != null) {
				Log.e("onRefresh", "setUserVisibleHint");
				onRefresh();
			}
		}
	}

	private class NoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = "com.calratro.gdc.received.message.jpush_"+MessageType.SYSTEM.getType();
			if( action.equals(intent.getAction()) ){
				Fragment_MessageCenterSystemNotice.this.onRefresh();
			}
		}}
	
	class NoticeDataCallback implements TaskCallback {

		LoadDataType loadType;
		
		public void setLoadType(LoadDataType loadDataType){
			loadType = loadDataType;
		}
		
		@Override
		public void onResult(ResData resData) {
			// After a failed reply, a refresh empties the list and hides the empty-state text,
			// while a failed load-more keeps the rows already shown.
			if( resData.getResultCode() != 0 ){
				if( loadType == LoadDataType.REFRESH ){
					adapter.clearDatas();
					noDataText.setVisibility(View.GONE);
				}
				loadMoreHelper.a(false);
				return;
			}
			List<IndexNotifies> indexNotifiesList = parseJsonList(resData.getData(), IndexNotifies.class);
			if (null != indexNotifiesList && indexNotifiesList.size() > 0) {
				// Rows are sorted by IndexNotifies' own ordering; a refresh replaces the adapter's
				// rows and a load-more appends them.
				Collections.sort(indexNotifiesList);
				if( loadType == LoadDataType.REFRESH ){
					adapter.clearAndAppendData(indexNotifiesList);
					noDataText.setVisibility(View.GONE);
				} else {
					adapter.appendDatas(indexNotifiesList);
				}
			}else{
				// An empty page clears the list and shows the no-data text only on refresh; an
				// empty load-more leaves the list unchanged.
				if( loadType == LoadDataType.REFRESH ){
					noDataText.setVisibility(View.VISIBLE);
					adapter.clearDatas();
				}
			}
		}

		@Override
		public void onFinished() {
			loadMoreHelper.b();
			loadMoreHelper.c(true);
		}
	}
}
