/*
 * Batch callback that fills the warning fragment's expandable list. onStart clears the adapter.
 * Each item result is parsed and appended on the UI thread as a labeled group chosen by its batch
 * position. onComplete expands every group when any child exists, and onFinished stops the spinner
 * 500 ms later.
 */
package com.calratro.gdc.fragment.supplydistribution.device;

import android.os.Handler;

import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.vo.LabeledList;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.Notifies;

import java.util.List;

/**
 * 设备告警数据回调函数
 */
class WarningDataCallback implements BatchCallback {
	
	final Fragment_Device_Warning warningFragment;
	
	WarningDataCallback(Fragment_Device_Warning warningFragment) {
		this.warningFragment = warningFragment;
	}
	
	@Override
	public void onStart() {
		warningFragment.warningAdapter.clearDatas();
	}

	@Override
	public void onItemResult(ResData resData) {
		List<Notifies> data = null;
		// A failed item still appends its group, with a null list.
		if (0 == resData.getResultCode()) {
			data = warningFragment.parseJsonList(resData.getData(), Notifies.class);
		}
		// The adapter change is posted to the activity's UI thread and carries the result's batch
		// position.
		warningFragment.getActivity().runOnUiThread(new WarningAppendRunnable(resData.getPosition(), data));
	}

	@Override
	public void onComplete(ResData[] results) {
		// Groups are expanded only when at least one child exists across all groups.
		if(warningFragment.warningAdapter.getAllChildrenCount() != 0) {
			for (int i = 0; i < warningFragment.warningAdapter.getGroupCount(); i++) {
				warningFragment.expandableList.expandGroup(i);
			}
		}
	}
	
	@Override
	public void onFinished() {
		new Handler().postDelayed(new WarningRefreshStop(this), 500);
	}
	
	/**
	 * 列表append任务
	 */
	class WarningAppendRunnable implements Runnable {
		
		int position;
		List<Notifies> notifyList;
		
		public WarningAppendRunnable(int position, List<Notifies> notifyList) {
			this.position = position;
			this.notifyList = notifyList;
		}

		@Override
		public void run() {
			// Position 0 becomes the 待检修 group; any other position becomes 待保养.
			if (0 == position) {
				warningFragment.warningAdapter.appendData(new LabeledList("待检修", notifyList));
			} else {
				warningFragment.warningAdapter.appendData(new LabeledList("待保养", notifyList));
			}
		}
	}
}
