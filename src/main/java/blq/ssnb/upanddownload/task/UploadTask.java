/*
 * Runs one HTTP upload on the thread that calls run(), sending a local file as a single
 * multipart/form-data POST and resuming from the byte count stored in the UploadInfo. run() checks
 * the URL and the local file, declares the request length, writes the part header, streams the
 * file in chunks, writes the closing boundary and then logs the server's reply. cancel() sets a
 * volatile flag that the loop checks after each chunk, and the end of run() turns it into a cancel
 * callback or, when isPause is also set, a pause callback.
 */
package blq.ssnb.upanddownload.task;

import android.util.Log;

import blq.ssnb.upanddownload.listener.IListener;
import blq.ssnb.upanddownload.model.UploadInfo;
import blq.ssnb.upanddownload.util.FileUtil;
import blq.ssnb.upanddownload.util.TaskStatus;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

/**
 * 文件名：UploadTask
 * 描述：上传任务
 */
public class UploadTask implements Runnable {

    //******************************************* Field *******************************************

    private UploadInfo info;
    private IListener listener;
    private FileUtil fileUtil;
    private String tag;
    /**
     * Marks a cancel already reported by cancel() before the run, so run() skips the transfer and
     * does not report it twice; all four flags are volatile so changes from another thread reach
     * the loop.
     */
    private volatile boolean isWaitingCancel = false;
    private volatile boolean isCancel = false;
    private volatile boolean isRunning = false;
    private volatile boolean isPause = false;

    //***************************************** Construction *****************************************

    public UploadTask(UploadInfo info, IListener listener) {
        this.info = info;
        this.tag = info.getTaskTag();
        this.listener = listener;
        fileUtil = new FileUtil();
    }

    //******************************************* Getter *******************************************
    public UploadInfo getInfo() {
        return info;
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without a listener nothing is recorded, not even the FAIL status.
     */
    private void fail(String msg) {
        if (listener != null) {
            info.setStatus(TaskStatus.FAIL.getStatus());
            listener.onFail(tag, msg);
        }
    }

    /**
     * Sets isPause before cancel(), so cancel() skips its immediate report and run() ends with
     * onPause instead of onCancel.
     */
    private void pause() {
        isPause = true;
        cancel();
    }

    /**
     * 取消当前任务
     */
    public void cancel() {
        isCancel = true;
        // Reports at once only when run() has not started and no pause is pending; a running task
        // is reported at the end of run() instead.
        if (!isRunning&&!isPause) {
            isWaitingCancel = true;
            if (listener != null) {
                info.setStatus(TaskStatus.CANCEL.getStatus());
                info.setUploadLength(0);
                listener.onCancel(tag);
            }
        }
    }


    //***************************************** Inherited Method *****************************************


    @Override
    public void run() {
        //换行符
        final String newLine = "\r\n";
        //间隔线
        final String boundaryPrefix = "--";
        //分隔符
        String BOUNDARY = "----WebKitFormBoundary5rQVr6hMw7WBtmxv";
        //用于写入获取输入流的开始那一段
        String beginning =
                newLine + boundaryPrefix +
                        BOUNDARY + newLine +
                        "Content-Disposition: form-data; " +
                        "name=\"file\";filename=\"" + info.getFileName() + "\"" +
                        newLine +
                        "Content-Type: application/x-zip-compressed" +
                        newLine + newLine;
        //用于写入获取输入流的结尾那一段
        String endOfFile = newLine +
                boundaryPrefix +
                BOUNDARY + boundaryPrefix + newLine;
        // The part header above opens with CRLF, the boundary line, a Content-Disposition naming
        // the form field file with the record's file name, and a fixed Content-Type; the trailer
        // is CRLF, the boundary and a closing --, and both are sent as UTF-8. From this point
        // cancel() no longer reports by itself.
        isRunning = true;
        if (!isWaitingCancel) {
            String urlStr = info.getUrl();
            if (urlStr.trim().isEmpty()) {
                fail("上传地址为空");
                return;
            }
            URL url;
            try {
                url = new URL(urlStr);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                fail("Url转换失败");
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
            int uploadLength = Long.valueOf(info.getUploadLength()).intValue();
            // A null file from FileUtil.getFile ends the task with FAIL before anything is sent.
            File uploadFile = fileUtil.getFile(info.getFileDir(), info.getFileName());
            if (uploadFile == null) {
                fail("本地文件为空");
                return;
            }
            RandomAccessFile inputAccessFile = null;
            try {
                inputAccessFile = new RandomAccessFile(uploadFile, "rw");
                // The file must still be exactly size bytes long, otherwise resuming at
                // uploadLength would send bytes from a different file; the read position then
                // moves to uploadLength, e.g. 4000 of 10000.
                if (inputAccessFile.length() != length) {
                    closeQuietly(inputAccessFile);
                    fail("当前文件与原始文件不是同一文件");
                    return;
                }
                inputAccessFile.seek(uploadLength);
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(inputAccessFile);
                fail("获取文件操作失败");
                return;
            }

            // Output is enabled for the POST body, input for reading the reply, and caches are
            // off.
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            try {

                conn.setRequestMethod("POST");
                conn.setConnectTimeout(5000);
                Map<String, String> headerMap = info.getHeaders().headersMap();
                for (String key : headerMap.keySet()) {
                    conn.setRequestProperty(key, headerMap.get(key));
                }
                // The declared length is part header + the file bytes still to send + trailer, e.g.
                // 200 + (10000 - 4000) + 50 = 6250 when 4000 bytes went up before.
                conn.setRequestProperty("Content-Length", "" + (beginning.getBytes("UTF-8").length + length - uploadLength + endOfFile.getBytes("UTF-8").length));
                // The body goes out in 50 KB chunks instead of being buffered whole.
                conn.setChunkedStreamingMode(50 * 1024);
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(inputAccessFile);
                fail("配置请求参数错误");
                return;
            }
            try {
                // A connect failure is only logged; getOutputStream below connects again and
                // reports the error.
                conn.connect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            OutputStream output;
            try {
                output = conn.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(inputAccessFile);
                fail("获取文件输出流失败");
                return;
            }

            byte[] normalBytes = new byte[1024];
            byte[] bigBytes = new byte[1024 * 10];
            byte[] bytes;
            // Chunk size follows the remaining bytes: more than 1 MiB left uses 10 KB reads,
            // otherwise 1 KB.
            if (length - uploadLength > 1024 * 1024) {
                bytes = bigBytes;
            } else {
                bytes = normalBytes;
            }

            if (listener != null) {
                // Status becomes RUNNING and onStart fires before the part header is written; no
                // initial progress event is sent.
                info.setStatus(TaskStatus.RUNNING.getStatus());
                listener.onStart(tag);
            }

            String ts = beginning;
            try {
                output.write(ts.getBytes("utf-8"));
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(output);
                conn.disconnect();
                closeQuietly(inputAccessFile);
                fail("文件写入表单头部失败");
                return;
            }
            String fs = endOfFile;

            while (true) {
                int size;
                try {
                    // Reads continue from the seek position set above, so a resumed upload sends
                    // only the tail of the file.
                    size = inputAccessFile.read(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    fail("读取上传文件数据出错");
                    break;
                }
                // End of file: the trailer closes the form, onFinish fires if there is a listener,
                // and only then is the server's reply read and logged line by line; an error
                // reading the reply is only logged and leaves the FINISH status.
                if (size <= 0) {
                    try {
                        output.write(fs.getBytes("utf-8"));
                    } catch (IOException e) {
                        e.printStackTrace();
                        fail("表单尾部写入失败");
                        break;
                    }
                    if (listener != null) {
                        info.setStatus(TaskStatus.FINISH.getStatus());
                        listener.onFinish(tag);
                    }
                    InputStream is = null;

                    try {
                        is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(
                                is));
                        String line = null;
                        StringBuffer sb = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            sb.append(line).append("\n");
                        }
                        String content = sb.toString();
                        Log.e("Log", "content:" + content);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        closeQuietly(is);
                    }

                    break;
                }
                try {
                    output.write(bytes, 0, size);
                    // Progress counts bytes handed to the stream, e.g. 4000 + 1024 = 5024 of 10000
                    // gives 50; 100L keeps the multiply in long.
                    uploadLength += size;
                    if (listener != null) {
                        info.setUploadLength(uploadLength);
                        listener.onProgress(tag, (int) (uploadLength * 100L / length));
                    }
                } catch (IOException e) {
                    // A write error fails the task and ends the loop.
                    e.printStackTrace();
                    fail("上传文件数据写入失败");
                    break;
                }
                // Checked after each written chunk, so a cancel stops at the next chunk boundary.
                if (isCancel) {
                    break;
                }
            }
            try {

                // Cleanup runs on finish, failure and cancel alike: flush and close the body, drop
                // the connection, close the file.
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            conn.disconnect();
            closeQuietly(inputAccessFile);
        }
        // isPause is checked first since pause() also sets isCancel; a pause keeps uploadLength so
        // a later run resumes from it and sends onPause without changing status, while a cancel
        // during the run resets the length and reports once.
        if (isPause) {
            if (listener != null) {
                listener.onPause(tag);
            }
        } else if (isCancel) {
            if (!isWaitingCancel) {
                if (listener != null) {
                    info.setStatus(TaskStatus.CANCEL.getStatus());
                    info.setUploadLength(0);
                    listener.onCancel(tag);
                }
            }
        }
    }
}
