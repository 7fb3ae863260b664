/*
 * Receives one ResData via onResult, then onFinished; a cancelled request gets only onFinished.
 */
package com.calratro.gdc.network;

import com.calratro.gdc.vo.ResData;

public interface TaskCallback {

    /**
     * 请求执行结束
     * <p>不管成功、异常或者取消执行，都将调用</p>
     */
    void onFinished();

    /**
     * 请求结果返回调用
     *
     * @param resData
     */
    void onResult(ResData resData);
}
