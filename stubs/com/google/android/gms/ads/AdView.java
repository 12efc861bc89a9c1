/*
 * Stand-in for Google Mobile Ads' AdView, which no registry here serves: a plain View that keeps a
 * banner's place at the top of the game and shows no ad. Only the members that SimpleLooseSlots
 * calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
        private AdSize adSize = AdSize.BANNER;

        public AdView(Context context) {
                super(context);
                setBackgroundColor(Color.DKGRAY);
        }

        public void setAdUnitId(String adUnitId) {
        }

        public void setAdSize(AdSize size) {
                adSize = size;
                requestLayout();
        }

        /**
         * Does nothing in this stub; the real AdView fetches and shows an ad.
         */
        public void loadAd(AdRequest request) {
        }

        public void pause() {
        }

        public void resume() {
        }

        public void destroy() {
        }

        /** Takes the banner's height in dp, and the width that the layout gives. */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = (int) (adSize.getHeight() * getResources().getDisplayMetrics().density);
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        }
}
