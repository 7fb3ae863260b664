package com.calratro.gdc.util.push;

import android.content.Context;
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
        // Blocks, so run() does not return until this looper quits.
        Looper.loop();
    }
}
