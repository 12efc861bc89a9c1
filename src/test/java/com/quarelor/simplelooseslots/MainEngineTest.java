/*
 * Plays the slot engine inside a started activity under Robolectric, driving it only as a player
 * would, through taps on its buttons and draw passes, while the Play helper reads and writes the
 * engine's private fields by reflection. Each test gets a fresh engine from startGame, already
 * drawn once so the buttons have places to tap. Some tests pin the reels by overwriting reelImgNum
 * right after a spin starts, then draw until the reels stand and the win is counted, so the result
 * no longer rests on the random pick.
 */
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
                // tap aims at where the last draw put each button, so one draw has to come before
                // any tap.
                draw(engine);
        }

        private int coinsPlayed() {
                return get(engine, "coinsPlayed");
        }

        private boolean spinning() {
                // Index 2 is the last reel, and the reels stop left to right, so the spin counts
                // as running until that one stands.
                return ((boolean[]) get(engine, "isSpinning"))[2];
        }

        /** Bets, spins, and lets the reels stop on a line with one cherry (2 a coin). */
        private void spinToOneCherry(int coins) {
                for (int coin = 0; coin < coins; coin++) tap(engine, BET_ONE);
                // As betOneBetsACoinAndTheThirdSpins shows, the spin button is checked as enabled
                // only after a draw that follows the bet, so the draw comes before the SPIN tap.
                draw(engine);
                tap(engine, SPIN);
                // The picks are overwritten once the spin has begun, so the reels stop on cherry,
                // blank, bar whatever was picked at random; with two coins that line pays 2 × 2 =
                // 4.
                int[] picked = get(engine, "reelImgNum");
                picked[0] = engine.CHERRY;
                picked[1] = engine.BLANK1;
                picked[2] = engine.BAR1;
                drawUntilDone(engine);
        }

        @Test
        public void betOneBetsACoinAndTheThirdSpins() {
                assertTrue(button(engine, SPIN).getIsDisabled());
                tap(engine, BET_ONE);
                draw(engine);
                assertEquals(499, engine.getBankRoll());
                assertEquals(1, coinsPlayed());
                assertFalse(button(engine, SPIN).getIsDisabled());
                tap(engine, BET_ONE);
                // Two coins do not spin yet; the third BET_ONE tap below starts the spin by itself
                // and takes the bank from 498 to 497.
                assertFalse(spinning());
                tap(engine, BET_ONE);
                assertEquals(497, engine.getBankRoll());
                assertEquals(3, coinsPlayed());
                assertTrue(spinning());
        }

        @Test
        public void betMaxBetsThreeCoinsAndSpins() {
                // One tap takes all three coins, 500 − 3 = 497, and the reels start without a SPIN
                // tap.
                tap(engine, BET_MAX);
                assertEquals(497, engine.getBankRoll());
                assertEquals(3, coinsPlayed());
                assertTrue(spinning());
        }

        @Test
        public void spinTurnsTheReelsUntilEachStopsOnItsSymbol() {
                tap(engine, BET_ONE);
                draw(engine);
                tap(engine, SPIN);
                assertTrue(spinning());
                for (int b = 0; b < 3; b++) assertTrue(button(engine, b).getIsDisabled());
                boolean[] turning = get(engine, "isSpinning");
                int[] picked = get(engine, "reelImgNum");
                int[] stopRows = get(engine, "stopRows");
                int[] reelTop = get(engine, "reelTop");
                while (turning[2]) {
                        assertTrue(button(engine, BET_ONE).getIsDisabled() && button(engine, BET_MAX).getIsDisabled());
                        draw(engine);
                        // A reel may stand only once every reel to its left stands: reel 1 must
                        // still turn while reel 0 does, and reel 2 while reel 1 does.
                        assertTrue("reels stop left to right", (turning[1] || !turning[0]) && (turning[2] || !turning[1]));
                }
                // Each reel's top row must equal the stop row of the symbol picked for that reel.
                for (int r = 0; r < 3; r++) assertEquals(stopRows[picked[r]], reelTop[r]);
                // Three click playbacks are expected over the whole spin, as many as there are
                // reels.
                assertEquals(3, shadowOf(SoundManager.soundPool).getResourcePlaybacks(R.raw.click).size());
                // Whatever the random line paid, taking the win back out leaves 500 minus the
                // one-coin bet.
                assertEquals(499, engine.getBankRoll() - (int) get(engine, "coinsPaid"));
        }

        @Test
        public void payoutCountsTheWinIntoCredits() {
                spinToOneCherry(2);
                // Two coins on the cherry line pay 2 × 2 = 4, and once counted in the bank is 500
                // − 2 + 4 = 502.
                assertEquals(4, (int) get(engine, "coinsPaid"));
                assertEquals(502, engine.getBankRoll());
                assertFalse(button(engine, BET_ONE).getIsDisabled());
                assertFalse(button(engine, BET_MAX).getIsDisabled());
        }

        @Test
        public void brokenBankShowsTheBoxAndStartsOverAt500() {
                // One coin bet and the two-coin cherry win would take 99998 to 99999; the test
                // expects the box instead and a bank back at 500.
                engine.setBankRoll(99998);
                spinToOneCherry(1);
                Dialog box = ShadowDialog.getLatestDialog();
                assertTrue(box instanceof MesgBox && box.isShowing());
                assertEquals("Congratulations!", shadowOf(box).getTitle());
                assertEquals("You Broke The Bank!!!", ((TextView) ((ViewGroup) box.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
                assertEquals(500, engine.getBankRoll());
                // The reset bank takes bets as usual: one coin leaves 499.
                tap(engine, BET_ONE);
                assertEquals(499, engine.getBankRoll());
        }

        @Test
        public void aBetPlaysTheTokenSoundOnlyWithSoundOn() {
                tap(engine, BET_ONE);
                assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.token));
                // Cleared so the check below sees only sounds played after sound is turned off.
                shadowOf(SoundManager.soundPool).clearPlayed();
                engine.setSoundOn(false);
                tap(engine, BET_ONE);
                assertFalse(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.raw.token));
        }

        @Test
        public void payOffTableTimesCoinsPlayed() {
                int[][] lines = {
                        {engine.SEVEN, engine.SEVEN, engine.SEVEN, 50}, {engine.WILDCARD, engine.WILDCARD, engine.WILDCARD, 1000},
                        {engine.WILDCARD, engine.BAR2, engine.WILDCARD, 80}, {engine.WILDCARD, engine.WILDCARD, engine.SEVEN, 200},
                        {engine.CHERRY, engine.WILDCARD, engine.WILDCARD, 8}, {engine.WILDCARD, engine.WILDCARD, engine.BLANK3, 0},
                        {engine.BAR3, engine.WILDCARD, engine.BAR3, 60}, {engine.WILDCARD, engine.SEVEN, engine.SEVEN, 100},
                        {engine.WILDCARD, engine.BAR1, engine.BAR3, 10}, {engine.CHERRY, engine.BLANK2, engine.WILDCARD, 4},
                        {engine.BAR1, engine.BAR3, engine.BAR2, 5}, {engine.BLANK1, engine.CHERRY, engine.BLANK4, 2},
                        {engine.CHERRY, engine.CHERRY, engine.SEVEN, 5}, {engine.BAR1, engine.BAR1, engine.SEVEN, 0},
                        {engine.BLANK5, engine.BAR2, engine.SEVEN, 0}};
                int[] reels = get(engine, "reelImgNum");
                // coins runs 1 then 3, so the table is checked at one coin and at the maximum bet.
                for (int coins = 1; coins <= 3; coins += 2) {
                        set(engine, "coinsPlayed", coins);
                        for (int[] line : lines) {
                                // Only the three symbols go onto the reels; the fourth entry is
                                // the expected pay per coin.
                                System.arraycopy(line, 0, reels, 0, 3);
                                // Called directly, with null for both arguments, to check only the
                                // payOff it computes; for example wildcard, bar2, wildcard pays 80
                                // a coin, so 240 at three coins.
                                engine.ShowPayOff(null, null);
                                assertEquals(java.util.Arrays.toString(line), line[3] * coins, (int) get(engine, "payOff"));
                        }
                }
        }

        @Test
        public void countDownStepsByOneOrTenAndNeverBelowZero() {
                set(engine, "payOff", 3);
                set(engine, "totalPayOff", 3);
                // With 3 to pay, one call moves only 1 into the bank: 500 becomes 501.
                engine.CountDown();
                assertEquals(501, engine.getBankRoll());
                set(engine, "payOff", 205);
                set(engine, "totalPayOff", 205);
                // Twenty calls take 200 of the 205, ten at a time, leaving 5.
                for (int step = 0; step < 20; step++) engine.CountDown();
                assertEquals(5, (int) get(engine, "payOff"));
                // The last call takes the remaining 5 rather than 10, so payOff stops at 0 and the
                // bank at 501 + 205 = 706.
                engine.CountDown();
                assertEquals(0, (int) get(engine, "payOff"));
                assertEquals(706, engine.getBankRoll());
                assertFalse(get(engine, "countingDown"));
        }

        @Test
        public void aPressIsArmedInsideAndReleasedInside() {
                Buttons betOne = button(engine, BET_ONE);
                // A press one pixel inside the button's corner arms it without placing a bet.
                Play.touch(engine, MotionEvent.ACTION_DOWN, betOne.getXpos() + 1, betOne.getYpos() + 1);
                assertTrue(betOne.getIsClicked());
                // Releasing at (0, 0), away from the button, disarms it and bets nothing.
                Play.touch(engine, MotionEvent.ACTION_UP, 0, 0);
                assertFalse(betOne.getIsClicked());
                assertEquals(500, engine.getBankRoll());
                // With no coins in, SPIN starts nothing and takes nothing.
                tap(engine, SPIN);
                assertFalse(spinning());
                assertEquals(500, engine.getBankRoll());
        }
}
