/*
 * Receives the list that DeviceAdapter publishes after each filter pass.
 */
package com.calratro.gdc.adapter;

import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

public interface DevicesCallback {
    /**
     * 过滤后的设备信息
     * @param list 过滤后的设备信息
     */
    void onDevicesLoaded(List<DeviceVO> list);
}
