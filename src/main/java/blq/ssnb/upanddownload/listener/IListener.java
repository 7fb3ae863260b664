package blq.ssnb.upanddownload.listener;

/**
 * 任务状态回调
 */
public interface IListener {
    void onWaiting(String taskTag);

    void onStart(String taskTag);

    void onProgress(String taskTag, int progress);

    void onPause(String taskTag);

    void onFinish(String taskTag);

    void onCancel(String taskTag);

    void onFail(String taskTag, String errorMsg);
}
