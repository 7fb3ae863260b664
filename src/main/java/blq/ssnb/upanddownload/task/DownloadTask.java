/*
 * Runs one HTTP download on the thread that calls run(), writing into a temporary file and copying
 * it to its final path when the stream ends. run() checks the URL, opens the temp file at the
 * stored byte count, sends a GET with the record's headers and a Range header, checks the response
 * length, then copies the stream chunk by chunk while updating the DownloadInfo and the listener.
 * cancel() and pause() set volatile flags that the loop reads after each chunk, and the end of
 * run() turns them into a PAUSE status or a cancel callback.
 */
package blq.ssnb.upanddownload.task;

import android.util.Log;

import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.DownloadInfo;
import blq.ssnb.upanddownload.util.FileUtil;
import blq.ssnb.upanddownload.util.TaskStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 文件名：DownloadTask
 * 描述：下载任务
 */
public class DownloadTask implements Runnable {
    //******************************************* Field *******************************************

    private DownloadInfo info;
    private IListener listener;
    private FileUtil fileUtil;
    private final String tag;
    /**
     * Volatile so flags set by cancel() or pause() on another thread are seen by the running loop;
     * isWaitingCancel marks a cancel already reported, so run() neither transfers nor reports it
     * again.
     */
    private volatile boolean
            isWaitingCancel = false,
            isCancel = false,
            isRunning = false,
            isPause = false;


    //***************************************** Construction *****************************************

    public DownloadTask(DownloadInfo info, IListener listener) {
        this.info = info;
        this.tag = info.getTaskTag();
        this.listener = listener;
        fileUtil = new FileUtil();
    }

    //******************************************* Utils *******************************************


    private void fail(String msg) {
        // Status and callback are both skipped when there is no listener, so a task without one
        // records no FAIL status.
        if (listener != null) {
            info.setStatus(TaskStatus.FAIL.getStatus());
            listener.onFail(tag, msg);
        }
    }

    /**
     * Status is set to FINISH before the copy; if the copy throws, fail() overwrites it with FAIL
     * and onFinish is not called.
     */
    private void finish() {
        if (listener != null) {
            info.setStatus(TaskStatus.FINISH.getStatus());
        }
        try {
            fileUtil.copyFile(info.getTempDir() + "/" + info.getTempName(),
                    info.getFileDir() + "/" + info.getFileName(), true);
        } catch (Exception e) {
            e.printStackTrace();
            fail("复制文件出错");
            return;
        }
        if (listener != null) {
            listener.onFinish(tag);
        }
    }

    /**
     * 获取http响应头字段
     *
     * @param http 已连接的http连接
     * @return 响应头字段
     */
    public static Map<String, String> getHttpResponseHeader(HttpURLConnection http) {
        // Walks header indexes until getHeaderField returns null; LinkedHashMap keeps the server's
        // order, a repeated key keeps its first position but ends with the last value, and a null
        // key is kept as one entry.
        Map<String, String> header = new LinkedHashMap<String, String>();
        for (int i = 0; ; i++) {
            String fieldValue = http.getHeaderField(i);
            if (fieldValue == null)
                break;
            header.put(http.getHeaderFieldKey(i), fieldValue);
        }
        return header;
    }

    private static void print(String string) {
        Log.e("Log", string);
    }

    private static void release(RandomAccessFile file, HttpURLConnection conn) {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // conn must not be null here; the file may be null when it was never opened.
        conn.disconnect();
    }

    /**
     * 打印http响应头字段
     *
     * @param http 已连接的http连接
     */
    public static void printResponseHeader(HttpURLConnection http) {
        Map<String, String> header = getHttpResponseHeader(http);

        for (Map.Entry<String, String> entry : header.entrySet()) {
            // An entry with a null key is printed as its value alone.
            String key = entry.getKey() != null ? entry.getKey() + ":" : "";
            print(key + entry.getValue());
        }
    }


    /**
     * 取消当前任务
     */
    public void cancel() {
        // The read loop checks this flag after each chunk. A cancel ends any pause. If the task is
        // not running, or its paused run has ended, cancel is reported at once and isWaitingCancel
        // stops run() from transferring or reporting again.
        isCancel = true;
        isPause = false;
        if (!isRunning || info.getStatus() == TaskStatus.PAUSE.getStatus()) {
            isWaitingCancel = true;
            if (listener != null) {
                info.setStatus(TaskStatus.CANCEL.getStatus());
                info.setDownloadLength(0);
                listener.onCancel(tag);
            }
        }
    }
    //******************************************* Getter *******************************************
    public DownloadInfo getInfo() {
        return info;
    }

    //***************************************** Inherited Method *****************************************

    public void pause() {
        // Pause stops the loop as cancel does. isPause keeps downloadLength for a resume and makes
        // run() end with PAUSE status, with no callback.
        isPause = true;
        isCancel = true;
    }

    @Override
    public void run() {
        int progressLevel = 0;
        isRunning = true;
        // Skipped when cancel() already reported; the flag checks at the end of run() still
        // happen.
        if (!isWaitingCancel) {
            String urlStr = info.getUrl();
            if (urlStr.trim().isEmpty()) {
                fail("下载路径为空");
                return;
            }
            URL url;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                fail("Url转换出错");
                return;
            }
            HttpURLConnection conn;
            try {
                conn = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
                fail("打开连接失败");
                return;
            }

            int length = Long.valueOf(info.getSize()).intValue();
            int downloadLength = Long.valueOf(info.getDownloadLength()).intValue();

            String dirName = info.getTempDir();
            String fileName = info.getTempName();

            RandomAccessFile inputAccessFile = null;
            File file;
            try {

                file = fileUtil.createFile(dirName, fileName);
                inputAccessFile = new RandomAccessFile(file, "rw");

                // A stored count is trusted only if it matches the temp file's length, e.g. stored
                // 4000 with a 3500-byte file restarts at 0; the write position is then set to that
                // offset.
                if (downloadLength != 0) {
                    if (downloadLength != inputAccessFile.length()) {
                        downloadLength = 0;
                    }

                }
                inputAccessFile.seek(downloadLength);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fail("创建写入文件失败");
                release(inputAccessFile, conn);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                fail("移动下载写入文件位置错误");
                release(inputAccessFile, conn);
                return;
            }

            InputStream inputStream;
            try {

                conn.setRequestMethod("GET");
                conn.setConnectTimeout(5000);
                // Record headers go on first and Range is set after them, so it replaces any Range
                // among the record's headers.
                Map<String, String> headerMap = info.getHeaders().headersMap();
                for (String key : headerMap.keySet()) {
                    conn.setRequestProperty(key, headerMap.get(key));
                }
                // Asks for the rest of the file: size 10000 with 4000 stored gives
                // bytes=4000-9999, and a fresh download gives bytes=0-9999.
                conn.setRequestProperty("Range", "bytes=" + downloadLength + "-" + (length - 1));
                conn.setAllowUserInteraction(true);
            } catch (ProtocolException e) {
                e.printStackTrace();
                fail("配置请求失败");
                release(inputAccessFile, conn);
                return;
            }
            try {
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
                fail("连接到服务器失败");
                release(inputAccessFile, conn);
                return;
            }


            printResponseHeader(conn);
            // 200 表示服务器返回整个文件，其余情况按断点续传处理
            try {
                // Any non-200 code, such as 206, keeps the resume offset; 200 means the whole
                // body, so writing restarts at byte 0 and progress from 0. If reading the code
                // throws, the resume offset is kept.
                int code = conn.getResponseCode();

                if (code != 200) {
                    progressLevel = downloadLength;
                } else {
                    inputAccessFile.seek(0);
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressLevel = downloadLength;
            }
            // The body must be exactly the bytes still missing: 10000 - 4000 = 6000 after a
            // partial reply, or all 10000 after a 200.
            if (conn.getContentLength() != length - progressLevel) {
                fail("下载文件长度不符");
                release(inputAccessFile, conn);
                return;
            }
            try {
                inputStream = conn.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
                fail("获取输入流错误");
                release(inputAccessFile, conn);
                return;
            }
            byte[] normalBytes = new byte[1024];
            byte[] bigBytes = new byte[1024 * 10];
            byte[] bytes;
            // Files over 1 MiB are read in 10 KB chunks, smaller ones in 1 KB chunks.
            if (length > 1024 * 1024) {
                bytes = bigBytes;
            } else {
                bytes = normalBytes;
            }
            if (listener != null) {
                info.setStatus(TaskStatus.START.getStatus());
                listener.onStart(tag);
                // The first progress event shows the resume point, e.g. 4000 * 100 / 10000 = 40;
                // the long multiply keeps progressLevel * 100 from overflowing int.
                listener.onProgress(tag, (int) (progressLevel * 100L / length));
            }
            while (true) {
                int size;
                try {
                    size = inputStream.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    fail("读取字节流失败");
                    break;
                }
                // read returns -1 at end of stream; finish() then copies the temp file to its
                // target.
                if (size <= 0) {
                    finish();
                    break;
                }
                try {
                    inputAccessFile.write(bytes, 0, size);
                    // The count advances only after a chunk is written, so the stored
                    // downloadLength counts only bytes already in the temp file, as the resume
                    // check needs.
                    progressLevel += size;
                    if (listener != null) {
                        info.setDownloadLength(progressLevel);
                        listener.onProgress(tag, (int) (progressLevel * 100L / length));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    fail("文件写入错误");
                    break;
                }
                // Checked only after a chunk is written, so a cancel or pause takes effect at the
                // next chunk boundary and the chunk in hand still lands in the file.
                if (isCancel) {
                    break;
                }
            }
            try {
                inputAccessFile.close();
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Checked before isCancel because pause() sets both flags. A cancel that arrived during
        // the transfer is reported here, once; one already reported by cancel() is skipped through
        // isWaitingCancel.
        if (isPause) {
            if (listener != null) {
                info.setStatus(TaskStatus.PAUSE.getStatus());
            }
        } else if (isCancel) {
            if (!isWaitingCancel) {
                if (listener != null) {
                    info.setStatus(TaskStatus.CANCEL.getStatus());
                    info.setDownloadLength(0);
                    listener.onCancel(tag);
                }
            }
        }
    }
}
