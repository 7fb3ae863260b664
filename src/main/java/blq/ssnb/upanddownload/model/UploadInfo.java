/*
 * Extends the shared record with upload-only state: an id, the number of bytes already sent and a
 * listener. The constructor seeds the headers from the overall header of UploadSet.singleton().
 * UploadTask seeks the local file to uploadLength to resume, updates it after each sent chunk and
 * sets it back to 0 on cancel.
 */
package blq.ssnb.upanddownload.model;

import blq.ssnb.upanddownload.listener.UploadListener;
import blq.ssnb.upanddownload.util.UploadSet;

/**
 * 文件名：UploadInfo
 * 描述：上传信息
 */
public class UploadInfo extends BaseInfo {

    //******************************************** Field ********************************************

    private int u_id;
    /**
     * Starts at 0, so a new record sends from the first byte of the file; percent progress is
     * uploadLength * 100 / size.
     */
    private long uploadLength = 0;
    private UploadListener uploadListener;

    //***************************************** Construction *****************************************

    public UploadInfo() {
        setHeaders(UploadSet.singleton().getOverallHeader());
    }

    //******************************************* Getter *******************************************

    public int getU_id() {
        return u_id;
    }

    public long getUploadLength() {
        return uploadLength;
    }

    public UploadListener getUploadListener() {
        return uploadListener;
    }

    //******************************************* Setter *******************************************

    public void setU_id(int u_id) {
        this.u_id = u_id;
    }

    public void setUploadLength(long uploadLength) {
        this.uploadLength = uploadLength;
    }

    public void setUploadListener(UploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    //********************************************* Function ********************************************

    @Override
    public String toString() {
        // Builds a one-line dump of the id, URL, sizes, status, paths and tag for logging.
        return "DownloadInfo{" +
                "u_id=" + u_id +
                ", url='" + getUrl() + '\'' +
                ", size=" + getSize() +
                ", uploadLength=" + uploadLength +
                ", status=" + getStatus() +
                ", fileDir='" + getFileDir() + '\'' +
                ", fileName='" + getFileName() + '\'' +
                ", taskTag='" + getTaskTag() + '\'' +
                '}';
    }
}
