/*
 * Handles the reply to a point switch submission. onFinished dismisses the progress indicator, and
 * a nonzero code shows the server's message. On success, data "true" shows a success toast and
 * reloads the list through onRefresh, while any other data reports failure.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;

// 提交类型请求回调
class SubmitResultCallback implements TaskCallback {

    		final Fragment_Safe_Monitor fragment;

    		SubmitResultCallback(Fragment_Safe_Monitor fragment) {
    			this.fragment = fragment;
    		}

    		@Override
    		public void onFinished() {
    			fragment.dismissProgress();
    		}

    		@Override
    		public void onResult(ResData result) {
    			if (result.getResultCode() != 0) {
    				fragment.showToast(result.getResultMessage());
    			} else {
    				// Only the exact text "true" counts as success; null or "TRUE" is treated as a
    				// failure.
    				if ("true".equals(result.getData())) {
    					fragment.showToast("您的操作已成功。请等待数据更新");
    					fragment.onRefresh();
    				} else {
    					fragment.showToast("您的操作已失败。");
    				}
    			}
    		}

}
