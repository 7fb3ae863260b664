package com.calratro.gdc.util.push;

import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A toast shown from a worker thread lets that thread end. */
@RunWith(AppTestRunner.class)
public class ToastRunnableTest {

    @Test
    public void theWorkerThreadEndsAfterTheToast() throws Exception {
        Thread worker = new Thread(new ToastRunnable(RuntimeEnvironment.getApplication(), "推送已送达"));
        worker.start();
        Ui.waitUntil("the toast", () -> "推送已送达".equals(Ui.toast()));
        Ui.waitUntil("the worker to end", () -> !worker.isAlive());
    }
}
