package com.calratro.gdc.activity.devicefeedback;

import static com.calratro.gdc.testing.Nfc.open;
import static com.calratro.gdc.testing.Nfc.tap;
import static com.calratro.gdc.testing.Nfc.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.alarm.devicearchives.PatrolRecordActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.activity.deviceinspect.NFCInspectActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Provider;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class DeviceFeedbackUploadActivityTest {

    @Before
    public void before() {
        Nfc.on();
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * Android's media store, which Robolectric lacks: for an app targeting below 30 the capture intent's file://
     * output is scanned before the camera gets it, and goes on as the URI the scan answers; here the file's own.
     */
    public static class MediaScanner extends Provider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    /** Taps the camera item; the camera app writes a JPEG of the colour where it was asked to and answers OK. */
    private static byte[] takePhoto(DeviceFeedbackUploadActivity upload, int colour) throws Exception {
        GridView grid = upload.findViewById(R.id.gridView);
        shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
        Intent capture = shadowOf(upload).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File file = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] jpeg = Files.readAllBytes(file.toPath());
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the next photo is taken later (its name is the time)
        return jpeg;
    }

    @Test
    public void faultRecordUploadsItsPhotosThenTheRecord() throws Exception {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceInspect).performClick();
        ActivityController<NFCInspectActivity> inspect = open(main, NFCInspectActivity.class);
        inspect.newIntent(tap("04E1F2A3B4C580"));
        waitForDialog().findViewById(R.id.btnFeedback).performClick();
        DeviceFeedbackUploadActivity upload = Ui.next(inspect.get(), DeviceFeedbackUploadActivity.class);
        assertTrue(Ui.texts(upload).containsAll(Arrays.asList("巡检录入", "巡检记录：", "0/200")));

        ((EditText) upload.findViewById(R.id.etSuggest)).setText("箱门锁扣损坏");
        assertTrue(Ui.texts(upload).contains("6/200"));
        upload.findViewById(R.id.rbtnSpeech).performClick();
        assertEquals("暂未开通", Ui.toast());
        assertTrue(((RadioButton) upload.findViewById(R.id.rbtnPicture)).isChecked());
        byte[] first = takePhoto(upload, 0xff3366cc);
        byte[] second = takePhoto(upload, 0xffcc6633);
        GridView grid = upload.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());

        upload.findViewById(R.id.btnConfirm).performClick();
        Ui.waitUntil("the save toast", () -> "成功保存！".equals(Ui.toast()));
        assertTrue(upload.isFinishing());
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(2, StubServer.uploads.size());
        assertTrue(StubServer.uploads.values().stream().anyMatch(b -> Arrays.equals(b, first)));
        assertTrue(StubServer.uploads.values().stream().anyMatch(b -> Arrays.equals(b, second)));

        main.findViewById(R.id.btnDeviceArchives).performClick();
        ActivityController<DeviceLedgerActivity> ledger = open(main, DeviceLedgerActivity.class);
        ledger.newIntent(tap("04E1F2A3B4C580"));
        DeviceArchivesGridActivity archives = Ui.next(ledger.get(), DeviceArchivesGridActivity.class);
        Ui.waitForText(Ui.tile(archives, R.string.list_item_alarm_archives_patrol_record, PatrolRecordActivity.class), "箱门锁扣损坏");
    }

    @Test
    public void blankRecordIsRefused() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceMaintenance).performClick();
        DeviceFeedbackUploadActivity upload = Ui.next(main, DeviceFeedbackUploadActivity.class);
        EditText record = upload.findViewById(R.id.etSuggest);
        record.setText("  ");
        upload.findViewById(R.id.btnConfirm).performClick();
        assertEquals("记录不能为空！", String.valueOf(record.getError()));
        assertFalse(Ui.dialog() instanceof ProgressDialog && Ui.dialog().isShowing());
    }
}
