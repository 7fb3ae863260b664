package com.calratro.gdc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(AppTestRunner.class)
public class MessageServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInStartsTheServicesWhichRestartEachOther() {
        Ui.signIn();
        assertEquals(Set.of(DataSynService.class.getName(), MessageService.class.getName()), started());

        MessageService messages = Robolectric.buildService(MessageService.class).create().startCommand(0, 1).get();
        assertEquals("让设备管理变得更简单", shadowOf(shadowOf(messages).getLastForegroundNotification()).getContentText());
        Ui.waitUntil("DataSynService restarted", () -> started().contains(DataSynService.class.getName()));

        Robolectric.buildService(DataSynService.class).create().startCommand(0, 1);
        Ui.waitUntil("MessageService restarted", () -> started().contains(MessageService.class.getName()));
    }

    @Test
    public void bootOrUnlockStartsTheMessageServiceOnlyWhenSignedIn() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        Ui.signIn();
        started();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Set.of(MessageService.class.getName()), started());
    }

    /** The services started since the last look. */
    private Set<String> started() {
        Set<String> names = new HashSet<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
