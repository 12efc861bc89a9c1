/*
 * Process-wide static fields shared across the app. The activity fills mainActivityContext and
 * SimpleLooseSlotsActivity in onCreate, so both stay null until then.
 */
package com.quarelor.simplelooseslots;

import android.content.Context;

public class Globals {

                public static Context mainActivityContext = null;
                public static SimpleLooseSlots SimpleLooseSlotsActivity = null;
                public static int MaxAddSpins = 10;
                public static String sAppName = "simplelooselots";
                public static String sGetGameVersionURL = "http://games.example/gameservices/getVersion.php?gameId=4";
                public static String sCurrentGameVersion = null;
}
