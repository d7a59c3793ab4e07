package com.taltator.taltator;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start command: Robolectric is the app's host here. Starts MainActivity with the backend
 * stand-in, opens the screen named by -Dscreen if given (a drawer entry, or a row of Home), prints
 * the texts on the screen and writes target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Screens.start();
        String screen = System.getProperty("screen");
        // contains(null) is false, so with no -Dscreen only Home is captured.
        if (Arrays.asList(activity.mDrawerTitles).contains(screen)) {
            Screens.open(activity, screen);
        } else if (screen != null) {
            // A row of Home, such as Aarki Offers.
            Screens.click((View) Screens.label(activity.findViewById(R.id.content_frame), screen).getParent());
        }
        // Lets Picasso's last icons arrive and finish fading in.
        for (int i = 0; i < 3; i++) {
            // The sleep gives Picasso's threads time to fetch; idleFor advances the clock 500 ms,
            // enough to finish each fade.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        View root = activity.getWindow().getDecorView();
        for (String text : Screens.texts(root)) {
            System.out.println(text);
        }
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG ignores the quality value; the target folder must exist.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
