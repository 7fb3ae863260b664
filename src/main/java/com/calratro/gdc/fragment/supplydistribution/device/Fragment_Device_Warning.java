package com.calratro.gdc.fragment.supplydistribution.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.calratro.gdc.R;
import com.calratro.gdc.adapter.WarningAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LabeledList;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;
import com.calratro.gdc.widget.VerticalSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 报警通知
 */
public class Fragment_Device_Warning extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {

	private View rootView;
	VerticalSwipeRefreshLayout swipeLayout;
	/**
	 * Created on the first loadData and reused for every later reload.
	 */
	private IntArrayRequestManager statusRequest;
	private SingleRequestManager submitRequest;
	/**
	 * A single instance reused for every submission; setTodo retargets it.
	 */
	private TodoSubmitCallback submitCallback;
	WarningAdapter warningAdapter = null;
	private RepairMessageReceiver messageReceiver;

	ExpandableListView expandableList;

	// 1.从视图中 获取组件
	// 2.设置组件的渲染数据
	// 3.设置组件点击事件
	private void initViews() {
		swipeLayout = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred,
				R.color.green);

		expandableList = (ExpandableListView) rootView.findViewById(R.id.exlist_device_state);
		warningAdapter = new WarningAdapter(getActivity());
		expandableList.setAdapter(warningAdapter);

		// 注册 监听事件
		warningAdapter.setListener(new WarningItemClickListener(this));
		try {
			// Listens for the repair push action only. A registration failure is printed, and the
			// receiver then stays unregistered.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calratro.gdc.received.message.jpush_"
					+ MessageType.REPAIR.getType());
			messageReceiver = new RepairMessageReceiver();
			getActivity().registerReceiver(messageReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求提醒数据
	 */
	public void loadData() {
		// 网络请求
		if (statusRequest == null) {
			statusRequest = new IntArrayRequestManager(getActivity(),
					new WarningDataCallback(this));
		}

		// The stored token, or an empty string, is appended to both URLs as userSign.
		String userSign = this.getPrefUtil().getString("token", "");

		String repair = ApiUrls
				.repairUrl("supplyPower");
		String change = ApiUrls
				.changeUrl("supplyPower");
		repair = HttpUtil.appendParam(repair, "userSign", userSign);
		change = HttpUtil.appendParam(change, "userSign", userSign);

		// The two URLs are paired by index with the values in the int array: 0 for repair and
		// ApiUrls.DAY * 2 for change.
		statusRequest.execute(new String[] { repair, change }, new int[] { 0,
				ApiUrls.DAY * 2 });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views and the first load are set up once per rootView; later calls only reattach it.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_device_state,
					container, false);

			// 加载视图
			initViews();
			// 加载数据
			loadData();
		}

		// rootView is detached from its previous parent, since a view can belong to only one
		// container.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		// 取消注册广播
		try {
			// Wrapped in try because the receiver may never have been registered, for example when
			// no view was created.
			getActivity().unregisterReceiver(messageReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (statusRequest != null) {
			statusRequest.cancel();
		}
		if (submitRequest != null) {
			submitRequest.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		loadData();

	}

	// 通知后 刷新 当前页面
	private class RepairMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads only for the repair push action, the same action the filter registered in
			// initViews.
			if (("com.calratro.gdc.received.message.jpush_" + MessageType.REPAIR
					.getType()).equals(intent.getAction())) {
				loadData();
			}
		}
	}

	/**
	 * 提交待办事项请求。
	 *
	 * @param type    操作类型
	 * @param curItem 待办事项实体
	 */
	void submitTodo(int type, Notifies curItem) {
		showLoadingMessage("正在提交，请稍候...");
		// submitRequest keeps the callback it was built with, so later submissions update that
		// same instance through setTodo instead of creating a new one.
		if (submitCallback == null) {
			submitCallback = new TodoSubmitCallback(type, curItem);
		} else {
			submitCallback.setTodo(type, curItem);
		}
		if (submitRequest == null) {
			submitRequest = new SingleRequestManager(
					getActivity(), submitCallback);
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String userSign = this.getPrefUtil().getString("token", "");
		params.add(new BasicNameValuePair("userSign", userSign));
		params.add(new BasicNameValuePair("todoId", curItem.getId()));
		params.add(new BasicNameValuePair("type", String.valueOf(type)));
		String url = HttpUtil.appendQuery(
				ApiUrls.TODO_P_URL,
				params);
		submitRequest.execute(url);
	}

	/**
	 * 待办事项提交请求回调。
	 */
	class TodoSubmitCallback implements TaskCallback {

		int type;
		Notifies notifies;

		public TodoSubmitCallback(int type, Notifies curItem) {
			this.type = type;
			this.notifies = curItem;
		}

		@Override
		public void onFinished() {
			Fragment_Device_Warning.this.dismissProgress();
		}

		public void setTodo(int type, Notifies curItem) {
			this.type = type;
			this.notifies = curItem;
		}

		@Override
		public void onResult(ResData result) {
			// Success needs result code 0 and data exactly "true". Any other data shows a failure
			// toast, and a non-zero code shows the server's message.
			if (result.getResultCode() == 0) {
				if ("true".equals(result.getData())) {

					try {
						// Removes the item from the first group whose list contains it (by equals)
						// and refreshes the list at once. The lists are then reloaded from the
						// server in any case.
						for (int i = 0; i < warningAdapter.getGroupCount(); i++) {
							if (((LabeledList) warningAdapter.getGroup(i))
									.getItems().contains(notifies)) {
								((LabeledList) warningAdapter.getGroup(i))
										.getItems().remove(notifies);
								warningAdapter.notifyDataSetChanged();
								break;
							}
						}

						loadData();

					} catch (Exception e) {
						e.printStackTrace();
						// An exception while updating the adapter or reloading is logged through
						// logCrash instead of escaping the callback.
						logCrash("Fragment_Device_Warning", e);
					}
				} else {
					showToast("提交失败!");
				}
			} else {
				showToast(result.getResultMessage());
			}
		}
	}
}
