/*
 * Fetches a device's installation position and basic info in one two-request batch, then either
 * opens InstallPositionActivity with the results or reports an error through InstallCallback.
 * openInstallPosition reuses one static callback and one static IntArrayRequestManager across
 * calls. It refreshes the callback's context, device id, type and listener each time, and returns
 * silently while a batch is still running. The order of results matters: results[0] is the
 * position reply and results[1] the detail reply, matching the order of URLs passed to execute.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.gdc.activity.alarm.devicearchives.InstallPositionActivity;
import com.calratro.gdc.network.BatchCallback;
import com.calratro.gdc.network.IntArrayRequestManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ArchivesType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;

public class DeviceInstallHelper {
	
	/**
	 * Shared across calls; whether it is idle decides if a new request may start.
	 */
	private static IntArrayRequestManager installer;
	/**
	 * The manager is built with this exact instance and keeps it, so later calls update its fields
	 * in place instead of creating a new callback.
	 */
	private static InstallPositionCallback callback;

	/**
	 * Returns null for blank input or for any parse failure; the exception is printed, not
	 * rethrown, so callers must check for null.
	 */
	protected static <T> T parseJson(String json, Class<T> clazz) {
		T rt = null;
		if (StringUtils.isBlank(json))
			return rt;
		try {
			rt = JSONObject.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rt;
	}
	
	static class InstallPositionCallback implements BatchCallback {
		
		Context context;
		String deviceId;
		ArchivesType type;
		InstallCallback listener;
		
		public void setContext(Context context) {
			this.context = context;
		}
		
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
		
		public void setType(ArchivesType type) {
			this.type = type;
		}
		
		public void setListener(InstallCallback listener) {
			this.listener = listener;
		}
		
		public InstallPositionCallback(Context context, String deviceId, ArchivesType type, InstallCallback listener) {
			this.context = context;
			this.deviceId = deviceId;
			this.type = type;
			this.listener = listener;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onItemResult(ResData result) {
		}

		@Override
		public void onComplete(ResData[] results) {
			// results[0] answers the position URL and results[1] the basic-info URL, in the order
			// they were given to execute.
			final ResData data = results[0];
			if (data.getResultCode() == 0) {
				// Position data is usable only when it is non-blank and contains a comma; a value
				// such as "12" is reported as a failure.
				if (StringUtils.isNotBlank(data.getData()) && data.getData().contains(",")) {
					Intent intent = new Intent(context, InstallPositionActivity.class);
					intent.putExtra("extra_datas", data.getData());
					ResData itemData = results[1];
					// A failed or empty detail reply is not fatal: the activity still opens, just
					// without extra_data.
					if (itemData.getResultCode() == 0) {
						DeviceDetailVo vo = parseJson(itemData.getData(), DeviceDetailVo.class);
						if (vo != null && StringUtils.isNotBlank(vo.getInstallationSite()))
							intent.putExtra("extra_data", vo);
					}
					intent.putExtra("extra_deviceid", deviceId);
					intent.putExtra("extra_archivestype", type.getTypeInt());
					context.startActivity(intent);
				} else {
					listener.onError("位置信息获取失败！");
				}
			} else {
				// Code -7 gets a fixed "no location info" message; any other non-zero code passes
				// the server's own message to the listener.
				if (data.getResultCode() == -7)
					listener.onError("无位置信息！");
				else
					listener.onError(data.getResultMessage());
			}
		}

		@Override
		public void onFinished() {
		}
	}
	
	public static void openInstallPosition(Context context, String deviceId, ArchivesType type, InstallCallback listener) {
		// While a batch is still running, a new call is dropped and the listener is not told.
		if (installer != null && !installer.isIdle())
			return;
		if (callback == null)
			callback = new InstallPositionCallback(context, deviceId, type, listener);
		else {
			callback.setType(type);
			callback.setContext(context);
			callback.setDeviceId(deviceId);
			callback.setListener(listener);
		}
		if (installer == null)
			installer = new IntArrayRequestManager(context, callback);
		else {
			if (!installer.isIdle())
				return;
		}
		String u1 = "", u2 = "";
		// Patrol devices are addressed by cardId on the devicePatrol endpoints; every other type
		// uses deviceId on the initApp endpoints.
		if (type == ArchivesType.DEVICEPATROL) {
			u1 = HttpUtil.appendParam(ApiUrls.positionUrl("devicePatrol"), "cardId", deviceId);
			u2 = HttpUtil.appendParam(ApiUrls.basicInfoUrl("devicePatrol"), "cardId", deviceId);
		} else {
			u1 = HttpUtil.appendParam(ApiUrls.positionUrl("initApp"), "deviceId", deviceId);
			u2 = HttpUtil.appendParam(ApiUrls.basicInfoUrl("initApp"), "deviceId", deviceId);
		}
		Log.e("open_ins", u1);
		Log.e("open_ins", u2);
		installer.execute(new String[]{u1, u2});
	}
}
