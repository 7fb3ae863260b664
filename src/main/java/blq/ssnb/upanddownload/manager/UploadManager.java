/*
 * Runs file uploads as tasks on a shared thread pool, storing each task's info in an upload
 * database and passing task events on to the listener held by that info. addTask tags and
 * registers a task, puts it in uploadTaskMap and queues it on the pool. Each listener callback
 * saves the info before posting a message, which the handler turns into a listener call.
 * FileUpAndDownManager.initContext must have run before construction.
 */
package blq.ssnb.upanddownload.manager;

import android.os.Handler;
import android.os.Message;

import blq.ssnb.upanddownload.db.UploadDb;
import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.UploadInfo;
import blq.ssnb.upanddownload.task.UploadTask;
import blq.ssnb.upanddownload.util.CallBackUIHandler;
import blq.ssnb.upanddownload.util.FileUtil;
import blq.ssnb.upanddownload.util.MyThreadPoolExecutor;
import blq.ssnb.upanddownload.util.TaskStatus;
import blq.ssnb.upanddownload.util.UploadSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadManager implements IListener {

    private static UploadManager manager;

    private MyThreadPoolExecutor threadPool = MyThreadPoolExecutor.DEFAULT_THREADPOOL;
    /**
     * Holds live tasks by tag. senMessage reads the listener from this map, so a tag must be
     * registered before any event for it is sent.
     */
    private Map<String, UploadTask> uploadTaskMap = Collections.synchronizedMap(new HashMap<String, UploadTask>());

    /**
     * WAITING has no case, so waiting messages reach no listener method. Returning true marks the
     * message as handled.
     */
    private CallBackUIHandler handler = new CallBackUIHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            CallBackUIHandler.MessageBean messageBean = (CallBackUIHandler.MessageBean) msg.obj;
            switch (messageBean.status) {
                case RUNNING:
                    messageBean.listener.onProgress(messageBean.taskTag, messageBean.progress);
                    break;
                case PAUSE:
                    messageBean.listener.onPause(messageBean.taskTag);
                    break;
                case FINISH:
                    messageBean.listener.onFinish(messageBean.taskTag);
                    break;
                case FAIL:
                    messageBean.listener.onFail(messageBean.taskTag, messageBean.error);
                    break;
                case CANCEL:
                    messageBean.listener.onCancel(messageBean.taskTag);
            }
            return true;
        }
    });

    private UploadDb uploadDb;
    private UploadSet uploadSet;
    private FileUtil fileUtil;

    /**
     * recovered runs last because it needs both uploadDb and fileUtil to be set.
     */
    private UploadManager() {
        uploadDb = new UploadDb(FileUpAndDownManager.getContext());
        uploadSet = UploadSet.singleton();
        fileUtil = new FileUtil();
        recovered();
    }

    /**
     * Returns false only when the info is WAITING or RUNNING and its tag already has a live task.
     * For example, PAUSE gives true, and RUNNING with no map entry also gives true.
     */
    private boolean canAddTask(UploadInfo info) {
        return (info.getStatus() != TaskStatus.WAITING.getStatus()
                && info.getStatus() != TaskStatus.RUNNING.getStatus())
                || uploadTaskMap.get(info.getTaskTag()) == null;
    }

    /**
     * Only a fresh tag is assigned; the directory and file name are kept as given. The returned
     * database row id is stored back on the info.
     */
    private String fistCreate(UploadInfo info) {
        String taskTag = randomTaskTag();

        info.setTaskTag(taskTag);

        info.setU_id(uploadDb.addTask(info));
        return taskTag;
    }

    private String randomTaskTag() {

        return System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
    }

    /**
     * The source-file check comes first, so any record whose file is gone becomes OVERDUE whatever
     * its status. Otherwise WAITING becomes NORMAL, RUNNING becomes PAUSE, and other states are
     * left as they are.
     */
    private void recovered() {
        List<UploadInfo> list = uploadDb.getAllTask();

        for (UploadInfo info : list) {
            if (!fileUtil.isFileExists(info.getFileDir(), info.getFileName())) {
                info.setStatus(TaskStatus.OVERDUE.getStatus());
                uploadDb.updateTask(info);
            } else if (info.getStatus() == TaskStatus.WAITING.getStatus()) {
                info.setStatus(TaskStatus.NORMAL.getStatus());
                uploadDb.updateTask(info);
            } else if (info.getStatus() == TaskStatus.RUNNING.getStatus()) {
                info.setStatus(TaskStatus.PAUSE.getStatus());
                uploadDb.updateTask(info);
            }
        }
    }

    /**
     * Takes the listener from the live task's info, so the tag must be present in uploadTaskMap
     * before this is called.
     */
    private void senMessage(TaskStatus status, String taskTag, String error, int progress) {
        CallBackUIHandler.MessageBean bean = new CallBackUIHandler.MessageBean();
        bean.status = status;
        bean.taskTag = taskTag;
        bean.listener = uploadTaskMap.get(taskTag).getInfo().getUploadListener();
        bean.progress = progress;
        bean.error = error;

        Message message = handler.obtainMessage();
        message.obj = bean;
        handler.sendMessage(message);
    }

    /**
     * Creates the instance with a double check under the class lock, and it is reached from
     * outside the package through FileUpAndDownManager.
     */
    protected static UploadManager singleton() {
        if (manager == null) {
            synchronized (UploadManager.class) {
                if (manager == null) {
                    manager = new UploadManager();
                }
            }
        }
        return manager;
    }

    /**
     * Saves the live task's current info. Every callback below calls this before posting its
     * message.
     */
    private void updateStatus(String taskTag) {
        UploadTask task = uploadTaskMap.get(taskTag);

        if (task != null) {
            uploadDb.updateTask(task.getInfo());
        } else {
            uploadTaskMap.remove(taskTag);
        }
    }


    /**
     * A tag that is null or only whitespace counts as new. An active existing tag is returned with
     * nothing started.
     */
    public String addTask(UploadInfo info) {
        String tag = info.getTaskTag();

        if (tag == null || tag.trim().isEmpty()) {
            tag = fistCreate(info);
        } else {
            if (!canAddTask(info)) {
                return tag;
            }
        }
        UploadTask task = new UploadTask(info, this);
        // The task is registered before onWaiting, because senMessage reads the listener from the
        // map.
        uploadTaskMap.put(tag, task);
        //这个阶段若是需要改变info的状态，需要单独调用senMessage
        info.setStatus(TaskStatus.WAITING.getStatus());
        // This runs after the status change, so WAITING is the state stored before the task is
        // queued.
        onWaiting(tag);
        threadPool.execute(task);
        return tag;
    }


    /**
     * Reads every stored upload record, whether or not it has a live task.
     */
    public List<UploadInfo> getTaskList() {

        return uploadDb.getAllTask();
    }


    /**
     * Each callback saves the info and then posts its status. onFinish posts progress 100, and the
     * callbacks other than onProgress post 0.
     */
    @Override
    public void onProgress(String taskTag, int progress) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING, taskTag, null, progress);
    }

    @Override
    public void onWaiting(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.WAITING, taskTag, null, 0);
    }

    @Override
    public void onStart(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING, taskTag, null, 0);
    }

    @Override
    public void onFinish(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.FINISH, taskTag, null, 100);
    }

    @Override
    public void onFail(String taskTag, String errorMsg) {
        updateStatus(taskTag);
        senMessage(TaskStatus.FAIL, taskTag, errorMsg, 0);
    }

    @Override
    public void onPause(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.PAUSE, taskTag, null, 0);
    }

    @Override
    public void onCancel(String taskTag) {
        updateStatus(taskTag);
        senMessage(TaskStatus.CANCEL, taskTag, null, 0);
    }
}
