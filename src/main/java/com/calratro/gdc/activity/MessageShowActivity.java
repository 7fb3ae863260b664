/*
 * Shows the messages of the single message group passed in the intent as extra_data, in a
 * swipe-to-refresh list. Each refresh runs a TypeNoticeLoader for the group's type with
 * MessageListCallback. The first load starts by calling autoRefresh on the swipe layout. Back runs
 * MessageShowTask through exit. The clear menu item asks for confirmation through
 * MessageDialogClickListener unless clearTask is running.
 */
package com.calratro.gdc.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.notice.TypeNoticeLoader;
import com.calratro.gdc.adapter.MessageShowAdapter;
import com.calratro.gdc.vo.commuData.MessageGroupVo;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

/**
 * 消息显示的界面.
 * 
 */
public class MessageShowActivity extends BaseCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

	ImprovedSwipeLayout swipeLayout;
	private ListView listView;

	MessageShowAdapter messageAdapter;
	private TypeNoticeLoader messageLoader;

	MessageGroupVo messageGroup;
	AsyncTask<Void, Void, Boolean> clearTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title feature is requested before setContentView, since window features must be
		// set before content is added.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_messages_show);

		// initToolbar must run before loadIntentData, which calls autoRefresh on the swipe layout
		// found in initToolbar.
		initToolbar(true);
		loadIntentData();
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		// Without extra_data the screen finishes and no load starts. A blank type name falls back
		// to the default message title.
		if (intent.hasExtra("extra_data")) {
			messageGroup = (MessageGroupVo) intent.getSerializableExtra("extra_data");
			setTitle(StringUtils.isBlank(messageGroup.getTypeName()) ? getString(R.string.title_activity_message)
					: messageGroup.getTypeName());
		} else {
			finish();
			return;
		}

		swipeLayout.autoRefresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the loader only if a refresh ever created it.
		if (messageLoader != null) {
			messageLoader.cancel();
		}
	}

	private void loadMessages() {
		// Created on the first refresh and reused afterwards, bound to the group type read in
		// loadIntentData.
		if (messageLoader == null) {
			messageLoader = new TypeNoticeLoader(this, messageGroup.getType(), new MessageListCallback(this));
		}
		messageLoader.startLoading();
	}

	@Override
	protected void exit() {
		AsyncTask<Void, Integer, Integer> scrollTopTask = new MessageShowTask(this);
		// Before Honeycomb execute is used; from Honeycomb on the task goes to the shared thread
		// pool so it can run alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			scrollTopTask.execute();
		} else {
			scrollTopTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void initToolbar(boolean isWebview) {
		super.initToolbar(isWebview);

		swipeLayout = (ImprovedSwipeLayout) findViewById(R.id.swipeLayout);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.blue, R.color.nred, R.color.green);

		messageAdapter = new MessageShowAdapter(this);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(messageAdapter);
	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; it runs exit's task instead.
		exit();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_messageclean, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = true;
		int itemId = item.getItemId();
		if (itemId == R.id.action_clear) {
			// While an earlier clear is still running the tap is ignored. Otherwise the
			// confirmation names the group type padded with spaces, or leaves it out when the name
			// is blank.
			if (clearTask != null && clearTask.getStatus() == AsyncTask.Status.RUNNING) {
				// A clear is already running.
			} else {
				ViewUtil.showAlertWithCancel(context, new MessageDialogClickListener(this),
						"确定要清空" + (StringUtils.isBlank(messageGroup.getTypeName()) ? "" : (" " + messageGroup.getTypeName() + " ")) + "吗？");
			}
		} else {
			// Any other item goes to the base class, and its result is returned.
			flag = super.onOptionsItemSelected(item);
		}

		return flag;
	}

	@Override
	public void onRefresh() {
		loadMessages();
	}

}
