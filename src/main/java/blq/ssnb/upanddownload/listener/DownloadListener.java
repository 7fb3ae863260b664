package blq.ssnb.upanddownload.listener;

/**
 * 下载回调，在主线程调用
 */
public abstract class DownloadListener implements IListener {
}
