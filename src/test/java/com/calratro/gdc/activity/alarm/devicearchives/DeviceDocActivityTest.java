package com.calratro.gdc.activity.alarm.devicearchives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ListView;

import com.artifex.mupdflib.MuPDFActivity;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.PicMultiTouchActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.util.NetworkUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(AppTestRunner.class)
public class DeviceDocActivityTest {
    private static final File MANUAL = new File("stubs/server/files/manual.pdf");
    private DeviceDocActivity docs;
    private ListView list;

    @Before
    public void storageMounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** 打开 1#变压器 档案的设备文档，等列表载入 */
    private void open() {
        docs = Ui.tile(Ui.archive("1#变压器"), R.string.list_item_alarm_archives_device_doc, DeviceDocActivity.class);
        list = docs.findViewById(R.id.listView);
        Ui.waitUntil("the documents", () -> list.getCount() == 3);
    }

    private <T extends Activity> T tap(String name, Class<T> screen) {
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(name));
        return Ui.next(docs, screen);
    }

    /** 点一下开始下载，等下载完成，返回下载目录里的文件 */
    private File download(String name, String file) {
        int row = shadowOf(list).findIndexOfItemContainingText(name);
        shadowOf(list).performItemClick(row);
        assertEquals("开始下载，请稍候...", Ui.toast());
        list.getAdapter().getView(row, list.getChildAt(row), list);   // 下一帧重绘该行，挂上下载任务
        Ui.waitUntil("the download", () -> "下载完成".equals(Ui.toast()));
        return new File(NetworkUtils.getDownloadDir(docs), file);
    }

    @Test
    public void aPdfDownloadsThenOpensInTheViewerAndAnImageShowsAtOnce() throws Exception {
        open();
        File pdf = download("变压器使用说明书", "变压器使用说明书.pdf");
        assertEquals(MANUAL.length(), pdf.length());
        MuPDFActivity viewer = tap("变压器使用说明书", MuPDFActivity.class);
        assertEquals(pdf.getPath(), viewer.getIntent().getData().getPath());
        Ui.waitForText(viewer, "共 1 页");

        PicMultiTouchActivity picture = tap("配电系统图", PicMultiTouchActivity.class);
        assertEquals("diagram.png", Uri.parse(picture.getIntent().getStringExtra("key_url")).getLastPathSegment());
    }

    @Test
    public void anotherTypeDownloadsThenOpensInTheSystemsViewer() {
        open();
        File csv = download("月度巡检表", "月度巡检表.csv");
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText("月度巡检表"));
        Intent view = shadowOf(docs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(csv), view.getData());
    }

    @Test
    public void aDocumentAlreadyDownloadedOpensWithoutASecondDownload() throws Exception {
        File pdf = new File(NetworkUtils.getDownloadDir(RuntimeEnvironment.getApplication()), "变压器使用说明书.pdf");
        Files.copy(MANUAL.toPath(), pdf.toPath());
        open();
        MuPDFActivity viewer = tap("变压器使用说明书", MuPDFActivity.class);
        assertNull(Ui.toast());
        assertEquals(pdf.getPath(), viewer.getIntent().getData().getPath());
    }
}
