/*
 * Shows the paged list of upkeep notices and lets the user mark one as processed. Loading goes
 * through loadData, which reuses one request manager and one UpkeepDataCallback; refreshes come
 * from the swipe layout, from becoming visible, and from upkeep-type message broadcasts. Marking
 * an item goes through submitTodo, whose single submitTask reports to two callbacks.
 * SubmitResultCallback updates the list and dismisses the progress, and ProcessedRecordCallback
 * records the item through MessageProcessedDao. Both callbacks are reused and pointed at the
 * current item before each submit.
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

import com.android.third.bcache.BFactoryHelper;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter.UpkeepAdapter;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.vo.MessageProcessedType;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.ResultCallback;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LoadDataType;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

public class Fragment_MessageCenterUpkeep extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	private View							rootView;
	private ImprovedSwipeLayout				swipeLayout;
	private ListView						listView;
	private UpkeepAdapter					adapter;
	private TextView						noDataText;
	private n loadMoreHelper;
	private UpkeepDataCallback 				dataCallback;
	private SingleRequestManager			requestTask;
	/**
	 * Kept separate from requestTask, so a submit and a page load each have their own manager and
	 * callbacks.
	 */
	private SingleRequestManager			submitTask;
	private SubmitResultCallback			submitCallback;
	private ProcessedRecordCallback			processedCallback;
	private UpkeepReceiver					receiver;
	
	// Lets the listener classes of this package start a load
	static void loadDataFor(Fragment_MessageCenterUpkeep fragment, LoadDataType loadDataType) {
		fragment.loadData(loadDataType);
	}
	
	// Lets the listener classes of this package submit an item
	static void submitTodoFor(Fragment_MessageCenterUpkeep fragment, Notifies notifies) {
		fragment.submitTodo(notifies);
	}
	
	private void loadData(LoadDataType loadDataType) {
		// The first call has no request yet, so only later calls check for one in flight. A load
		// that arrives while a request runs is dropped, which keeps the shared loadType matched to
		// the reply being handled.
		if (null == dataCallback) {
			dataCallback = new UpkeepDataCallback();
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
		// Load-more asks for the adapter's next page and page size, while a refresh restarts from
		// the first page with getLimit() as the size.
		if (loadDataType == LoadDataType.LOADMORE) {
			params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.nextPage())));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getPageSize())));
		} else {
			params.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.firstPage())));
			params.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getLimit())));
		}
		String url = HttpUtil.appendQuery(ApiUrls.CHANGE_URL, params);
		 requestTask.execute(url);
	}
	
	private void submitTodo(Notifies notifies) {
		// This loading message stays up until SubmitResultCallback.onFinished dismisses it.
		showLoadingMessage("正在提交，请稍候...");
		// Callbacks are created on the first submit and only re-pointed at the new item
		// afterwards, because submitTask, built once below, keeps the instances it was first
		// given.
		if (null == submitCallback) {
			submitCallback = new SubmitResultCallback(notifies);
		} else {
			submitCallback.setNotifies(notifies);
		}
		if( null == processedCallback ){
			processedCallback = new ProcessedRecordCallback(notifies);
		}else{
			processedCallback.setNotifies(notifies);
		}
		if (null == submitTask) {
			submitTask = new SingleRequestManager(getActivity(), submitCallback);
			submitTask.setResultCallback(processedCallback);
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String token = getPrefUtil().getString("token", "");
		params.add(new BasicNameValuePair("userSign", token));
		params.add(new BasicNameValuePair("todoId", notifies.getId()));
		params.add(new BasicNameValuePair("type", String.valueOf(2)));
		String url = HttpUtil.appendQuery(ApiUrls.TODO_P_URL, params);
		 submitTask.execute(url);
	}
	
	private void initViews() {
		noDataText = (TextView)rootView.findViewById(R.id.tvNoDataNotify);
		noDataText.setText("暂无保养记录");
		swipeLayout = (ImprovedSwipeLayout)rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(
				R.color.blue, R.color.nred, R.color.green);
		adapter = new UpkeepAdapter(getActivity());
		listView = (ListView)rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		adapter.setItemListener(new UpkeepProcessListener(this));
		
		//注册广播接收器，捕获后台消息推送
		try {
			// Listens only for the message action suffixed with the UPKEEP type; if registration
			// fails, the error is printed and the list still works without broadcast refreshes.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calratro.gdc.received.message.jpush_"+MessageType.UPKEEP.getType());
			receiver = new UpkeepReceiver();
			getActivity().registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		loadMoreHelper = new n(swipeLayout);
		loadMoreHelper.a(new UpkeepRefreshListener(this));
		loadMoreHelper.a(new UpkeepLoadMoreListener(this));
		loadMoreHelper.a(true);
	}
	
	public void refresh() {
		swipeLayout.autoRefresh();
		onRefresh();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView survives view destruction, so the views are built and the first refresh runs
		// only once; a later call just re-registers the receiver that onDestroyView removed.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_repair_upkeep, container, false);
			initViews();
			refresh();
		} else if (receiver != null) {
			getActivity().registerReceiver(receiver, new IntentFilter("com.calratro.gdc.received.message.jpush_"+MessageType.UPKEEP.getType()));
		}
		// A reused rootView may still sit in its old container, and Android will not add a view
		// that already has a parent.
		ViewGroup parent = (ViewGroup)rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// unregisterReceiver throws if the receiver was never registered, so the call is wrapped.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (requestTask != null) {
			requestTask.cancel();
		}
		// Both the page load and any pending submit are cancelled; the managers stay set and are
		// reused if the view is rebuilt.
		if (submitTask != null) {
			submitTask.cancel();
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
		// case, and onCreateView runs the first refresh itself.
		if( isVisibleToUser ){
			if (listView != null && adapter != null) {
				Log.e("onRefresh", "setUserVisibleHint");
				onRefresh();
			}
		}
	}

	private class UpkeepReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = "com.calratro.gdc.received.message.jpush_"+MessageType.UPKEEP.getType();
			if( action.equals(intent.getAction()) ){
				Fragment_MessageCenterUpkeep.this.onRefresh();
			}
		}}
	
	class UpkeepDataCallback implements TaskCallback {

		LoadDataType loadType;
		
		public void setLoadType(LoadDataType loadDataType){
			loadType = loadDataType;
		}
		
		@Override
		public void onResult(ResData resData) {
			// A failed reply shows the server message. On refresh it also empties the list and
			// hides the empty-state text, while a failed load-more keeps the rows.
			if( resData.getResultCode() != 0 ){
				showToast(resData.getResultMessage());
				if( loadType == LoadDataType.REFRESH ){
					adapter.clearDatas();
					noDataText.setVisibility(View.GONE);
				}
				loadMoreHelper.a(false);
				return;
			}
			List<Notifies> notifiesList = parseJsonList(resData.getData(), Notifies.class);
			if (null != notifiesList && notifiesList.size() > 0) {
				// Rows are sorted by Notifies' own ordering; a refresh replaces the adapter's rows
				// and a load-more appends them.
				Collections.sort(notifiesList);
				if( loadType == LoadDataType.REFRESH ){
					adapter.clearAndAppendData(notifiesList);
					noDataText.setVisibility(View.GONE);
				} else {
					adapter.appendDatas(notifiesList);
				}
			}else{
				// An empty page clears the list and shows the no-data text only on refresh; an
				// empty load-more changes nothing.
				if( loadType == LoadDataType.REFRESH ){
					adapter.clearDatas();
					noDataText.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onFinished() {
			loadMoreHelper.b();
			loadMoreHelper.c(true);
		}
	}
	
	class SubmitResultCallback implements TaskCallback {

		Notifies notifies;
		
		public SubmitResultCallback(Notifies value){
			notifies = value;
		}
		
		public void setNotifies(Notifies value){
			notifies = value;
		}
		
		@Override
		public void onResult(ResData resData) {
			// Success needs both result code 0 and the literal data "true". Code 0 with any other
			// data shows a failure toast, and a non-zero code shows the server message.
			if( resData.getResultCode() == 0 ){
				String data = resData.getData();
				if( "true".equals(data) ){
					try {
						// The row is dropped at once only if the adapter still holds it, and
						// refresh() then reloads the first page from the server; an exception here
						// is logged, not thrown.
						if( adapter.getDatas().contains(notifies) ){
							adapter.removeData(notifies);
						}
						refresh();
					} catch (Exception e) {
						e.printStackTrace();
						logCrash("Fragment_MessageCenterRepair", e);
					}
				}else{
					showToast("提交失败!");
				}
			} else {
				showToast(resData.getResultMessage());
			}
		}

		@Override
		public void onFinished() {
			// Dismisses the loading message that submitTodo showed.
			dismissProgress();
		}
		
	}
	
	class ProcessedRecordCallback implements ResultCallback {

		Notifies notifies;
		
		public ProcessedRecordCallback(Notifies value){
			notifies = value;
		}
		
		public void setNotifies(Notifies value){
			notifies = value;
		}
		
		@Override
		public void onResult(ResData resData) {
			// Uses the same success test as SubmitResultCallback, so the item is recorded only
			// when the server confirmed the submit.
			if( resData.getResultCode() == 0 ){
				String data = resData.getData();
				if( "true".equals(data) ){
					String token = getPrefUtil().getString("token", "");
					MessageProcessedDao dao = BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class);
					MessageProcessedType type = MessageProcessedType.UPKEEP;
					// The exists check comes first, so the same item is stored only once per
					// token, id and UPKEEP type, even if it is submitted twice.
					if( !dao.exists(token, notifies.getId(), type) ){
						dao.insert(token, type, notifies.getId(), 
								notifies.getTitle(), notifies.getContent(), notifies.getTime());
					}
				}
			}
		}
	}
}
