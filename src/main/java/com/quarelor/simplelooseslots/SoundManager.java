package com.quarelor.simplelooseslots;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The game's sounds: raw resources loaded into one SoundPool under the engine's indexes, played
 * and stopped by index.
 */
public class SoundManager {

        private static SoundManager instance = null;
        static SoundPool soundPool;
        private static Context context;
        private static SparseIntArray soundIds = new SparseIntArray();
        private static SparseIntArray streamIds = new SparseIntArray();

        public static synchronized SoundManager getInstance() {
                if (instance == null) instance = new SoundManager();
                return instance;
        }

        public static void initSounds(Context theContext) {
                context = theContext;
                // At most four sounds play at once, on the music stream.
                soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
                // A new pool hands out new ids, so ids kept from an earlier pool are dropped.
                soundIds.clear();
                streamIds.clear();
        }

        public static void addSound(int index, int rawResId) {
                // SoundPool loads asynchronously; playing an index before its load ends may give
                // no sound.
                soundIds.put(index, soundPool.load(context, rawResId, 1));
        }

        /** Plays the sound at full volume; a speed of 1 is the normal playback rate. */
        public static void playSound(int index, float speed) {
                // Only the newest stream per index is kept. An index never added reads as sound id
                // 0, which plays nothing.
                streamIds.put(index, soundPool.play(soundIds.get(index), 1, 1, 1, 0, speed));
        }

        /** Stops what playSound last started for this index. */
        public static void stopSound(int index) {
                soundPool.stop(streamIds.get(index));
        }
}
