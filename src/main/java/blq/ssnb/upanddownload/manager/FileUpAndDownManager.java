/*
 * Holds the application context and one shared download manager and upload manager. initContext
 * must be called before singleton, because building either manager reads the context, and
 * getContext throws IllegalAccessError while it is unset.
 */
package blq.ssnb.upanddownload.manager;

import android.content.Context;

public class FileUpAndDownManager {
    private static Context context;
    private static FileUpAndDownManager manager;

    private DownloadManager downloadManager;//下载管理类
    private UploadManager uploadManager;//上传管理类

    /**
     * Both managers are created here, so each one recovers its stored records when this singleton
     * is first built.
     */
    private FileUpAndDownManager(){
        downloadManager=DownloadManager.singleton();
        uploadManager=UploadManager.singleton();
    }

    public static Context getContext() {
        if (context==null){
            throw new IllegalAccessError("请先调用 FileUpAndDownManager.initContext() 方法");
        }
        return context;
    }

    //初始化，需要传入Context
    public static void initContext(Context context) {
        FileUpAndDownManager.context = context;
    }

    //单例实现
    public static FileUpAndDownManager singleton(){
        if (manager==null){
            synchronized (FileUpAndDownManager.class){
                if (manager==null){
                    manager=new FileUpAndDownManager();
                }
            }
        }
        return manager;
    }

    //获取下载管理类
    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    //获取上传管理类
    public UploadManager getUploadManager() {
        return uploadManager;
    }

    //设置下载路径
    public boolean setDownloadFileDir(String fileDir){
        // Returns the result that the download settings give for the new directory.
        return downloadManager.getDownloadSet().setFileDir(fileDir);
    }
}
