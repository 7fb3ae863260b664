/*
 * Receives the result of each Alibaba Cloud OSS put and drives the one-at-a-time upload of the
 * adapter's media. A success drops the uploaded head item and uploads the next one. When the head
 * is null or the add entry with id -1, it calls submitFeedback instead. A failure shows a toast
 * and stops the chain. Both outcomes are posted with runOnUiThread before the adapter or dialogs
 * are touched.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;

/**
 * 上传文件到阿里云后的回调
 *
 */
class UploadCompletedCallback implements OSSCompletedCallback {
    final DeviceFeedbackUploadActivity activity;

    UploadCompletedCallback(final DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * Carries the upload outcome onto the UI thread, so the adapter and progress dialog are
     * changed only inside run.
     */
    class UploadResultRunnable implements Runnable {
        boolean success;

        public UploadResultRunnable(boolean success) {
            this.success = success;
        }

        @Override
        public void run() {
            if (success) {
                // Example with [A, B, add]: A succeeds and is removed, then B uploads. B succeeds
                // and is removed, and the head is now the add entry, so the feedback is submitted.
                // On failure nothing is removed, so a new submit starts again from the same item.
                activity.mediaAdapter.removeData(0);

                MultiMediaVo item = (MultiMediaVo) activity.mediaAdapter.getItem(0);
                if (item == null || item.getId() == -1) {
                    activity.submitFeedback();
                    activity.dismissProgress();
                } else {
                    activity.uploadPhoto(item.getMediaPath());
                }
            } else {
                activity.showToast("上传失败！");
                activity.dismissProgress();
            }
        }
    }

    public void onUploadFailure(PutObjectRequest request, ClientException clientException,
                                ServiceException serviceException) {
        if (clientException != null) {
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            Log.e("ErrorCode", serviceException.getErrorCode());
            Log.e("RequestId", serviceException.getRequestId());
            Log.e("HostId", serviceException.getHostId());
            Log.e("RawMessage", serviceException.getRawMessage());
        }

        // Error details are only logged; the UI sees just the failed outcome.
        activity.runOnUiThread(new UploadResultRunnable(false));
    }

    public void onUploadSuccess(PutObjectRequest request, PutObjectResult putObjectResult) {
        Log.d("PutObject", "UploadSuccess");
        Log.d("ETag", putObjectResult.getETag());
        Log.d("RequestId", putObjectResult.getRequestId());

        activity.runOnUiThread(new UploadResultRunnable(true));
    }

    @Override
    public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
        // Both overrides cast to the put-object types, so a request or result of any other type
        // would throw ClassCastException.
        onUploadFailure((PutObjectRequest) request, clientException, serviceException);
    }

    @Override
    public void onSuccess(OSSRequest request, OSSResult result) {
        onUploadSuccess((PutObjectRequest) request, (PutObjectResult) result);
    }
}
