/*
 * Starts the game activity under Robolectric and checks its window, menu and saved settings from
 * outside. It covers the layout with and without the banner, the banner through the lifecycle, the
 * About dialog, the sound toggle, exiting, and the save file that pause and exit write and the
 * next start reads. The save file is read raw from the app's files directory: the sound flag (1
 * on, 0 off) on its first line and the bank on its second.
 */
package com.quarelor.simplelooseslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Build;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SimpleLooseSlotsTest {
        /**
         * Menu item ids as the activity's menu uses them; clickMenuItem and findItem look items up
         * by these numbers.
         */
        private static final int MENU_ABOUT = 1, MENU_SOUND = 2, MENU_EXIT = 3;

        private static ActivityController<SimpleLooseSlots> start() {
                // setup takes the activity through create, start and resume and makes it visible,
                // so its views exist and are laid out.
                return Robolectric.buildActivity(SimpleLooseSlots.class).setup();
        }

        private static LinearLayout panel(SimpleLooseSlots activity) {
                // The activity's own root view is the first child of the content frame.
                return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }

        private static MainEngine engine(SimpleLooseSlots activity) {
                return Play.get(activity, "engine");
        }

        private static File saved() {
                return new File(RuntimeEnvironment.getApplication().getFilesDir(), "simplelooseslots.dat");
        }

        private static String read(File file) throws Exception {
                return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }

        @Test
        public void startShowsTheBannerAboveTheGameWhileOnline() {
                SimpleLooseSlots activity = start().get();
                LinearLayout panel = panel(activity);
                assertEquals(LinearLayout.VERTICAL, panel.getOrientation());
                // With a network there are two children: the banner first, the game below it.
                assertEquals(2, panel.getChildCount());
                assertSame(activity.adView, panel.getChildAt(0));
                assertSame(engine(activity), panel.getChildAt(1));
                assertSame(activity, Globals.SimpleLooseSlotsActivity);
                assertSame(activity, Globals.mainActivityContext);
                assertEquals("Simple Free Loose Slots", activity.getTitle().toString());
                assertEquals(500, engine(activity).getBankRoll());
                assertTrue(engine(activity).getSoundOn());

                ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
                // Activities started after this see no active network.
                shadowOf(cm).setActiveNetworkInfo(null);
                SimpleLooseSlots offline = start().get();
                // Offline, the banner is left out entirely and the game is the only child.
                assertEquals(1, panel(offline).getChildCount());
                assertSame(engine(offline), panel(offline).getChildAt(0));
                assertNull(offline.adView);
        }

        @Test
        public void bannerFollowsTheActivityToItsEnd() {
                ActivityController<SimpleLooseSlots> controller = start();
                assertTrue(controller.get().adView instanceof AdView);
                // Each lifecycle step is driven in turn; after destroy the activity has let go of
                // its AdView.
                controller.pause().resume().pause().stop().destroy();
                assertNull(controller.get().adView);
        }

        @Test
        public void aboutShowsTheVersionUntilClosed() {
                SimpleLooseSlots activity = start().get();
                assertTrue(shadowOf(activity).clickMenuItem(MENU_ABOUT));
                Dialog about = ShadowDialog.getLatestDialog();
                assertTrue(about instanceof About && about.isShowing());
                assertEquals("About Simple Free Loose Slots", shadowOf(about).getTitle());
                assertEquals("v1.1", ((TextView) about.findViewById(R.id.appversion)).getText().toString());
                // Not cancelable, so back or a tap outside leaves it open; only the close button
                // closes it.
                assertFalse(shadowOf(about).isCancelable());
                about.findViewById(R.id.button_close).performClick();
                assertFalse(about.isShowing());
        }

        @Test
        public void soundItemTogglesTheSoundAndSavesIt() throws Exception {
                SimpleLooseSlots activity = start().get();
                Menu menu = new RoboMenu(activity);
                // The menu is built and prepared by hand on a RoboMenu so that item titles can be
                // read back.
                activity.onCreateOptionsMenu(menu);
                activity.onPrepareOptionsMenu(menu);
                // While sound is on, the item offers to turn it off.
                assertEquals("Sound Off", menu.findItem(MENU_SOUND).getTitle().toString());
                assertTrue(shadowOf(activity).clickMenuItem(MENU_SOUND));
                assertFalse(engine(activity).getSoundOn());
                // 0 for sound off, then the untouched bank of 500.
                assertEquals("0\n500\n", read(saved()));
                activity.onPrepareOptionsMenu(menu);
                assertEquals("Sound On", menu.findItem(MENU_SOUND).getTitle().toString());
        }

        @Test
        @SuppressWarnings("removal")
        public void exitSavesAndEndsTheApp() throws Exception {
                SimpleLooseSlots activity = start().get();
                engine(activity).setBankRoll(321);
                SecurityManager before = System.getSecurityManager();
                // System.exit would end the test JVM, so this manager turns it into a
                // SecurityException that carries the status.
                System.setSecurityManager(new SecurityManager() {
                        @Override
                        public void checkExit(int status) {
                                throw new SecurityException("exit " + status);
                        }

                        @Override
                        public void checkPermission(Permission perm) {
                        }
                });
                try {
                        shadowOf(activity).clickMenuItem(MENU_EXIT);
                        // Reached only if the exit item returned without calling System.exit.
                        fail("System.exit was not called");
                } catch (SecurityException e) {
                        assertEquals("exit 0", e.getMessage());
                } finally {
                        System.setSecurityManager(before);
                }
                // The activity is finishing and has saved before exiting: sound on (1) and bank
                // 321.
                assertTrue(activity.isFinishing());
                assertEquals("1\n321\n", read(saved()));
        }

        @Test
        public void pauseSavesAndTheNextStartLoads() throws Exception {
                ActivityController<SimpleLooseSlots> first = start();
                // Built for SDK 24 and up, a world-readable save throws.
                first.get().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
                engine(first.get()).setSoundOn(false);
                engine(first.get()).setBankRoll(321);
                // Pausing alone writes the save: sound off (0) and bank 321.
                first.pause();
                assertEquals("0\n321\n", read(saved()));
                first.stop().destroy();

                // A new activity in the same test reads the file that the first one left.
                MainEngine next = engine(start().get());
                assertFalse(next.getSoundOn());
                assertEquals(321, next.getBankRoll());
        }

        @Test
        public void aBadLineShowsTheParseErrorAndFallsBack() throws Exception {
                Files.write(saved().toPath(), "abc\n250\n".getBytes(StandardCharsets.UTF_8));
                MainEngine engine = engine(start().get());
                // The first line, abc, is no integer, so a toast shows the error and sound keeps
                // its default of on; the second line still sets the bank to 250.
                assertTrue(ShadowToast.showedToast("Integer Parse Error"));
                assertTrue(engine.getSoundOn());
                assertEquals(250, engine.getBankRoll());
        }
}
