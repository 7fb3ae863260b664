/*
 * Receives a point-list load's events on the main thread: start, one batch per device with points,
 * the final result, then end on every finish, including cancellation.
 */
package com.calratro.gdc.fragment.pointlist;

import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.PointVO;

import java.util.List;

public interface PointListCallback {

	/**
	 * 加载开始
	 */
	void onLoadStart();

	/**
	 * 加载结束，返回结果
	 * @param result
	 */
	void onLoadResult(ResData result);

	/**
	 * 某个设备已加载的点值数据
	 * @param data
	 */
	void onPointsLoaded(List<PointVO> data);

	/**
	 * 加载结束，包括取消、错误等
	 */
	void onLoadEnd();

}
