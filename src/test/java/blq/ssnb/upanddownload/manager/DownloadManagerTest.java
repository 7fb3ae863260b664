package blq.ssnb.upanddownload.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calratro.gdc.testing.AppTestRunner;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import blq.ssnb.upanddownload.listener.DownloadListener;
import blq.ssnb.upanddownload.model.DownloadInfo;
import blq.ssnb.upanddownload.task.DownloadTask;
import blq.ssnb.upanddownload.util.TaskStatus;

/** A queued download is fetched over HTTP into the file dir, reporting progress up to 100; a saved offset resumes with Range. */
@RunWith(AppTestRunner.class)
public class DownloadManagerTest {
    private final byte[] body = new byte[10000];
    private HttpServer server;
    private String url;
    private final List<String> ranges = new ArrayList<>();
    private File dir;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) body[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/doc.pdf", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/doc.pdf";
        dir = Files.createTempDirectory("dl").toFile();
        FileUpAndDownManager.singleton().setDownloadFileDir(dir.getPath());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void downloadsToFileWithProgress() throws Exception {
        DownloadInfo info = newInfo();
        Recorder recorder = run(info);

        assertEquals(info.getTaskTag(), recorder.finished);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "doc.pdf").toPath()));
        assertEquals(Integer.valueOf(100), recorder.progress.get(recorder.progress.size() - 1));
        assertTrue("progress in steps: " + recorder.progress, recorder.progress.size() > 3);
    }

    @Test
    public void resumesFromSavedOffset() throws Exception {
        DownloadInfo info = newInfo();
        info.setTaskTag("resume-1");
        info.setFileDir(dir.getPath());
        info.setTempDir(dir.getPath() + "/temp");
        info.setTempName("part");
        new File(info.getTempDir()).mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(info.getTempDir(), "part"))) {
            out.write(body, 0, 5000);
        }
        info.setDownloadLength(5000);

        Recorder recorder = run(info);

        assertEquals("resume-1", recorder.finished);
        assertEquals("bytes=5000-9999", ranges.get(0));
        // onStart reports 0; the counted progress starts at the saved half
        for (int p : recorder.progress) assertTrue(recorder.progress.toString(), p == 0 || p >= 50);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, "doc.pdf").toPath()));
    }

    @Test
    public void cancelAfterPauseCancelsTheTask() {
        DownloadInfo info = newInfo();
        info.setTaskTag("paused-1");
        info.setFileDir(dir.getPath());
        info.setTempDir(dir.getPath() + "/temp");
        info.setTempName("part");
        Recorder recorder = new Recorder();
        DownloadTask task = new DownloadTask(info, recorder);
        task.pause();
        task.run();
        assertEquals(TaskStatus.PAUSE.getStatus(), info.getStatus());

        task.cancel();
        assertEquals("paused-1", recorder.cancelled);
        assertEquals(0, info.getDownloadLength());
    }

    private DownloadInfo newInfo() {
        DownloadInfo info = new DownloadInfo();
        info.setUrl(url);
        info.setSize(body.length);
        info.setFileName("doc.pdf");
        return info;
    }

    private Recorder run(DownloadInfo info) throws InterruptedException {
        Recorder recorder = new Recorder();
        info.setDownloadListener(recorder);
        FileUpAndDownManager.singleton().getDownloadManager().addTask(info);
        for (int i = 0; i < 500 && recorder.finished == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, recorder.failed);
        return recorder;
    }

    static class Recorder extends DownloadListener {
        final List<Integer> progress = new ArrayList<>();
        String finished, failed, cancelled;

        @Override public void onWaiting(String tag) {}
        @Override public void onStart(String tag) {}
        @Override public void onProgress(String tag, int p) { progress.add(p); }
        @Override public void onPause(String tag) {}
        @Override public void onFinish(String tag) { finished = tag; }
        @Override public void onCancel(String tag) { cancelled = tag; }
        @Override public void onFail(String tag, String err) { failed = err; finished = tag; }
    }
}
