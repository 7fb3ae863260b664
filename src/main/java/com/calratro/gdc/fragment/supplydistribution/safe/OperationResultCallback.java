/*
 * Reports the outcome of an operation request to the user and dismisses the progress dialog when
 * the task finishes.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

/**
 * 操作结果回调
 */
class OperationResultCallback implements TaskCallback
{
    final Fragment_Safe_MonitorV1 fragment;
    OperationResultCallback(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onFinished()
    {
        fragment.dismissProgress();
    }
    @Override
    public void onResult(ResData resData)
    {
        if (resData.getResultCode() == 0)
        {
            // Only the exact string true counts as success and triggers a refresh; any other data,
            // null included, shows the failure message.
            if ("true".equals(resData.getData()))
            {
                fragment.showToast("您的操作已成功。请等待数据更新");
                fragment.onRefresh();
            }
            else
            {
                fragment.showToast("您的操作已失败。");
            }
        }
        else
        {
            fragment.showToast(resData.getResultMessage());
        }
    }
}
