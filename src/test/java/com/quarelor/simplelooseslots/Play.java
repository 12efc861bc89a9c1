/*
 * Test helpers that start the game activity, pull out its engine and buttons, render frames onto
 * throwaway bitmaps and send touch events, so tests play through the game's real draw and input
 * paths. Private engine state is reached by reflection through get, set and field. Button places
 * come from the last draw, so a draw must come before tap.
 */
package com.quarelor.simplelooseslots;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;

/** Drives the game as a player does: starts it, draws the engine, taps its buttons. */
final class Play {
        /**
         * Indexes into the engine's btns array.
         */
        static final int BET_ONE = 0, BET_MAX = 1, SPIN = 2;

        static MainEngine start() {
                SimpleLooseSlots activity = Robolectric.buildActivity(SimpleLooseSlots.class).setup().get();
                // The engine is a private field of the activity, read by reflection.
                return (MainEngine) get(activity, "engine");
        }

        /** One frame, as Android's draw pass would give it. */
        static void draw(MainEngine engine) {
                // The engine must already have a nonzero size, which setup's layout gives it;
                // createBitmap rejects a zero width or height.
                engine.draw(new Canvas(Bitmap.createBitmap(engine.getWidth(), engine.getHeight(), Bitmap.Config.ARGB_8888)));
        }

        /** Draws until the reels stand and the win is counted. */
        static void drawUntilDone(MainEngine engine) {
                boolean[] spinning = get(engine, "isSpinning");
                // Draws at least once, then keeps drawing while the last reel turns, a count-down
                // runs or a payout is still pending.
                do draw(engine); while (spinning[2] || (boolean) get(engine, "countingDown") || (boolean) get(engine, "needPayoff"));
        }

        static Buttons button(MainEngine engine, int index) {
                return ((Buttons[]) get(engine, "btns"))[index];
        }

        /** Down and up at the middle of the button, where the last draw put it. */
        static void tap(MainEngine engine, int index) {
                Buttons b = button(engine, index);
                float x = b.getXpos() + b.getWidth() / 2, y = b.getYpos() + b.getHeight() / 2;
                touch(engine, MotionEvent.ACTION_DOWN, x, y);
                touch(engine, MotionEvent.ACTION_UP, x, y);
        }

        static void touch(MainEngine engine, int action, float x, float y) {
                long now = SystemClock.uptimeMillis();
                // Down time and event time are the same moment, and the event goes through the
                // view's normal touch dispatch.
                engine.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }

        @SuppressWarnings("unchecked")
        static <T> T get(Object owner, String name) {
                try {
                        // The cast is unchecked, so a wrong type shows up as a ClassCastException
                        // where the caller uses the result.
                        return (T) field(owner, name).get(owner);
                } catch (IllegalAccessException e) {
                        // Reflection failures become AssertionError, so the calling test fails
                        // without having to declare checked exceptions.
                        throw new AssertionError(e);
                }
        }

        static void set(Object owner, String name, Object value) {
                try {
                        field(owner, name).set(owner, value);
                } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                }
        }

        private static Field field(Object owner, String name) {
                try {
                        // getDeclaredField looks only at the owner's own class, not at its
                        // superclasses.
                        Field f = owner.getClass().getDeclaredField(name);
                        // Needed to read and write private fields.
                        f.setAccessible(true);
                        return f;
                } catch (NoSuchFieldException e) {
                        throw new AssertionError(e);
                }
        }

        private Play() {
        }
}
