/*
 * Describes one drawable game sprite: a position and a per-step velocity, a single bitmap or up to
 * 25 animation frames with per-frame durations, a point value, and flags for visibility, redraw,
 * looping, bouncing and rotation. Every bitmap setter also records width and height from the image
 * it just stored, so the size always matches whichever bitmap or frame was set last. The class
 * only stores state; callers drive timing, movement and frame advance through the getters and
 * setters.
 */
package com.quarelor.simplelooseslots;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class Objects {
        
        
        /**
         * Fixed capacity of the frame and duration arrays. Frame indexes must stay between 0 and
         * 24, or array access throws ArrayIndexOutOfBoundsException.
         */
        private static final int MAX_FRAMES = 25;
        
        private float xPos = 0, yPos = 0, dX = 0, dY = 0;
        private int width, height;
        private int pointValue = 0;
        private Bitmap bitmap;
        private boolean isVisible = false, redraw = false;
        private long beginTime = 0, showTime = 0, loopInterval = 0;
        private boolean loopFlag = false;
        private boolean isAnimated = false;
        private int frameCount = 0, curFrame = 0;
        private boolean canBounce = false, rotates = false;
        private int rotationRate = 0;
        /**
         * frameDuration holds the configured length of each frame and curDuration holds a separate
         * per-frame counter; both change only through their setters.
         */
        private int[] frameDuration = new int[MAX_FRAMES];
        private int[] curDuration = new int[MAX_FRAMES];
        private Bitmap[] frames = new Bitmap[MAX_FRAMES];
        private Bitmap tmpBmp;
        
        /**
         * Every frame slot starts empty and every duration starts at zero, so getFrame returns
         * null for a slot that was never set.
         */
        public Objects () {
                for (int x = 0; x < MAX_FRAMES; x++) {
                        frames[x] = null;
                        frameDuration[x] = 0;
                        curDuration[x] = 0;
                }  
        }

        // user defined get functions
        public float getXpos()             { return xPos; }
        public float getYpos()             { return yPos; }
        public Bitmap getBitmap()         { return bitmap; }
        public boolean getRedraw()     { return redraw; }
        public int getWidth()           { return width; }
        public int getHeight()          { return height; }
        public boolean getVisible()     { return isVisible; }
        public float getdX()             { return dX; }
        public float getdY()             { return dY; }
        public long getBeginTime()         { return beginTime; }
        public long getShowTime()         { return showTime; }
        public boolean getLoopFlag()        { return loopFlag; }
        public long getLoopInterval()     { return loopInterval; }
        public Bitmap getFrame(int x)     { return frames[x]; }
        /**
         * frameCount is stored independently of the arrays and is never checked against MAX_FRAMES
         * here.
         */
        public int getframeCount()         { return frameCount; }
        public int getCurFrame()         { return curFrame; }
        public int getFrameDuration(int x)    { return frameDuration[x]; }
        public int getcurDuration(int x)    { return curDuration[x]; }
        public boolean getIsAnimated()     { return isAnimated; }
        public boolean getCanBounce()    { return canBounce; }
        public int getPointValue()         { return pointValue; }
        public int getRotationRate()     { return rotationRate; }
        public boolean getRotates()     { return rotates; }


        //    user defined set functions
        public void setXpos(float x)         { xPos = x; }
        public void setYpos(float y)         { yPos = y; }
        public void setBitmap(Resources res, int pos) {
        		bitmap = BitmapFactory.decodeResource(res, pos);
                width = bitmap.getWidth();
                height = bitmap.getHeight();
        }
        public void setBitmap(Bitmap bmp) { 
                bitmap = bmp;
                width = bmp.getWidth();
                height = bmp.getHeight();
        }
        public void setRotatedBitmap(Bitmap bmp, int degreesRotated) {
                Matrix mat = new Matrix();
                // Scaling by 1,1 leaves the size unchanged, so only the rotation takes effect.
                mat.postScale(1, 1);
                mat.postRotate(degreesRotated);

                Bitmap newBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
                bitmap = newBmp;
                // The size is read back from the rotated result because rotation changes the
                // bounds: a 40x20 image turned 90 degrees becomes 20x40.
                width = newBmp.getWidth();
                height = newBmp.getHeight();
        }
        public void setBitmapByPct(Bitmap bmp, float pctWidth, float pctHeight) { 
        	// The target size is the source size times the fraction, truncated by the int cast;
        	// for example, a 200x100 bitmap at 0.5 and 0.25 becomes 100x25.
        	int newWidth = (int)(bmp.getWidth() * pctWidth);
        	int newHeight = (int)(bmp.getHeight() * pctHeight);
        	tmpBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        	bitmap = tmpBmp;
            width = tmpBmp.getWidth();
            height = tmpBmp.getHeight();
        }
        /**
         * Scales to an exact pixel size, ignoring the source's aspect ratio.
         */
        public void setBitmap(Bitmap bmp, int width, int height) {
        	tmpBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
        	bitmap = tmpBmp;
            this.width = tmpBmp.getWidth();
            this.height = tmpBmp.getHeight();
        }
        public void setRedraw(boolean val) {
                redraw = val;
        }
        public void setVisible(boolean val) {
                isVisible = val;
        }
        public void setdX(float val) {
                dX = val;
        }
        public void setdY(float val) {
                dY = val;
        }
        public void setBeginTime(long tm) {
                beginTime = tm;
        }
        public void setShowTime(long tm) {
                showTime = tm;
        }
        /**
         * The boxed Boolean is unboxed on assignment, so passing null throws NullPointerException.
         */
        public void setLoopFlag(Boolean b) {
                loopFlag = b;
        }
        public void setLoopInterval(long val) {
                loopInterval = val;
        }
        public void setFrame(int x, Bitmap bmp) {
            frames[x] = bmp;
            // Storing any frame overwrites width and height with that frame's size, so when frames
            // differ in size, the reported size is that of the last one set.
            width = bmp.getWidth();
            height = bmp.getHeight();
        }
        public void setFrame(int framePos, Bitmap bmp, int width, int height) {
        	tmpBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
            frames[framePos] = tmpBmp;
            this.width = tmpBmp.getWidth();
            this.height = tmpBmp.getHeight();
        }
        /**
         * Decodes the resource with id pos into frame slot framePos.
         */
        public void setFrame(Resources res, int pos, int framePos) {
                frames[framePos] = BitmapFactory.decodeResource(res, pos);
                width = frames[framePos].getWidth();
                height = frames[framePos].getHeight();
        }
        /**
         * Uses the same truncating scale as setBitmapByPct but stores the result in a frame slot
         * instead of the main bitmap.
         */
        public void setFrameByPct(int framePos, Bitmap bmp, float pctWidth, float pctHeight) {
        	int newWidth = (int)(bmp.getWidth() * pctWidth);
        	int newHeight = (int)(bmp.getHeight() * pctHeight);
        	tmpBmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight, true);
        	frames[framePos] = tmpBmp;
            width = tmpBmp.getWidth();
            height = tmpBmp.getHeight();
        }
        public void setFrameCount(int x) {
                frameCount = x;
        }
        public void setCurFrame(int x) {
                curFrame = x;
        }
        public void setAnimated(Boolean b) {
                isAnimated = b;
        }
        public void setFrameDuration(int x, int cnt) {
                frameDuration[x] = cnt;
        }
        public void setcurDuration(int x, int cnt) {
                curDuration[x] = cnt;
        }
        public void setCanBounce(boolean b) {
                canBounce = b;
        }
        public void setPointValue(int val) {
                pointValue = val;
        }
        public void setRotates(boolean b) {
                rotates = b;
        }
        public void setRotationRate(int rate) {
                rotationRate = rate;
        }
        
}
