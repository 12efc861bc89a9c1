/*
 * Stand-in for Google Mobile Ads' AdSize, which no registry here serves: a banner's height in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
        /**
         * This stub keeps only the height; the real BANNER is 320 by 50 dp.
         */
        public static final AdSize BANNER = new AdSize(50);

        private final int height;

        private AdSize(int height) {
                this.height = height;
        }

        int getHeight() {
                return height;
        }
}
