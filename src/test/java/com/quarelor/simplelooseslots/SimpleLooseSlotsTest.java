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
        private static final int MENU_ABOUT = 1, MENU_SOUND = 2, MENU_EXIT = 3;

        private static ActivityController<SimpleLooseSlots> start() {
                return Robolectric.buildActivity(SimpleLooseSlots.class).setup();
        }

        private static LinearLayout panel(SimpleLooseSlots activity) {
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
                assertEquals(2, panel.getChildCount());
                assertSame(activity.adView, panel.getChildAt(0));
                assertSame(engine(activity), panel.getChildAt(1));
                assertSame(activity, Globals.SimpleLooseSlotsActivity);
                assertSame(activity, Globals.mainActivityContext);
                assertEquals("Simple Free Loose Slots", activity.getTitle().toString());
                assertEquals(500, engine(activity).getBankRoll());
                assertTrue(engine(activity).getSoundOn());

                ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
                shadowOf(cm).setActiveNetworkInfo(null);
                SimpleLooseSlots offline = start().get();
                assertEquals(1, panel(offline).getChildCount());
                assertSame(engine(offline), panel(offline).getChildAt(0));
                assertNull(offline.adView);
        }

        @Test
        public void bannerFollowsTheActivityToItsEnd() {
                ActivityController<SimpleLooseSlots> controller = start();
                assertTrue(controller.get().adView instanceof AdView);
                controller.pause().resume().pause().stop().destroy();
                assertNull(controller.get().adView);
        }
}
