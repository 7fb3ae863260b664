package com.calratro.gdc.activity.notice;

import com.calratro.gdc.vo.ResData;

/**
 * 任务回调接口
 */
public interface TaskCallback {

    /**
     * 任务返回
     */
    void onResult(ResData resData);

    /**
     * 返回结束，不管成功或者失败
     */
    void onComplete();

}
