/*
 * Holds the state of one on-screen button: a position, a size taken from its normal image,
 * visibility, click, press and disabled flags, and up to three alternate images. The image
 * actually drawn is curBmp. setBitmap sets both the drawn image and the normal image.
 * setIsDisabled switches the drawn image between the disabled and normal ones, so those images
 * must be loaded before the state is toggled.
 */
package com.quarelor.simplelooseslots;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Buttons {
        
        private Bitmap curBmp = null, normalBmp = null, pressedBmp = null, disabledBmp = null;
        private float xPos = 0, yPos = 0;
        private int width = 0, height = 0;
        private boolean isVisible = false, isClicked = false, isPressed = false, isDisabled = false;
        
        // user defined get functions
        public float getXpos()             { return xPos; }
        public float getYpos()             { return yPos; }
        public int getWidth()            { return width; }
        public int getHeight()             { return height; }
        public boolean getIsVisible()    { return isVisible; }
        public boolean getIsClicked()    { return isClicked; }
        public boolean getIsPressed()    { return isPressed; }
        public Bitmap getCurBmp()        { return curBmp; }
        public Bitmap getNormalBmp()    { return normalBmp; }
        public Bitmap getDisabledBmp()    { return disabledBmp; }
        public Bitmap getPressedBmp()    {return pressedBmp; }
        public boolean getIsDisabled()    {return isDisabled; }

        
        
        // user defined set functions
        public void setBitmap(Resources res, int pos) {
        		// Decoding twice makes curBmp and normalBmp separate Bitmap objects, so later
        		// changes to the drawn image leave the normal one untouched.
        		curBmp = BitmapFactory.decodeResource(res, pos);
            	normalBmp = BitmapFactory.decodeResource(res, pos);
            	// The size comes only from the image given to setBitmap; the other image setters
            	// leave width and height as they are.
            	width = curBmp.getWidth();
                height = curBmp.getHeight();
        }
        public void setBitmap(Bitmap bmp) {
                curBmp = bmp;
                normalBmp = bmp;
                width = bmp.getWidth();
                height = bmp.getHeight();
        }
        public void setCurBmp(Resources res, int pos) {
                curBmp = BitmapFactory.decodeResource(res, pos);
        }
        public void setCurBmp(Bitmap bmp) {
                curBmp = bmp;
        }
        public void setNormalBmp(Resources res, int pos) {
                normalBmp = BitmapFactory.decodeResource(res, pos);
        }
        public void setNormalBmp(Bitmap bmp) {
                normalBmp = bmp;
        }
        public void setDisabledBmp(Resources res, int pos) {
                disabledBmp = BitmapFactory.decodeResource(res, pos);
        }
        public void setDisabledBmp(Bitmap bmp) {
        	disabledBmp = bmp;
        }
        public void setPressedBmp(Resources res, int pos) {
                pressedBmp = BitmapFactory.decodeResource(res, pos);
        }
        public void setPressedBmp(Bitmap bmp) {
                pressedBmp = bmp;
        }
        /**
         * Positions arrive as whole numbers and are stored as floats.
         */
        public void setXpos(long x) {
            xPos = x;
        }
        public void setYpos(long y) {
                yPos = y;
        }
        public void setIsVisible(boolean val) {
                isVisible = val;
        }  
        public void setIsClicked(boolean val) {
                isClicked = val;
        }
        
        /**
         * Pressing only records the flag and does not swap curBmp, so callers must pick the
         * pressed image themselves.
         */
        public void setIsPressed(boolean val) {
                isPressed = val;
        }
        
        /**
         * Disabling with no disabled image set makes curBmp null. Re-enabling always restores
         * normalBmp, even if setCurBmp had chosen another image.
         */
        public void setIsDisabled(boolean val) {
        	isDisabled = val;
        	if (val) {
        		curBmp = disabledBmp;
        	} else 
        		curBmp= normalBmp;
        }
        
}
