/*
 * Starts MainActivity under Robolectric with native graphics. It lets the main looper run for
 * about three seconds, so image loads and playback callbacks can finish. It then draws the cells
 * container into a bitmap and writes it as a PNG.
 */
package com.mirabex.tunekast3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/** Not a test: starts MainActivity as the Android host would and saves its content to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @org.junit.Test
    public void run() throws Exception {
        // Gives every data source media info, so the shadow player can prepare whatever URL the
        // current-playing cell plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        View content = Robolectric.buildActivity(com.mirabex.tunekast3.activities.MainActivity.class).setup().get()
                .findViewById(R.id.vertical_ui_cells);
        // 30 rounds of idling and 100 ms sleeps. The sleeps give work on other threads, such as
        // Glide loads, time to finish, and idling runs the callbacks that work posts to the main
        // looper.
        for (int i = 0; i < 30; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Uses the container's laid-out size; ARGB_8888 keeps full colour for the PNG.
        Bitmap screen = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
