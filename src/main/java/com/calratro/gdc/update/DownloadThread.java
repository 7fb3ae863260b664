/*
 * Downloads the package for an AppUpdater on its own thread and reports only through the owner's
 * handler. It requests the URL and takes the server's content length, or the owner's expected size
 * when the server gives none. An existing file of exactly that length is reused. Otherwise the
 * body is streamed to external storage in 1024-byte chunks, with progress posted after each chunk
 * until the stream ends or the user cancels. Request and I/O failures post code 12, and a missing
 * body posts 11.
 */
package com.calratro.gdc.update;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadThread extends Thread {
    final AppUpdater owner;

    DownloadThread(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HttpClient client = new DefaultHttpClient();
        HttpEntity entity;
        try {
            HttpGet get = new HttpGet(owner.apkUrl);
            HttpResponse response = client.execute(get);
            entity = response.getEntity();
            long length = entity.getContentLength();
            // getContentLength returns a negative value when the length is unknown; a positive
            // expected size is then used for both the progress percent and the completeness check.
            if (owner.apkSize > 0 && length < 1L) {
                length = owner.apkSize;
            }

            File file = new File(Environment.getExternalStorageDirectory(), owner.resolveFileName(owner.apkUrl));
            if (!file.exists() || file.length() != length) { // 文件不存在或不完整时重新下载
                InputStream is = entity.getContent();
                FileOutputStream fileOutputStream = null;
                try {
                    if (is != null) {
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        do {
                            ch = is.read(buf);
                            // End of stream means the file is complete, so MSG_DONE starts the
                            // install.
                            if (ch <= 0) {
                                owner.handler.sendEmptyMessage(AppUpdater.MSG_DONE);
                                break;
                            }
                            count += ch;
                            if (length > 0) {
                                // Percent from bytes so far: 512000 of 2048000 gives 25. With no
                                // known length, progress keeps its last value.
                                owner.progress = (int) (((float) count / length) * 100);
                            }
                            owner.handler.sendEmptyMessage(AppUpdater.MSG_PROGRESS);
                            fileOutputStream.write(buf, 0, ch);
                        } while (!owner.cancelled);
                    } else {
                        owner.handler.sendEmptyMessage(11);
                    }
                } finally {
                    if (null != fileOutputStream) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                }
            } else {
                owner.handler.sendEmptyMessage(AppUpdater.MSG_DONE);
            }
        } catch (ClientProtocolException e) {
            Log.e("AppCheckUpdate", e.getMessage(), e);
            owner.handler.sendEmptyMessage(12);
        } catch (IOException e) {
            Log.e("AppCheckUpdate", e.getMessage(), e);
            owner.handler.sendEmptyMessage(12);
        }
    }
}
