/*
 * Runs file downloads as tasks on a shared thread pool, stores each task's info in a download
 * database, and passes task events on to the listener held by that info. addTask names and
 * registers a new download, keeps its task in downloadTaskMap by tag, and queues it on the pool.
 * The task receives this manager as its IListener. Each callback saves the info to the database
 * and then posts a message, and the handler turns that message into the matching listener call. On
 * construction, recovered rewrites stored WAITING, RUNNING and vanished FINISH records.
 * FileUpAndDownManager.initContext must have run before the singleton is built.
 */
package blq.ssnb.upanddownload.manager;

import android.os.Handler;
import android.os.Message;

import blq.ssnb.upanddownload.db.DownloadDb;
import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.DownloadInfo;
import blq.ssnb.upanddownload.task.DownloadTask;
import blq.ssnb.upanddownload.util.CallBackUIHandler;
import blq.ssnb.upanddownload.util.DownloadSet;
import blq.ssnb.upanddownload.util.FileUtil;
import blq.ssnb.upanddownload.util.MyThreadPoolExecutor;
import blq.ssnb.upanddownload.util.TaskStatus;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager implements IListener {

    private static DownloadManager manger;

    private MyThreadPoolExecutor threadPool = MyThreadPoolExecutor.DEFAULT_THREADPOOL;
    /**
     * Holds live tasks by tag. senMessage reads the listener from this map, so a tag must be
     * registered here before any event for it is sent.
     */
    Map<String, DownloadTask> downloadTaskMap = Collections.synchronizedMap(new HashMap<String, DownloadTask>());

    private DownloadSet downloadSet;
    private DownloadDb downloadDb;
    private FileUtil fileUtil;

    /**
     * Sends each posted MessageBean to its listener according to its status. WAITING has no case,
     * so waiting messages reach no listener method. Returning true marks the message as handled.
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

    /**
     * The order matters. The database needs the context from FileUpAndDownManager, which throws
     * IllegalAccessError if initContext was never called, and recovered needs both downloadDb and
     * fileUtil to be set first.
     */
    private DownloadManager() {
        downloadSet = DownloadSet.singleton();
        downloadDb = new DownloadDb(FileUpAndDownManager.getContext());
        fileUtil = new FileUtil();
        recovered();
    }

    /**
     * Lets a known tag be added again unless it is already queued or running with a live task. For
     * example, status RUNNING with a task in the map gives false, so addTask returns the tag and
     * starts nothing. Status PAUSE, or RUNNING with no map entry, gives true.
     */
    private boolean canAddTask(DownloadInfo info) {
        return (info.getStatus() != TaskStatus.WAITING.getStatus()
                && info.getStatus() != TaskStatus.RUNNING.getStatus())
                || downloadTaskMap.get(info.getTaskTag()) == null;
    }

    /**
     * Prepares a new download: the default directory when none is set or it is blank, a file name
     * that does not clash, a temp file in the configured temp dir with its own random name, and a
     * fresh tag. The record is written only after all of these are set, and its returned id is
     * stored back on the info.
     */
    private String fistCreate(DownloadInfo info) {
        String taskTag = randomTaskTag();
        if (info.getFileDir() == null || info.getFileDir().trim().isEmpty()) {
            info.setFileDir(downloadSet.getFileDir());
        }
        info.setFileName(newName(info.getFileDir(), info.getFileName()));
        info.setTempDir(downloadSet.getTempDir());
        info.setTempName(randomTaskTag());
        info.setTaskTag(taskTag);

        info.setD_id(downloadDb.addTask(info));
        return taskTag;
    }

    /**
     * Inserts -1, -2, and so on before the last dot while the database check still returns true
     * for that name in the directory. For example, if a.tar.gz and a.tar-1.gz are both taken, the
     * result is a.tar-2.gz. A name with no dot, such as readme, becomes readme-1.
     */
    private String newName(String path, String fileName) {
        String suffix;//后缀
        String name;//文件名

        int i = fileName.lastIndexOf(".");
        if (i == -1) {
            name = fileName;
            suffix = "";
        } else {
            name = fileName.substring(0, i);
            suffix = fileName.substring(i);
        }
        String newName = fileName;
        int count = 1;
        while (downloadDb.checkFileName(path,newName)) {

            newName = name + "-" + count++ + suffix;
        }
        return newName;
    }

    /**
     * Builds the tag from the current time in milliseconds, a dash, and a random int from 0 to
     * 999.
     */
    private String randomTaskTag() {

        return System.currentTimeMillis() + "-" + (int) (Math.random() * 1000);
    }

    /**
     * Normalises stored states at start-up: WAITING becomes NORMAL, RUNNING becomes PAUSE, and
     * FINISH whose output file no longer exists becomes OVERDUE. Every other record is left as it
     * is.
     */
    private void recovered() {
        List<DownloadInfo> list = downloadDb.getAllTask();

        for (DownloadInfo info : list) {


            if (info.getStatus() == TaskStatus.WAITING.getStatus()) {
                info.setStatus(TaskStatus.NORMAL.getStatus());
                downloadDb.updateTask(info);
            } else if (info.getStatus() == TaskStatus.RUNNING.getStatus()) {
                info.setStatus(TaskStatus.PAUSE.getStatus());
                downloadDb.updateTask(info);
            } else if (info.getStatus() == TaskStatus.FINISH.getStatus() && !fileUtil.isFileExists(info.getFileDir(), info.getFileName())) {
                info.setStatus(TaskStatus.OVERDUE.getStatus());
                downloadDb.updateTask(info);
            }
        }
    }

    /**
     * Takes the listener from the live task's info, so the tag must be present in downloadTaskMap.
     * The handler callback above then delivers the bean.
     */
    private void senMessage(TaskStatus status, String taskTag, String error, int progress) {
        CallBackUIHandler.MessageBean bean = new CallBackUIHandler.MessageBean();
        bean.status = status;
        bean.taskTag = taskTag;
        bean.listener = downloadTaskMap.get(taskTag).getInfo().getDownloadListener();
        bean.progress = progress;
        bean.error = error;

        Message message = handler.obtainMessage();
        message.obj = bean;
        handler.sendMessage(message);
    }

    /**
     * Creates the instance with a double check under the class lock. The method is protected, so
     * code outside the package reaches the instance through FileUpAndDownManager.
     */
    protected static DownloadManager singleton() {
        if (manger == null) {
            synchronized (DownloadManager.class) {
                if (manger == null) {
                    manger = new DownloadManager();
                }
            }
        }
        return manger;
    }

    /**
     * Writes the live task's current info to the database. Every listener callback below calls
     * this before it posts its message.
     */
    private void updateStatus(String taskTag) {
        DownloadTask task = downloadTaskMap.get(taskTag);

        if (task != null) {
            downloadDb.updateTask(task.getInfo());
        }else {
            downloadTaskMap.remove(taskTag);
        }
    }

    /**
     * A null or empty tag means a new download and goes through fistCreate. An existing tag that
     * canAddTask rejects is returned with nothing started. A tag made only of spaces counts as
     * existing here.
     */
    public String addTask(DownloadInfo info) {
        String tag = info.getTaskTag();

        if (tag == null || tag.isEmpty()) {
            tag = fistCreate(info);
        } else {

            if (!canAddTask(info)) {
                return tag;
            }
        }
        DownloadTask task = new DownloadTask(info, this);
        // The task is registered before onWaiting runs, because senMessage looks up the listener
        // in the map.
        downloadTaskMap.put(tag, task);
        //这个阶段若是需要改变info的状态，需要单独调用senMessage
        info.setStatus(TaskStatus.WAITING.getStatus());
        // This runs after the status change, so updateStatus stores WAITING before the task is
        // queued.
        onWaiting(tag);
        threadPool.execute(task);
        return tag;
    }


    /**
     * Does nothing for a tag with no live task.
     */
    public void cancel(String taskTag) {
        if (downloadTaskMap.get(taskTag) != null) {
            downloadTaskMap.get(taskTag).cancel();
        }
    }

    public boolean deleteTask(String taskTag) {
        return deleteTask(taskTag, true);
    }


    /**
     * Cancels any live task, then uses the stored record to delete the output file (only when
     * deleteFile is true), the temp file and the database row. Returns false when no record exists
     * for the tag.
     */
    public boolean deleteTask(String taskTag, boolean deleteFile) {
        cancel(taskTag);
        DownloadInfo downloadInfo = downloadDb.getTask(taskTag);
        boolean b;
        if (downloadInfo != null) {
            if (deleteFile) {
                File file = new File(downloadInfo.getFileDir() + "/" + downloadInfo.getFileName());
                fileUtil.delete(file);
            }
            File file = new File(downloadInfo.getTempDir() + "/" + downloadInfo.getTempName());
            fileUtil.delete(file);
            downloadDb.deleteTask(taskTag);
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    public DownloadDb getDownloadDb() {
        return downloadDb;
    }

    /**
     * Finds only tasks added while this manager has been running. A tag known only to the database
     * gives null.
     */
    public DownloadInfo getDownloadInfo(String taskTag) {

        return downloadTaskMap.get(taskTag) != null ? downloadTaskMap.get(taskTag).getInfo() : null;
    }

    public DownloadSet getDownloadSet() {
        return downloadSet;
    }

    /**
     * Reads every stored record, including those with no live task.
     */
    public List<DownloadInfo> getTaskList() {

        return downloadDb.getAllTask();
    }

    /**
     * Each callback saves the info first and then posts its status. onFinish posts progress 100,
     * and the callbacks other than onProgress post 0.
     */
    @Override
    public void onProgress(String taskTag, int progress) {
        updateStatus(taskTag);
        senMessage(TaskStatus.RUNNING, taskTag, null, progress);
    }

    public void pause(String taskTag) {
        if (downloadTaskMap.get(taskTag) != null) {
            downloadTaskMap.get(taskTag).pause();
        }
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
