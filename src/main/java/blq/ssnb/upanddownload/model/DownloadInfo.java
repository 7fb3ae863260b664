/*
 * Extends the shared record with download-only state: an id, the count of bytes already stored, a
 * listener, and the temporary directory and name the bytes go to before they are copied to
 * fileDir/fileName. The constructor seeds the headers from the overall header of
 * DownloadSet.singleton(), so each new record starts with those headers unless setHeaders replaces
 * them. DownloadTask reads downloadLength to resume and writes it back after each chunk.
 */
package blq.ssnb.upanddownload.model;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.util.DownloadSet;

/**
 * 文件名：DownloadInfo
 * 描述：下载信息
 */
public class DownloadInfo extends BaseInfo {

    //******************************************** Field ********************************************

    private int d_id;
    /**
     * Bytes already written to the temp file; DownloadTask resumes from here only when it equals
     * the temp file's length, and resets it to 0 on cancel.
     */
    private long downloadLength = 0;
    private DownloadListener downloadListener;
    private String tempDir;
    private String tempName;

    //***************************************** Construction *****************************************

    public DownloadInfo() {
        setHeaders(DownloadSet.singleton().getOverallHeader());
    }

    //******************************************* Getter *******************************************

    public int getD_id() {
        return d_id;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public String getTempDir() {
        return tempDir;
    }

    public String getTempName() {
        return tempName;
    }

    //******************************************* Setter *******************************************

    public void setD_id(int d_id) {
        this.d_id = d_id;
    }

    public void setDownloadLength(long downloadLength) {
        this.downloadLength = downloadLength;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    //********************************************* Function ********************************************

    @Override
    public String toString() {
        // Builds a one-line dump of every field, inherited ones through their getters, for
        // logging.
        return "DownloadInfo{" +
                "d_id=" + d_id +
                ", url='" + getUrl() + '\'' +
                ", size=" + getSize() +
                ", downloadLength=" + downloadLength +
                ", status=" + getStatus() +
                ", fileDir='" + getFileDir() + '\'' +
                ", fileName='" + getFileName() + '\'' +
                ", tempDir='" + tempDir + '\'' +
                ", tempName='" + tempName + '\'' +
                ", taskTag='" + getTaskTag() + '\'' +
                '}';
    }
}
