/*
 * Checks that an Objects sprite reports the width and height of whatever bitmap or frame was set
 * on it last, for each way of setting one: from a resource, scaled by fractions, scaled to a given
 * size, or rotated.
 */
package com.quarelor.simplelooseslots;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ObjectsTest {
        private final Resources res = RuntimeEnvironment.getApplication().getResources();

        private static void assertSize(int width, int height, Objects sprite) {
                assertEquals(width, sprite.getWidth());
                assertEquals(height, sprite.getHeight());
        }

        @Test
        public void bitmapsKeepTheSpritesSize() {
                Objects sprite = new Objects();
                sprite.setBitmap(res, R.drawable.seven);
                // The source stays the 120×60 resource bitmap, so later scalings start from it: .5
                // × 120 = 60 wide and .25 × 60 = 15 high.
                Bitmap seven = sprite.getBitmap();
                assertSize(120, 60, sprite);
                sprite.setBitmapByPct(seven, .5f, .25f);
                assertSize(60, 15, sprite);
                sprite.setBitmap(seven, 40, 30);
                assertSize(40, 30, sprite);
                // Rotating the 120×60 source by 90 degrees swaps its sides, giving 60×120.
                sprite.setRotatedBitmap(seven, 90);
                assertSize(60, 120, sprite);
        }

        @Test
        public void framesKeepTheSizeOfTheLastOneSet() {
                Objects sprite = new Objects();
                Bitmap cherry = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
                sprite.setFrame(0, cherry);
                assertSize(100, 40, sprite);
                // Half of 100×40 is 50×20; each newly set frame replaces the size the sprite
                // reports.
                sprite.setFrameByPct(1, cherry, .5f, .5f);
                assertSize(50, 20, sprite);
                sprite.setFrame(2, cherry, 30, 10);
                assertSize(30, 10, sprite);
                sprite.setFrame(res, R.drawable.bar1, 3);
                assertSize(120, 60, sprite);
        }
}
