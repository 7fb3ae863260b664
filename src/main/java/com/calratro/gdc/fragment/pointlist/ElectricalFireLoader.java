/*
 * Loads "electricalFire" real-time monitoring data on a background AsyncTask in two stages. The
 * first request fetches the device list, filtered by any non-empty conditions. The second requests
 * each device's points, marks the first point as a group header carrying the device's name,
 * location and extend data, and overlays values found in CacheManager. Each device with points is
 * sent to the callback as a progress batch, and the final ResData holds the count of such devices.
 * Callbacks arrive in this order: onLoadStart, onPointsLoaded per batch, then onLoadResult and
 * onLoadEnd, or only onLoadEnd when cancelled.
 */
package com.calratro.gdc.fragment.pointlist;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.base.BaseRequestTask;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.ConditionsVo;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.PointVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class ElectricalFireLoader extends BaseRequestTask{

	private Context context;
	
	private PointListCallback callback;
	
	public ElectricalFireLoader(Context context, PointListCallback callback){
		this.context = context;
		this.callback = callback;
	}
	
	/**
	 * Only tasks started afterwards see the new callback, because each task copies the callback
	 * when it is created.
	 */
	public void setCallback(PointListCallback callback){
		this.callback = callback;
	}
	
	/**
	 * 查询实时监测的设备数据，包括点值信息
	 * @param conditionsVo
	 * @param allowCache 是否允许使用缓存
	 */
	public void loadPoints(ConditionsVo conditionsVo, boolean allowCache){
		// A non-cached load first cancels tasks already tracked. A cached load returns without
		// starting anything when canStart() reports false.
		if(!allowCache){
			cancel();
		} else {
			if(!canStart()){
				return;
			}
		}
		synchronized (ElectricalFireLoader.this){
			final int version = Build.VERSION.SDK_INT;
			ElectricalFireTask task = new ElectricalFireTask(conditionsVo, allowCache, callback);
			addTask(task);
			// From Honeycomb on, execute() runs tasks one at a time, so the thread-pool executor
			// is chosen to let loads run side by side.
			if(version < Build.VERSION_CODES.HONEYCOMB){
				task.execute();
			} else {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	private class ElectricalFireTask extends AsyncTask<Void, List<PointVO>, ResData>{
		
		private ConditionsVo conditionsVo;
		
		private boolean allowCache;
		
		private PointListCallback callback;
		
		public ElectricalFireTask(ConditionsVo conditionsVo, boolean allowCache, PointListCallback callback){
			this.conditionsVo = conditionsVo;
			this.allowCache = allowCache;
			this.callback = callback;
		}
		
		/**
		 * 内存查询点值缓存
		 * @param x
		 * @return
		 */
		private String lookupPointValue(final PointVO x){
			String v = "";
			try {
				CacheManager cache = BFactoryHelper.getBFactory().getBean(CacheManager.class);
				String key = 
					String.format(Locale.CHINA, "device_id%s_terminal_id%s_point_id%s", 
						(StringUtils.isBlank(x.getDevice_id())? "" : x.getDevice_id()),
						(StringUtils.isBlank(x.getTerminal_id())? "" : x.getTerminal_id()),
						x.getId().toString()
				);
				v = cache.get(key);
			} catch (Exception e){
				e.printStackTrace();
			}
			return v;
		}
		
		protected ResData queryPoints(Void... params){
			ResData result;
			if(!NetworkUtils.isNetworkAvailable(context)){
				result = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
			} else {
				List<BasicNameValuePair> conditions = new ArrayList<BasicNameValuePair>();
				// The conditions parameter is added only if at least one of the four filters is
				// non-empty; the third is a number and counts when it is above 0.
				if((conditionsVo.getFirstCondition() != null && conditionsVo.getFirstCondition().size() > 0)
						|| (conditionsVo.getSecondCondition() != null && conditionsVo.getSecondCondition().size() > 0)
						|| (conditionsVo.getThirdCondition() != null && conditionsVo.getThirdCondition() > 0)
						|| (conditionsVo.getFourthCondition() != null && conditionsVo.getFourthCondition().size() > 0)
						){
					conditions.add(new BasicNameValuePair("conditions", conditionsVo.toString()));
				}
				String token = getPreferences().getString("token", "");
				conditions.add(new BasicNameValuePair("userSign", token));
				String url = HttpUtil.appendQuery(ApiUrls.realTimeMonFirstUrl("electricalFire"), conditions);
				// 第1级加载，查询监测设备
				result = HttpUtil.getResData(url);
				// A failing first-stage ResData, or the 10001 no-network ResData, is returned
				// unchanged to onLoadResult.
				if(result.getResultCode() == 0){
					List<DeviceVO> devices = parseList(result.getData(), DeviceVO.class);
					int i = 0;
					if(devices != null && devices.size() > 0){
						// 第2级加载，逐个设备查询点值
						for(DeviceVO device : devices){
							List<PointVO> points;							
							url = HttpUtil.appendParam(ApiUrls.POINT_BY_D_URL, "deviceId", String.valueOf(device.getId()));
							if(allowCache){
								// Cached responses are kept for ten times CACHE_TIME_BASE.
								result = HttpUtil.getWithCache(url, ApiUrls.CACHE_TIME_BASE.intValue() * 10);
							} else {
								result = HttpUtil.getResData(url);
							}
							if(result.getResultCode() == 0){
								points = parseList(result.getData(), PointVO.class);
								if(points != null && points.size() > 0){
									// Counts only devices whose point request succeeded with a
									// non-empty list. A device that fails or has no points is
									// skipped silently.
									i++;
									PointVO pointVO = points.get(0);
									pointVO.setIsGroup(true); // 分组标示
									pointVO.setDevice_name(device.getDevice_name());
									pointVO.setDevice_location(device.getDevice_location());
									pointVO.setExtend(device.getExtend()); // 设备拓展
									String value;
									for(PointVO point : points){
										value = lookupPointValue(point);
										if(StringUtils.isNotBlank(value)){
											point.setPoint_value(value);
										}
									}
									publishProgress(points);
								}
							}
						}
					}
					// Replaces the last per-device result, so e.g. three devices with one empty
					// gives ResData("2") even if the last request failed.
					result = new ResData(String.valueOf(i));
				}
			}
			return result;
		}
		
		protected void deliverResult(ResData result){
			removeTask(this);
			callback.onLoadResult(result);
			callback.onLoadEnd();
		}
		
		@Override
		protected ResData doInBackground(Void... params) {
			return queryPoints(params);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// A cancelled task is untracked and gets onLoadEnd, but never onLoadResult.
			removeTask(this);
			callback.onLoadEnd();
		}

		@Override
		protected void onPostExecute(ResData result) {
			deliverResult(result);
		}

		/**
		 * Hands each device's points to the callback on the main thread.
		 */
		@Override
		protected void onProgressUpdate(List<PointVO>... values) {
			callback.onPointsLoaded(values[0]);
		}
		
		@Override
		protected void onPreExecute(){
			callback.onLoadStart();
		}
		
	}
	
}
