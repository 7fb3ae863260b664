/*
 * Holds the download settings shared by the whole process: default request headers, the directory
 * downloaded files are saved to, and a temp directory under it. singleton() builds the one
 * instance lazily, with double-checked locking on a volatile field. The constructor reads
 * FileUpAndDownManager's context, so that context must be ready before the first call. getFileDir
 * reads the saved directory or falls back to the SD card path plus "/download", getTempDir builds
 * on it, and setFileDir updates both cached paths together.
 */
package blq.ssnb.upanddownload.util;

import android.content.Context;

import blq.ssnb.upanddownload.header.Headers;
import blq.ssnb.upanddownload.manager.FileUpAndDownManager;

/**
 * 用于对整个下载过程进行设置，预设置，以及用户在下载出现异常是重新下载进行设置
 * <br>单例模式
 * */

public class DownloadSet {
	private static volatile DownloadSet set=null;
	private Context context=null;
	private Headers downloadHeader=null;
	private String fileDir=null;
	private String tempDir=null;
	private MyPreferences preferences=null;
	private FileUtil fileUtil=null;

	private DownloadSet(){

		this.context=FileUpAndDownManager.getContext();
		preferences=new MyPreferences(this.context,"download_set");
		fileUtil=new FileUtil();
		downloadHeader=defaultHeaders();
	}

	private Headers defaultHeaders() {
		Headers result=new Headers();
		result.setAccept("*/*");
		result.setAccept_Encoding("gzip,deflate");
		result.setAccept_Language("zh-CN,zh;q=0.8");
		result.setCache_Control( "max-age=0");
		result.setConnection("Keep-Alive");
		return result;
	}

	private String getDefaultFileDir() {
		String result=null;
		String sdCardPath = fileUtil.getSdCardPath();
		if(sdCardPath!=null){
			result=sdCardPath+"/download";
		}
		return result;
	}

	public static DownloadSet singleton(){
		if(set==null) {
			synchronized (DownloadSet.class) {
				if (set == null) {
					set = new DownloadSet();
				}
			}
		}
		return set;
	}

	/**
	 *
	 * @return 保存文件路径
	 */
	public String getFileDir(){
		// An empty string counts as unset, so it is looked up again on the next call.
		if(fileDir==null||fileDir.isEmpty()){
			fileDir = preferences.readString("download_file_dir", getDefaultFileDir());
			if(fileDir==null||fileDir.isEmpty()){
				// Reached when nothing is saved and getSdCardPath returned null.
				throw new IllegalAccessError("无法找到本地的下载路径");
			}
		}
		return fileDir;
	}

	/**
	 *
	 * @return 返回整体设置的下载头
	 */
	public Headers getOverallHeader(){
		// Callers get a new Headers object on each call, not the stored downloadHeader itself.
		Headers result = new Headers();
		result.newHeaders(downloadHeader);
		return result;
	}

	/**
	 *
	 * @return 缓存路径，为{@link #getFileDir()} + "/temp"
	 */
	public String getTempDir(){
		if(tempDir==null||tempDir.trim().isEmpty()){
			tempDir=getFileDir()+"/temp";
		}
		return tempDir;
	}

	public boolean setFileDir(String dir){
		boolean result=true;
		// dir must not be null. For example, " /sdcard/x " is saved as "/sdcard/x", and the temp
		// path becomes "/sdcard/x/temp".
		if(preferences.save("download_file_dir",dir.trim())){
			fileDir=dir.trim();
			tempDir=dir.trim()+"/temp";
		}else{
			result=false;
			// If saving fails, the default directory is used, and tempDir is cleared so that
			// getTempDir rebuilds it from fileDir.
			fileDir=getDefaultFileDir();
			tempDir=null;
		}
		return result;
	}

	public void setOverallHeader(Headers downloadHeader){
		// A null argument is ignored, so the current headers stay in place.
		if(downloadHeader!=null)
		this.downloadHeader=downloadHeader;
	}
}
