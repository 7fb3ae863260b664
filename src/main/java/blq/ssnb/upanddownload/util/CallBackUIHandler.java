package blq.ssnb.upanddownload.util;

import android.os.Handler;
import android.os.Looper;

import blq.ssnb.upanddownload.listener.IListener;

/**
 * 把任务线程的回调转到主线程
 */
public class CallBackUIHandler extends Handler {

    public CallBackUIHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public static class MessageBean {
        public IListener listener;
        public String taskTag;
        public TaskStatus status;
        public int progress;
        public String error;
    }
}
