/*
 * Shows supply-power alarm and warning notices in a pull-to-refresh list, loading each page from
 * two endpoints at once and merging them. loadData builds one query (token, page number, page
 * size) and sends it to both URLs through a shared IntArrayRequestManager. AlarmLoadCallback then
 * tags alarm rows type 1 and warning rows type 2, sorts them, and either replaces or appends
 * adapter data depending on whether the load was a refresh or a load-more. Refreshes come from the
 * swipe layout, a tab reload, or broadcasts caught by AlarmReceiver. submitAlarm sends a row's
 * status change and, on success, removes the row and broadcasts the new count.
 */
package com.calratro.gdc.fragment.supplydistribution;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.chanven.lib.cptr.loadmore.n;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseTabActivity;
import com.calratro.gdc.adapter.AlarmAdapter;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.LoadDataType;
import com.calratro.gdc.vo.MessageType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.AlarmNotifies;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 报警提醒（供电）
 */
public class Fragment_Alarm4SupplyPower extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Inflated once and reused across onCreateView calls, so the views, adapter and receiver are
     * set up a single time.
     */
    private View rootView;

    // 广播接收器
    private AlarmReceiver receiver;

    // 下拉刷新控件
    private ImprovedSwipeLayout swipeLayout;
    // 加载更多的布局
    private n loadMoreLayout;

    // 列表控件
    private ListView listView;
    // 列表适配器
    private AlarmAdapter adapter;

    /**
     * Shown when a refresh returns no rows, and hidden when a refresh returns rows or fails.
     */
    private View emptyView;

    // 加载数据的任务
    private IntArrayRequestManager loadTask;
    /**
     * Created on the first load and reused; its loadType is overwritten before each request and
     * read when results arrive.
     */
    private AlarmLoadCallback loadCallback;

    // 提交数据的任务
    private SingleRequestManager submitTask;
    /**
     * Reused across submits; the row it acts on is swapped in before each request.
     */
    private AlarmSubmitCallback submitCallback;

    /**
     * Created lazily on the first openVideo call and cancelled in onDestroy.
     */
    private SingleRequestManager videoTask;

	/**
	 * 访问数据接口
	 */
	void loadData(LoadDataType loadType) {
		// The first call only creates the callback. Later calls return without doing anything
		// while the previous load task is still busy, so a refresh and a load-more cannot run at
		// the same time.
		if (loadCallback == null) {
			loadCallback = new AlarmLoadCallback();
		} else {
			if (loadTask != null && !loadTask.isIdle()) {  
				return;
			}
		}
		// Must be set before execute, because the callback uses it to choose between replacing and
		// appending rows.
		loadCallback.setLoadType(loadType);
		if (loadTask == null) {
			loadTask = new IntArrayRequestManager(getActivity(), loadCallback);
		}
		// An empty token is still sent when none is stored.
		String token = getPrefUtil().getString("token", "");
		List<BasicNameValuePair> datas = new ArrayList<BasicNameValuePair>();
		datas.add(new BasicNameValuePair("userSign", token));
		// Load-more asks for the adapter's next page with pageSize. Refresh restarts at firstPage
		// and asks for getLimit rows, which the callback later compares with the row count to
		// decide whether more pages follow.
		if (loadType == LoadDataType.LOADMORE) {
			datas.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.nextPage())));
			datas.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getPageSize())));
		} else {
			datas.add(new BasicNameValuePair("pageNum", String.valueOf(adapter.firstPage())));
			datas.add(new BasicNameValuePair("pageSize", String.valueOf(adapter.getLimit())));
		}
		// The same query goes to both endpoints; the callback treats result index 0 as alarms and
		// index 1 as warnings.
		String alarmUrl = HttpUtil.appendQuery(ApiUrls.alarmUrl("supplyPower"), datas);
		String warningUrl = HttpUtil.appendQuery(ApiUrls.warningUrl("supplyPower"), datas);
		loadTask.execute(new String[]{alarmUrl, warningUrl});
	}

	/**
	 * 提交数据
	 */
	void submitAlarm(AlarmNotifies notifies, String url) {
		// A blank URL is ignored without showing the loading message.
		if (!StringUtils.isBlank(url)) {
			showLoadingMessage("正在提交，请稍候...");
			// One callback serves every submit and is only retargeted at the row given here.
			if (submitCallback == null) {
				submitCallback = new AlarmSubmitCallback(notifies);
			} else {
				submitCallback.setNotifies(notifies);
			}
			if (submitTask == null)
				submitTask = new SingleRequestManager(getActivity(), submitCallback);

			List<BasicNameValuePair> datas = new ArrayList<BasicNameValuePair>();
			String token = getPrefUtil().getString("token", "");
			datas.add(new BasicNameValuePair("userSign", token));
			// bugId and type identify the row; type is the 1 or 2 set on it when the list was
			// loaded.
			datas.add(new BasicNameValuePair("bugId", notifies.getId()));
			datas.add(new BasicNameValuePair("type", String.valueOf(notifies.getType())));
			String newUrl = HttpUtil.appendQuery(url, datas);
			submitTask.execute(newUrl);
		}
	}

    /**
     * Shows the loading message and requests the video jump URL for one device; the reply goes to
     * AlarmPowerCallback, which is given this fragment. The task is built once and reused.
     */
    void openVideo(String deviceId) {
        showLoadingMessage(getString(R.string.load_ing));
        if (videoTask == null) {
            videoTask = new SingleRequestManager(getActivity(), new AlarmPowerCallback(this));
        }
        String url = ApiUrls.JUMP_VIDEO_URL;
        url = HttpUtil.appendParam(url, "deviceId", deviceId);
        videoTask.execute(url);
    }

	/**
	 * 发送报警消息广播
	 */
	private void sendAlarmBroadcast(int count) {
		// Uses the same action AlarmReceiver listens for, with key_msgcount_new set to 1, so this
		// fragment's own receiver also refreshes the list after a submit.
		Intent intent = new Intent("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
		Bundle bundle = new Bundle();
		bundle.putSerializable("key_msgcount", count);
		bundle.putSerializable("key_msgcount_new", 1);
		intent.putExtras(bundle);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Must run after rootView is inflated, since every lookup goes through it; the adapter is
	 * created here before any load calls its paging methods.
	 */
	private void initViews() {
		emptyView = rootView.findViewById(R.id.tvNoDataNotify);
		swipeLayout = (ImprovedSwipeLayout) rootView.findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

		// 列表控件
		adapter = new AlarmAdapter(getActivity());
		adapter.setArchivesVisible(false);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// The row listener gets this fragment so its buttons can call submitAlarm, openVideo and
		// startActivity.
		adapter.setListener(new AlarmItemClickListener(this));

		// 广播接收器
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline");
			// The second action is built from MessageType.ALARM's type, matching the check in
			// AlarmReceiver.
			filter.addAction("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType());
			receiver = new AlarmReceiver();
			getActivity().registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}

		/*** 下拉刷新加载更多 ***/

		loadMoreLayout = new n(swipeLayout);
		// 设置下拉刷新数据监听器
		loadMoreLayout.a(new PullRefreshListener(this));
		// 设置加载更多数据监听器
		loadMoreLayout.a(new LoadMoreListener(this));
	}

	/**
	 * Starts the swipe animation and issues a refresh load directly.
	 */
	public void initData() {
		swipeLayout.autoRefresh();// 自动加载
		this.onRefresh();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built, wired and first loaded only on the first call; later calls return the
		// cached view.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_alarm, container, false);
			initViews();

			FragmentActivity activity = getActivity();
			// The tab reload listener is registered only when the host is a BaseTabActivity.
			if (activity instanceof BaseTabActivity) {
				((BaseTabActivity) activity).addResumeListener(new TabRefreshListener(this));
			}

			initData();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent(); // 缓存的rootView需要判断是否已经被加过parent，
		if (parent != null) { // 如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误。
			parent.removeView(rootView);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// An unregister failure, such as for a receiver that was never registered, is only logged
		// so the rest of the teardown still runs.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Each task is cancelled only if it was ever created.
		if (loadTask != null)
			loadTask.cancel();
		if (submitTask != null)
			submitTask.cancel();
		if(videoTask != null)
			videoTask.cancel();
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// The swipe gesture, tab reloads, the pull listener and broadcasts all end up here, always
		// as a first-page REFRESH load.
		this.loadData(LoadDataType.REFRESH);
	}

	/*********
	 * 广播接受者，监听app实时刷新
	 **********/
	private class AlarmReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A count broadcast refreshes only when both extras are present and key_msgcount_new
			// is above zero. A push with the alarm action refreshes in every case.
			if ("com.calratro.gdc.service.MessageBroad.Alarm_Warning_Outline".equals(intent.getAction())) {
				if (intent.hasExtra("key_msgcount")) {
					@SuppressWarnings("unused")
					int count = intent.getIntExtra("key_msgcount", 0);
					if (intent.hasExtra("key_msgcount_new") && intent.getIntExtra("key_msgcount_new", 0) > 0) { // 消息有更新
						onRefresh();
					}
				}
			} else if (("com.calratro.gdc.received.message.jpush_" + MessageType.ALARM.getType())
					.equals(intent.getAction())) {
				onRefresh();
			}
		}
	}

	// 加载数据回调
	class AlarmLoadCallback implements BatchCallback {
		// 区别数据请求来源，是上拉刷新还是下拉加载更多
		LoadDataType loadType;

		public AlarmLoadCallback() {
		}

		public void setLoadType(LoadDataType loadType) {
			this.loadType = loadType;
		}
		@Override
		public void onStart() {
		}

		@Override
		public void onItemResult(ResData resItem) {
		}

		@Override
		public void onComplete(ResData[] resData) {
			// Reads exactly two results, so the request must always carry both URLs.
			ResData resData0 = resData[0];
			ResData resData1 = resData[1];
			// Failure means either code is 10001, or both codes are non-zero. With codes (0, 5),
			// the load does not fail here; it falls to the alarm-only branch below and shows the
			// alarm rows.
			if (resData0.getResultCode() == 10001 || resData1.getResultCode() == 10001 || 
					(resData0.getResultCode() != 0 && resData1.getResultCode() != 0)) {// 获取数据失败
				// A failed refresh clears the old rows and shows the first result's message; a
				// failed load-more keeps the rows already shown.
				if (loadType == LoadDataType.REFRESH) {
					adapter.clearDatas();
					showToast(resData0.getResultMessage());
					emptyView.setVisibility(View.GONE);
				}
				loadMoreLayout.a(false);
            } else if (resData0.getResultCode() == 0 && resData1.getResultCode() == 0) {
                List<AlarmNotifies> notifiesList = new ArrayList<AlarmNotifies>();
                // Rows are tagged by their result's position: 0 gives type 1 (alarm), 1 gives type
                // 2 (warning), and any other position leaves 0.
                for (ResData item: resData) {
                    List<AlarmNotifies> list = parseJsonList(item.getData(), AlarmNotifies.class);
                    if (null != list && list.size() > 0) {
                        int type = 0;
                        if (item.getPosition() == 0) {
                            //报警提醒
                            type = 1;
                        } else if (item.getPosition() == 1) {
                            //预警提醒
                            type = 2;
                        }
                        for (AlarmNotifies notifies: list) {
                            notifies.setType(type);
                            notifiesList.add(notifies);
                        }
                    }
                }
                if (notifiesList.size() > 0) {
                    // Rows from both sources are sorted together by AlarmNotifies' own ordering,
                    // not per source.
                    Collections.sort(notifiesList);
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(notifiesList);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(notifiesList);
                    }
                } else {
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // The merged count of both endpoints is compared with one page size. With getLimit
                // 20 and 15 merged rows, 20 > 15 and a gets false; with 20 or more rows it gets
                // true.
                if (loadType == LoadDataType.REFRESH) {
                    if (adapter.getLimit() > notifiesList.size()) {
                        loadMoreLayout.a(false);
                    } else {
                        loadMoreLayout.a(true);
                    }
                } else {
                    if (adapter.getPageSize() > notifiesList.size()) {
                        loadMoreLayout.a(false);
                    } else {
                        loadMoreLayout.a(true);
                    }
                }
            } else if (resData0.getResultCode() == 0) {
                List<AlarmNotifies> alarmNotifiesList = parseJsonList(resData0.getData(), AlarmNotifies.class);
                if (null != alarmNotifiesList && alarmNotifiesList.size() > 0) {
                    for (AlarmNotifies notifies: alarmNotifiesList) {
                        notifies.setType(1);
                    }
                }
                if (alarmNotifiesList != null && alarmNotifiesList.size() > 0) {// 有数据
                    Collections.sort(alarmNotifiesList);
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(alarmNotifiesList);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(alarmNotifiesList);
                    }
                } else {// 没有数据
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (loadType == LoadDataType.REFRESH) {
                    // A null parse result counts as a short page.
                    if (alarmNotifiesList == null || adapter.getLimit() > alarmNotifiesList.size()) {
                        loadMoreLayout.a(false);
                    } else {
                        loadMoreLayout.a(true);
                    }
                } else {
                    if (alarmNotifiesList == null || adapter.getPageSize() > alarmNotifiesList.size()) {
                        loadMoreLayout.a(false);
                    } else {
                        loadMoreLayout.a(true);
                    }
                }
            } else if (resData1.getResultCode() == 0) {
                List<AlarmNotifies> alarmNotifiesList = parseJsonList(resData1.getData(), AlarmNotifies.class);
                if (null != alarmNotifiesList && alarmNotifiesList.size() > 0) {
                    for (AlarmNotifies notifies: alarmNotifiesList) {
                        notifies.setType(2);
                    }
                }
                if (alarmNotifiesList != null && alarmNotifiesList.size() > 0) {// 有数据
                    Collections.sort(alarmNotifiesList);
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearAndAppendData(alarmNotifiesList);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        adapter.appendDatas(alarmNotifiesList);
                    }
                } else {// 没有数据
                    if (loadType == LoadDataType.REFRESH) {
                        adapter.clearDatas();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (loadType == LoadDataType.REFRESH) {
                    if (alarmNotifiesList == null || adapter.getLimit() > alarmNotifiesList.size()) {
                        loadMoreLayout.a(false);
                    } else {
                        loadMoreLayout.a(true);
                    }
                } else {
                    if (alarmNotifiesList == null || adapter.getPageSize() > alarmNotifiesList.size()) {
                        loadMoreLayout.a(false);
                    } else {
                        loadMoreLayout.a(true);
                    }
                }
            }
		}


		@Override
		public void onFinished() {
			loadMoreLayout.b();// 执行结束隐藏进度条
			loadMoreLayout.c(true);
		}
	}

	/**
	 * Handles the status-change reply for the row last passed to submitAlarm.
	 */
	class AlarmSubmitCallback implements TaskCallback {
		AlarmNotifies notifies;

		public AlarmSubmitCallback(AlarmNotifies notifies) {
			this.notifies = notifies;
		}

		@Override
		public void onResult(ResData resData) {
			if (resData.getResultCode() == 0) {
				// Success needs both result code 0 and data equal to the string "true"; anything
				// else shows a toast.
				if ("true".equals(resData.getData())) {
					// If the row is still listed, it is removed and the remaining count is
					// broadcast; otherwise the current count minus one is sent.
					if (adapter.getDatas() != null && adapter.getDatas().contains(notifies)) {
						adapter.removeData(notifies);
						// 发送广播
						sendAlarmBroadcast(adapter.getCount());
					} else {
						// 发送广播
						sendAlarmBroadcast(adapter.getCount() - 1);
					}
				} else {
					showToast("提交失败!");
				}
			} else {
				showToast(resData.getResultMessage());
			}
		}

		@Override
		public void onFinished() {
			// Closes the loading message opened by submitAlarm.
			dismissProgress();// 执行结束隐藏进度条
		}

		public void setNotifies(AlarmNotifies notifies) {
			this.notifies = notifies;
		}
	}

}
