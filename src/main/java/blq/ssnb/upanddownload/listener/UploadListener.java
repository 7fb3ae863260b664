package blq.ssnb.upanddownload.listener;

/**
 * 上传回调，在主线程调用
 */
public abstract class UploadListener implements IListener {
}
