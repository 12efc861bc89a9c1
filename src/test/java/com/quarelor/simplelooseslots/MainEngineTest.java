package com.quarelor.simplelooseslots;

import static com.quarelor.simplelooseslots.Play.BET_MAX;
import static com.quarelor.simplelooseslots.Play.BET_ONE;
import static com.quarelor.simplelooseslots.Play.SPIN;
import static com.quarelor.simplelooseslots.Play.button;
import static com.quarelor.simplelooseslots.Play.draw;
import static com.quarelor.simplelooseslots.Play.drawUntilDone;
import static com.quarelor.simplelooseslots.Play.get;
import static com.quarelor.simplelooseslots.Play.set;
import static com.quarelor.simplelooseslots.Play.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainEngineTest {
        private MainEngine engine;

        @Before
        public void startGame() {
                engine = Play.start();
                draw(engine);
        }

        private int coinsPlayed() {
                return get(engine, "coinsPlayed");
        }

        private boolean spinning() {
                return ((boolean[]) get(engine, "isSpinning"))[2];
        }

        /** Bets, spins, and lets the reels stop on a line with one cherry (2 a coin). */
        private void spinToOneCherry(int coins) {
                for (int coin = 0; coin < coins; coin++) tap(engine, BET_ONE);
                draw(engine);
                tap(engine, SPIN);
                int[] picked = get(engine, "reelImgNum");
                picked[0] = engine.CHERRY;
                picked[1] = engine.BLANK1;
                picked[2] = engine.BAR1;
                drawUntilDone(engine);
        }

        @Test
        public void brokenBankShowsTheBoxAndStartsOverAt500() {
                engine.setBankRoll(99998);
                spinToOneCherry(1);
                Dialog box = ShadowDialog.getLatestDialog();
                assertTrue(box instanceof MesgBox && box.isShowing());
                assertEquals("Congratulations!", shadowOf(box).getTitle());
                assertEquals("You Broke The Bank!!!", ((TextView) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
                assertEquals(500, engine.getBankRoll());
                tap(engine, BET_ONE);
                assertEquals(499, engine.getBankRoll());
        }

        @Test
        public void aBetPlaysTheTokenSoundOnlyWithSoundOn() {
                tap(engine, BET_ONE);
                assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.token));
                shadowOf(SoundManager.soundPool).clearPlayed();
                engine.setSoundOn(false);
                tap(engine, BET_ONE);
                assertFalse(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.token));
        }
}
