package com.calratro.gdc.network;

import com.calratro.gdc.vo.ResData;

/**
 * In the batch managers, onItemResult runs on the background thread once per item. onComplete and
 * onFinished run on the main thread.
 */
public interface BatchCallback {

    /**
     * 开始执行请求回调
     */
    void onStart();

    /**
     * 单个请求返回结果回调
     *
     * @param resData
     */
    void onItemResult(ResData resData);

    /**
     * 批量请求执行结束回调
     *
     * @param resData
     */
    void onComplete(final ResData[] resData);

    /**
     * 请求执行结束
     * <p>不管成功、异常或者取消执行，都将调用</p>
     */
    void onFinished();
}
