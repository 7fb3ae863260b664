/*
 * Receives a single ResData as soon as a request produces it.
 */
package com.calratro.gdc.network;

import com.calratro.gdc.vo.ResData;

public interface ResultCallback {

    /**
     * 单个请求结果返回调用
     *
     * @param resData
     */
    void onResult(ResData resData);
}
