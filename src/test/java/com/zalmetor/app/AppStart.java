/*
 * The splash activity is built from a launcher intent, and a loop then advances the paused main
 * looper while also sleeping in real time so the app's background replies can arrive. On each
 * round it peeks at the splash's started intents. When one targets MainNewActivity, it takes that
 * intent off and builds the main screen from it. After at most 20 s the current screen's visible
 * texts are printed and its decor view is drawn into a PNG. There is no assertion, so a splash
 * that never hands over is still printed and saved.
 */
package com.zalmetor.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmetor.app.config.Constants;
import com.zalmetor.app.miretix.activity.SplashNew3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import miretix.ui.activitys.MainNewActivity;

/**
 * Starts the app as Android would, with Robolectric as its host: the backend stand-in on a free loopback port,
 * the app's host setting pointed at it, the manifest's Application, then the launcher screen, run until the
 * splash hands over to the main screen. Prints the screen that shows and its texts, and saves a screenshot.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty(Constants.HOST_PROPERTY, backend.url());
        // setup() takes the activity through create, start and resume, as a real launch from the
        // launcher would.
        Activity screen = Robolectric.buildActivity(SplashNew3Activity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (!(screen instanceof MainNewActivity) && System.currentTimeMillis() < end) {
            // Under the paused looper mode the clock moves only here, 100 ms a round, so the
            // splash's delayed tasks can fire; the sleep gives worker threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            // Peeking leaves the intent in place; only an intent for MainNewActivity is taken off.
            // Any other intent stays at the head and is seen again on the next round.
            Intent next = shadowOf(screen).peekNextStartedActivity();
            if (next != null && MainNewActivity.class.getName().equals(next.getComponent().getClassName())) {
                shadowOf(screen).getNextStartedActivity();
                screen = Robolectric.buildActivity(MainNewActivity.class, next).setup().get();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView(), "  ");
        View root = screen.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid view still gets a 1×1
        // bitmap.
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // The relative path resolves against the working directory, which is the project root
        // under Maven.
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
        backend.stop();
    }

    /**
     * Skips any subtree that is not VISIBLE, together with everything under it. The indent is
     * passed down unchanged, so every text prints at the same depth.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
