/*
 * Holds the upload request headers shared by the process: the download defaults plus a charset, a
 * form boundary and a multipart Content-Type. singleton() creates the one instance lazily, and
 * getOverallHeader hands out a new Headers object built from the stored headers.
 */
package blq.ssnb.upanddownload.util;

import blq.ssnb.upanddownload.header.Headers;

/**
 * 用于上传的设置的配置信息
 */

public class UploadSet {
	private static UploadSet set=null;
	private Headers uploadHeaders =null;
	private UploadSet(){
		uploadHeaders=defaultHeaders();
	}

	private Headers defaultHeaders() {
		Headers result=new Headers();
		result.setAccept("*/*");
		result.setAccept_Encoding("gzip,deflate");
		result.setAccept_Language("zh-CN,zh;q=0.8");
		result.setCache_Control("max-age=0");
		result.setConnection("Keep-Alive");
		result.setAccept_Charset("UTF-8");
		result.setBoundary("----WebKitFormBoundary5rQVr6hMw7WBtmxv");
		// The Content-Type is built from the boundary just set, so the two agree. Changing the
		// boundary later does not update the Content-Type.
		result.setContent_Type("multipart/form-data;boundary=" + result.getBoundary());
		return result;
	}

	public static UploadSet singleton(){
		if(set==null) {
			synchronized (UploadSet.class) {
				if (set == null) {
					set = new UploadSet();
				}
			}
		}
		return set;
	}

	public Headers getOverallHeader(){
		Headers result = new Headers();
		result.newHeaders(uploadHeaders);
		return result;
	}

	public void setOverallHeader(Headers uploadHeaders){
		// A null argument is ignored, so the current headers stay in place.
		if(uploadHeaders!=null)
		this.uploadHeaders=uploadHeaders;
	}
}
