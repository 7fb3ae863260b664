/*
 * The navigation voice front end: it receives AMap navigation callbacks, queues the text to speak
 * and routes playback to one of two TtsPlayback engines. The iFlytek engine is used by default,
 * the system engine after switchEngine. onGetNavigationText queues text and posts textMessage to
 * the handler, while the route-replan callbacks only queue their notices. When the current engine
 * finishes an item it calls onSpeechFinished, which posts playMessage. Call init after
 * getInstance; release shuts down both engines and clears all three singletons.
 */
package com.calratro.gdc.activity.alarm.devicearchives.baidu.util;

import android.content.Context;
import android.os.Handler;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

import java.util.LinkedList;

public class TTSController implements AMapNaviListener, NaviTtsListener {
	
	private Context context;
	public enum TTSType { IFLYTTS, SYSTEMTTS }
	
	private SystemTtsController systemTts;
	private IflyTtsController iflyTts = null;
	/**
	 * The engine that reports finished items back here; it starts as the iFlytek controller.
	 */
	TtsPlayback current = null;
	/**
	 * Text waiting to be spoken; the navigation callbacks below fill it and stop clears it.
	 */
	LinkedList<String> pending = new LinkedList<String>();
	
	private final int playMessage = 1;
	private final int textMessage = 2;
	Handler handler = new TtsHandler(this);
	
	// 单例
	public static TTSController instance;
	/**
	 * The controller is built on the first call; later calls ignore the context argument.
	 */
	public static TTSController getInstance(Context context) {
		if (instance == null)
			instance = new TTSController(context);
		return instance;
	}
	
	// 构造
	private TTSController(Context context) {
		this.context = context.getApplicationContext();
		// Both engines are created up front, so switchEngine only swaps references.
		systemTts = SystemTtsController.getInstance(this.context);
		iflyTts = IflyTtsController.getInstance(this.context);
		current = iflyTts;
	}
	
	public void init() {
		if (systemTts != null)
			systemTts.init();
		if (iflyTts != null)
			iflyTts.init();
		// Registering this object lets the current engine's onSpeechFinished reach this
		// controller.
		current.setListener(this);
	}
	
	@Override
	public void onSpeechFinished(int code) {
		if (handler != null)
			handler.obtainMessage(playMessage).sendToTarget();
	}
	
	public void switchEngine(TTSType type) {
		// Any value other than SYSTEMTTS, including null, selects the iFlytek engine.
		if (type == TTSType.SYSTEMTTS)
			current = systemTts;
		else
			current = iflyTts;
		// The listener is registered again each time so the newly chosen engine reports back here.
		current.setListener(this);
	}
	
	public void stop() {
		// Stops both engines whatever the current one is, then drops the queued text.
		if (systemTts != null)
			systemTts.stop();
		if (iflyTts != null)
			iflyTts.stop();
		pending.clear();
	}

	public void release() {
		if (systemTts != null)
			systemTts.shutdown();
		if (iflyTts != null)
			iflyTts.shutdown();
		// After release, getInstance builds a new controller, which in turn creates new engine
		// singletons.
		instance = null;
	}
	
	@Override
	public void hideCross() {
	}

	@Override
	public void hideLaneInfo() {
	}

	@Override
	public void notifyParallelRoad(int arg0) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo trafficFacilityInfo) {
	}

	@Override
	@Deprecated
	public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int index) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// Only queues the notice; unlike onGetNavigationText, no message is posted here.
		if (pending != null)
			pending.addLast("路线规划失败");
	}

	@Override
	public void onCalculateRouteSuccess(int[] arg0) {
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {
	}

	@Override
	public void onGetNavigationText(String text) {
		// The main path for spoken prompts: append the text, then post textMessage to the handler.
		if (pending != null)
			pending.addLast(text);
		handler.obtainMessage(textMessage).sendToTarget();
	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onInitNaviSuccess() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {
	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {
	}

	@Override
	public void onPlayRing(int arg0) {
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		// Queues a notice that the road ahead is congested and the route is being replanned; no
		// message is posted.
		if (pending != null)
			pending.addLast("前方路线拥堵，路线重新规划");
	}

	@Override
	public void onReCalculateRouteForYaw() {
		// Queues a route-replanning notice after the vehicle leaves the route; no message is
		// posted.
		if (pending != null)
			pending.addLast("路线重新规划");
	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] arg0) {
	}

	@Override
	public void onStartNavi( int arg0) {
	}

	@Override
	public void onTrafficStatusUpdate() {
	}

	@Override
	public void showCross(AMapNaviCross arg0) {
	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo arg0) {
	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat arg0) {
	}
	
	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] arg0) {
	}
}
