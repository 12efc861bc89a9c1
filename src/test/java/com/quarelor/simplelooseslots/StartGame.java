/*
 * Renders one frame of a freshly started game to a PNG file and prints its path; it asserts
 * nothing.
 */
package com.quarelor.simplelooseslots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the game in Robolectric on a phone-sized screen as Android
 * starts it, and saves what the window shows to target/simplelooseslots.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartGame {

        @Test
        public void start() throws Exception {
                SimpleLooseSlots activity = Robolectric.buildActivity(SimpleLooseSlots.class).setup().get();
                View window = activity.getWindow().getDecorView();
                // xhdpi is a density of 2, so the 360×640 dp screen is 720×1280 pixels; the bitmap
                // takes the decor view's size after setup's layout.
                Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
                // NATIVE graphics mode is what makes this draw leave real pixels in the bitmap.
                window.draw(new Canvas(picture));
                // Resolved against the working directory; FileOutputStream fails if the target
                // directory does not exist.
                File file = new File("target/simplelooseslots.png").getAbsoluteFile();
                try (FileOutputStream out = new FileOutputStream(file)) {
                        // PNG is lossless, so the quality value has no effect.
                        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("The game's window: " + file);
        }
}
