package com.calratro.gdc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.calratro.gdc.activity.LoginActivity;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README "Start"): runs the app in its host as a launcher does, against the stand-in server, signs in
 * with -Dgdc.account / -Dgdc.password (default: an account of the server's data), and for each screen it reaches
 * prints the activity and its shown texts and writes a screenshot to target/screens/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int screen;

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity first = build(launch);
        settle(10);
        show(first);
        Intent next = waitForNext(first);
        Activity activity = build(next);
        if (activity instanceof LoginActivity) {
            Activity login = activity;
            ((TextView) login.findViewById(R.id.account)).setText(System.getProperty("gdc.account", Ui.ACCOUNT));
            ((TextView) login.findViewById(R.id.password)).setText(System.getProperty("gdc.password", Ui.PASSWORD));
            show(login);
            login.findViewById(R.id.sign_in_button).performClick();
            Ui.waitUntil("the main screen or the server's answer",
                    () -> shadowOf(login).peekNextStartedActivity() != null || Ui.toast() != null);
            if (shadowOf(login).peekNextStartedActivity() == null) {
                System.out.println("[start] " + Ui.toast());
                return;
            }
            activity = build(shadowOf(login).getNextStartedActivity());
        }
        assertEquals(MainActivity.class, activity.getClass());
        settle(30);
        show(activity);
    }

    /** Lets the screen work a while (its clock moving on; requests answered), as a person waits. */
    private static void settle(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static Intent waitForNext(Activity from) {
        Intent[] next = new Intent[1];
        Ui.waitUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Activity build(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** Prints the screen's activity and texts, and writes its screenshot. */
    private void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("[start] screen " + (++screen) + ": " + name);
        System.out.println("[start]   " + String.join(" | ", Ui.texts(activity)));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + screen + "-" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start]   screenshot " + out.getPath());
    }
}
