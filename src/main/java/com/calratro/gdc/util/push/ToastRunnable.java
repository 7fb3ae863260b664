package com.calratro.gdc.util.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A {@link Runnable} that displays a {@link Toast}.
 */
final class ToastRunnable implements Runnable {
    final Context context;
    final String message;

    ToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        // Toast needs a Looper; prepare throws on a thread that already has one.
        Looper.prepare();
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // The looper quits once a long toast's time has passed, so run() returns and the thread ends.
        final Looper looper = Looper.myLooper();
        new Handler(looper).postDelayed(new Runnable() {
            @Override
            public void run() {
                looper.quit();
            }
        }, 3500);
        // Blocks, so run() does not return until this looper quits.
        Looper.loop();
    }
}
