package com.quarelor.simplelooseslots;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Random;

/**
 * A single View that holds the whole slot game: reel layout, the spin animation, button handling
 * and the payout countdown. It redraws itself by calling invalidate() from onDraw while anything
 * is animating.
 */
public class MainEngine extends View {

	//Game objects:
	private Bitmap coinboxBmp;
	private Bitmap payoffBmp;
	private Bitmap wheelBmp;
	private Canvas wheelCanvas;
	private Bitmap chromeBmp;
	//Images:
	private final int IMG_COUNT = 12; //bar1, bar2, bar3, cherry, seven, wildcard + 6 blanks
	//Relative Image Counts:
	private final int BLANK1_COUNT = 2;
	private final int BLANK2_COUNT = 2;
	private final int BLANK3_COUNT = 2;
	private final int BLANK4_COUNT = 3;
	private final int BLANK5_COUNT = 4;
	private final int BLANK6_COUNT = 0;
	private final int CHERRY_COUNT = 4;
	private final int ONEBAR_COUNT = 10;
	/**
	 * Integer division, so (12 + 2 + 2 + 2 + 3 + 4 + 4) / 3 = 29 / 3 = 9.
	 */
	private final int TWOBAR_COUNT = (IMG_COUNT + BLANK1_COUNT + BLANK2_COUNT + BLANK3_COUNT + BLANK4_COUNT + BLANK5_COUNT + CHERRY_COUNT) / 3;
	private final int THREEBAR_COUNT = 8;
	private final int SEVEN_COUNT = 4;
	private final int DOUBLE_COUNT = 2;
	private final int VIRTUAL_REEL_SIZE = 50;
	private int virtualReelSize = VIRTUAL_REEL_SIZE;
	public final int BAR1 = 0;
	public final int BLANK1 = 1;
	public final int BAR2 = 2;
	public final int BLANK2 = 3;
	public final int BAR3 = 4;
	public final int BLANK3 = 5;
	public final int CHERRY = 6;
	public final int BLANK4 = 7;
	public final int SEVEN = 8;
	public final int BLANK5 = 9;
	public final int WILDCARD = 10;
	public final int BLANK6 = 11;
	//Reels:
	private final int REEL_COUNT = 3;
	private final int SPIN_ROWS = 140;
	private final int BLANK_ROWS = 40;
	private final int REEL_BORDER = 16;
	private final int REEL_LBORDER = 4;
	private final int REEL_RBORDER = 4;
	private final int REDBAR_HEIGHT = 2;
	private final int WHEEL_TOPBORDER = 170;
	private final int WHEEL_BOTTOMBORDER = 40;
	private final int MAX_COINS = 3;
	private final int BETONE_BTN = 0;
	private final int BETMAX_BTN = 1;
	private final int SPIN_BTN = 2;
	private float btnWidthPct = .24f;
	private float btnHeightPct = .10f;
	private int[] stopRows = new int[IMG_COUNT];
	private int[] blankRows = new int[IMG_COUNT];
	private int[] reelImgNum = new int[REEL_COUNT];
	private final int DEBUG_HEIGHT = 60;
	//Misc:
	private Context mContext;
	private boolean debug = false;
	private float txtWidth = 0;
	private String debugStr = "";
	private int xPos;
	private int yPos;
	private boolean resizeFlag = true;
	//Resources and Sounds:
	private final int CLICK_SND = 0;
	private final int TOKEN_SND = 1;
	private final int TOKENSHORT_SND = 2;
	private Resources res;
	//Coordinates of non-fixed objects
	private int reelWidth;
	private int reelHeight;
	private int reelRow;
	private int[] reelCol = new int[REEL_COUNT];
	private int blankHeight;
	private int scrollRows;
	private int wheelTopBorder;
	private int wheelBottomBorder;
	private int[] virtualReel = new int[VIRTUAL_REEL_SIZE];
	private int canvasWidth = 0;
	private int canvasHeight = 0;
	private Bitmap[] images = new Bitmap[IMG_COUNT];
	private Bitmap[] reelBmp = new Bitmap[REEL_COUNT];
	private int totHeight = 0;
	private int[] reelTop = new int[REEL_COUNT];
	private int[] maxSpins = new int[REEL_COUNT];
	private int[] spinCount = new int[REEL_COUNT];
	private Canvas[] reelCanvas = new Canvas[REEL_COUNT];
	Paint p;
	private boolean[] isSpinning = new boolean[REEL_COUNT];
	private boolean justStopped = true;
	private boolean soundOn = true;
	private boolean needPayoff = false;
	private boolean countingDown = false;
	private boolean sleepCalcsDone = false;
	private Random rand = new Random(now());
	private final int BTN_COUNT = 3;
	private Buttons btn;
	private Buttons[] btns = new Buttons[BTN_COUNT];
	private int bankRoll = 500;
	private int coinsPlayed = 0;
	private int coinsPaid = 0;
	private int payOff = 0;
	private int totalPayOff = 0;
	private int payOffSleep = 80;
	private int maxBank = 99999;
	private long sleepTime = 1;
	private long cycleTime = 5000;
	private long startTime = 0;
	private int sleepTimeCalcs = 0;

	public MainEngine(Context context) {
		super(context);

		p = new Paint();

		// set the context and resources
		mContext = context;
		res = getResources();

		//Load Sounds:
		SoundManager.getInstance();
		SoundManager.initSounds(mContext);
		SoundManager.addSound(CLICK_SND, R.raw.click);
		SoundManager.addSound(TOKEN_SND, R.raw.token);
		SoundManager.addSound(TOKENSHORT_SND, R.raw.tokenshort);

		//Initiate reels...
		maxSpins[0] = GetRandomInt(4, 6);
		// Each reel gets more wraps than the one to its left, so reels stop left to right and reel
		// 2 always stops last. Example: 5, then 5 + 2 + 1 = 8, then 8 + 1 + 1 = 10.
		maxSpins[1] = maxSpins[0] + GetRandomInt(1, 4) + 1;
		maxSpins[2] = maxSpins[1] + GetRandomInt(1, 3) + 1;

		//Initialize buttons...
		btns = new Buttons[BTN_COUNT];
		for (int x = 0; x < BTN_COUNT; x++) {
			btns[x] = new Buttons();
		}

		// Setup the sprites on the reel:
		SetupReel();
	}

	// intercept the canvas' size changes
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		resizeFlag = true;

		// store the view size values and calculate derived values
		ResizeGame(w, h);
	}

	// used to reset/resize the game's members & objects
	private void ResizeGame(int newWidth, int newHeight) {
		// store the view size values and calculate derived values
		canvasWidth = newWidth;
		canvasHeight = newHeight;
		// Example: a width of 720 gives reelWidth (720 - 28) / 3 = 230, reelHeight 287 and
		// blankHeight 57.
		reelWidth = (canvasWidth - 28) / REEL_COUNT;
		reelHeight = (int) (reelWidth * 1.25);
		reelRow = canvasHeight / 3 + reelHeight / 3;
		blankHeight = reelHeight / 5;
		scrollRows = (int) (reelHeight * .666);
		wheelTopBorder = reelHeight / 2;
		wheelBottomBorder = reelHeight / 6;

		resizeFlag = true;

		// rebuild our assets, since the size and/or orientation has changed
		LoadImages();

		invalidate();
	}

	public void DrawGameButtons(Canvas c, Paint paint)
	{
		for (int x = 0; x < BTN_COUNT; x++){
			btn = btns[x];
			//If visible:
			if (btn.getIsVisible()) {
				c.drawBitmap(btn.getCurBmp(), btn.getXpos(), btn.getYpos(), paint);
			}	
		}		
	}
	
	public void DisableButtons() {
		//Disable all game buttons for spinning...
		for (int x = 0; x < BTN_COUNT; x++){
			btns[x].setIsDisabled(true);
		}
		invalidate();
	}

	public void EnableButtons() {
		//Enable all game buttons
		for (int x = 0; x < BTN_COUNT; x++){
			btns[x].setIsDisabled(false);
		}
		invalidate();
	}

	private void SetupReel() {
		// Build our "tumbler reel"...
		virtualReelSize = VIRTUAL_REEL_SIZE;
		virtualReel = new int[virtualReelSize];
		//First clear the reel...
		for (int x = 0; x < virtualReelSize; x++) {
			virtualReel[x] = -1;
		}

		// Place each image (count, image number) at random free spots of the reel:
		fillSlot(ONEBAR_COUNT, BAR1);
		fillSlot(BLANK1_COUNT, BLANK1);
		fillSlot(TWOBAR_COUNT, BAR2);
		fillSlot(BLANK2_COUNT, BLANK2);
		fillSlot(THREEBAR_COUNT, BAR3);
		fillSlot(BLANK3_COUNT, BLANK3);
		fillSlot(CHERRY_COUNT, CHERRY);
		fillSlot(BLANK4_COUNT, BLANK4);
		fillSlot(SEVEN_COUNT, SEVEN);
		fillSlot(BLANK5_COUNT, BLANK5);
		fillSlot(DOUBLE_COUNT, WILDCARD);
		fillSlot(BLANK6_COUNT, BLANK6);	
	}

	/**
	 * Puts imageNum into count randomly chosen empty (-1) slots. If fewer than count slots are
	 * free, nothing is placed at all rather than only some. The retry loop ends because the free
	 * slots were counted first.
	 */
	private void fillSlot(int count, int imageNum) {
		//Randomly fill blank spots in the reel:
		int blankSpots = 0;
		for (int x = 0; x < virtualReelSize; x++) {
			if (virtualReel[x] == -1) { blankSpots++; }
		}
		if (blankSpots >= count) {
			while (count > 0) {
				int pos = GetRandomInt(0, virtualReelSize);
				if (virtualReel[pos] == -1) {
					virtualReel[pos] = imageNum;
					count--;
				}
			}
		}		
	}

	/**
	 * Each symbol's chance equals its count out of 50. For example, WILDCARD lands 2 times in 50
	 * on each reel.
	 */
	private int GetRandomImageNum() {
		int reelPos;
		reelPos = GetRandomInt(0, virtualReelSize);
		return virtualReel[reelPos];		
	}

	/**
	 * Returns a value from min to max - 1, because nextInt(max) never returns max. For example,
	 * (4, 6) gives 4 or 5. Callers need max > min; if min >= max, no draw can pass the check and
	 * the loop never exits.
	 */
	public int GetRandomInt(int min, int max)
	{
		while (true) {
			int randomNum = rand.nextInt(max);
			if (randomNum >= min && randomNum <= max) {
				return randomNum;
			}
		}
	}

	public void StartSpinning() {
		for (int x = 0; x < REEL_COUNT; x++) {
			spinCount[x] = 0;
			isSpinning[x] = true;
		}
	}

	public void LoadImages() {
		//Loads the images, formulates the wheel bitmap, and assigns
		//      images to the reel canvi.

		//Get the relative width, height for the images so that they match proportionally:
		int imgWidth = reelWidth - 6;
		int imgHeight = reelHeight - 6;
		//Coin box:
		coinboxBmp = BitmapFactory.decodeResource(res,  R.drawable.coinbox);
		Bitmap tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.payoffs);
		payoffBmp = Bitmap.createScaledBitmap(tmpBmp, canvasWidth - 5, reelRow - 20, false);
		/// Bar 1:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.bar1);
		images[BAR1] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, GetRelativeImgHeight(imgWidth, tmpBmp), false);
		totHeight+= images[BAR1].getHeight();
		/// Blank 1:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.blank);
		images[BLANK1] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, blankHeight, false);
		totHeight += images[BLANK1].getHeight();	
		/// Bar 2:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.bar2);
		images[BAR2] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, GetRelativeImgHeight(imgWidth, tmpBmp), false);
		totHeight += images[BAR2].getHeight();	
		/// Blank 2:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.blank);
		images[BLANK2] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, blankHeight, false);
		totHeight += images[BLANK2].getHeight();			
		/// Bar 3:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.bar3);
		images[BAR3] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, GetRelativeImgHeight(imgWidth, tmpBmp), false);
		totHeight += images[BAR3].getHeight();
		/// Blank 3:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.blank);
		images[BLANK3] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, blankHeight, false);
		totHeight += images[BLANK3].getHeight();		
		/// Cherry:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.cherry);
		images[CHERRY] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, GetRelativeImgHeight(imgWidth, tmpBmp), false);
		totHeight += images[CHERRY].getHeight();
		/// Blank4:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.blank);
		images[BLANK4] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, blankHeight, false);
		totHeight += images[BLANK4].getHeight();
		/// Seven:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.seven);
		images[SEVEN] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, GetRelativeImgHeight(imgWidth, tmpBmp), false);
		totHeight += images[SEVEN].getHeight();		
		/// Blank5:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.blank);
		images[BLANK5] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, blankHeight, false);
		totHeight += images[BLANK5].getHeight();
		/// Wildcard:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.wildcard);
		images[WILDCARD] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, GetRelativeImgHeight(imgWidth, tmpBmp), false);
		totHeight += images[WILDCARD].getHeight();
		/// Blank6:
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.blank);
		images[BLANK6] = Bitmap.createScaledBitmap(tmpBmp, imgWidth, blankHeight, false);
		totHeight += images[BLANK6].getHeight();
		//Get the full height of our virtual reel:
		wheelBmp = Bitmap.createBitmap(imgWidth, totHeight + wheelTopBorder + wheelBottomBorder, Bitmap.Config.RGB_565);
		//Now that we have the height of the virtual reel, create each reel:
		//Set reel widths:
		reelBmp[0] = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565);
		reelCol[0] = REEL_LBORDER;
		reelBmp[1] = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565);
		// Each reel starts its reel bitmap width plus REEL_BORDER to the right of the previous
		// one.
		reelCol[1] = reelCol[0] + reelBmp[0].getWidth() + REEL_BORDER;
		reelBmp[2] = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.RGB_565);
		reelCol[2] = reelCol[1] + reelBmp[1].getWidth() + REEL_BORDER;

		//Chrome background...
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.chromebackground);
		chromeBmp = Bitmap.createScaledBitmap(tmpBmp, canvasWidth, reelRow + reelHeight + 10, false);

		wheelCanvas = new Canvas(wheelBmp);
		p.setColor(Color.WHITE);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		//Make reels...
		
		for (int x = 0; x < REEL_COUNT; x++) {
			reelCanvas[x] = new Canvas(reelBmp[x]);
			reelCanvas[x].drawRect(0, 0, reelWidth - REEL_LBORDER, reelHeight - REEL_LBORDER, p);
		}

		MakeWheel();

		//Build the buttons...
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.betone);
		btns[BETONE_BTN].setBitmap(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.betonedisabled);
		btns[BETONE_BTN].setDisabledBmp(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.betoneclicked);
		btns[BETONE_BTN].setPressedBmp(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		btns[BETONE_BTN].setIsVisible(true);
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.betmax);
		btns[BETMAX_BTN].setBitmap(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.betmaxdisabled);
		btns[BETMAX_BTN].setDisabledBmp(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.betmaxclicked);
		btns[BETMAX_BTN].setPressedBmp(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		btns[BETMAX_BTN].setIsVisible(true);
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.spin);
		btns[SPIN_BTN].setBitmap(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.spindisabled);
		btns[SPIN_BTN].setDisabledBmp(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		tmpBmp = BitmapFactory.decodeResource(res,  R.drawable.spinclicked);
		btns[SPIN_BTN].setPressedBmp(Bitmap.createScaledBitmap(tmpBmp, (int) (canvasWidth * btnWidthPct), (int) (canvasHeight * btnHeightPct), false));
		btns[SPIN_BTN].setIsVisible(true);
		//Rows for reels:
		reelTop[0] = stopRows[GetRandomInt(0, 10)];
		reelTop[1] = stopRows[GetRandomInt(0, 10)];
		reelTop[2] = stopRows[GetRandomInt(0, 10)];
		ShowReel(0);
		ShowReel(1);
		ShowReel(2);
	}

	public int GetRelativeImgHeight(int imgWidth, Bitmap bmp) {
		float bmpWidth = bmp.getWidth();
		float bmpHeight = bmp.getHeight();
		float widthPct = imgWidth / bmpWidth;
		return (int) (widthPct * bmpHeight);	
	}

	public void MakeWheel() {
		Paint p = new Paint();
		int offset = wheelTopBorder; //slide images on wheel down this far to change display...
		//Prep colors:
		p.setColor(Color.WHITE);
		p.setAlpha(255);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		// Clears the wheel to white first, so gaps and the top and bottom borders show white.
		wheelCanvas.drawRect(0, 0, reelWidth - 6, wheelBmp.getHeight(), p);
		// Make wheel:
		for (int x = 0; x < IMG_COUNT; x++) {
			wheelCanvas.drawBitmap(images[x], 0, offset, p);
			// Top row of the wheel window that centres image x under the red bar. Example: an
			// image 100 high at offset 150 with reelHeight 300 gives 50 + 150 - 150 + 1 = 51.
			stopRows[x] = (images[x].getHeight() / 2 + offset - reelHeight / 2) + 1;
			offset += images[x].getHeight();
		}
	}

	/**
	 * A press arms a button on ACTION_DOWN inside its bounds. An ACTION_UP inside the bounds marks
	 * it pressed for onTouchEvent. An ACTION_UP anywhere disarms it. Disabled or hidden buttons
	 * ignore touches. Hit boxes use the positions set by the last renderObjects call.
	 */
	public boolean handleButtons(MotionEvent event) {
		//Are we clicked?
		for (int x = 0; x < BTN_COUNT; x++) {
			//Don't do anything if button is not visible:
			if (btns[x].getIsVisible() && !btns[x].getIsDisabled())
			{
				//Simplified coordinates (does not consider alpha):
				if (xPos >= btns[x].getXpos() && xPos <= (btns[x].getXpos() + btns[x].getWidth()) && yPos >= btns[x].getYpos() && yPos <= (btns[x].getYpos() + btns[x].getHeight()))
				{
					//We are clicked and pressed (left button)!
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						//Already clicked, do nothing...
						if (btns[x].getIsClicked()) { 
							// Returns true only for a repeated down on a button that is already
							// armed.
							return true; 
						}
						btns[x].setIsClicked(true);
						btns[x].setCurBmp(btns[x].getPressedBmp());
						//No longer clicked and pressed (left button)!
					}
					else if (event.getAction() == MotionEvent.ACTION_UP) {
						if (btns[x].getIsClicked()) {
							btns[x].setIsClicked(false);
							btns[x].setIsPressed(true);
							btns[x].setCurBmp(btns[x].getNormalBmp());
						}
					}	
				}
			}
			if (btns[x].getIsClicked() && event.getAction() == MotionEvent.ACTION_UP){
				btns[x].setIsClicked(false);
				btns[x].setCurBmp(btns[x].getNormalBmp());
			}			
		}
		return false;
	}

	public void ClickSound(){
		if (soundOn) {
			SoundManager.playSound(CLICK_SND, 1);
		}		
	}

	public void TokenSound(){
		if (soundOn) {
			SoundManager.playSound(TOKEN_SND, 1);
		}
	}

	public void StopTokenSound() {
		if (soundOn) {
			SoundManager.stopSound(TOKEN_SND);
		}
	}

	public void ShortTokenSound() {
		if (soundOn) {
			SoundManager.playSound(TOKENSHORT_SND, 1);
		}		
	}

	public void StopShortTokenSound() {
		if (soundOn) {
			SoundManager.stopSound(TOKENSHORT_SND);
		}		
	}

	public void sleep(long millisecs)
	{
		try
		{
			Thread.sleep(millisecs);
		}	
		catch(InterruptedException e)
		{
		}	
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		// The spin button is enabled only after a bet has started a round (justStopped false) and
		// the reels are at rest.
		if (!justStopped) {
			if (!isSpinning[2]) { btns[SPIN_BTN].setIsDisabled(false); }
			else { btns[SPIN_BTN].setIsDisabled(true); }
		}
		else { btns[SPIN_BTN].setIsDisabled(true); }

		// isSpinning[2] stands for "a spin is running", since reel 2 is the last one to stop.
		if (isSpinning[2]) {
			SpinReels(c, p);			
		}
		//Render the gameboard:
		renderObjects(c, p);
		// Each frame pays out one step and then sleeps on the UI thread, so payOffSleep sets the
		// countdown speed. Below 30 ms, the previous token sound is stopped first so the sounds do
		// not pile up.
		if (countingDown) {
			if (payOffSleep < 30) { StopTokenSound(); }
			TokenSound();
			CountDown();
			sleep(payOffSleep);
		}
		if (debug) { showDebugInfo(c, p); }
		if (needPayoff) { ShowPayOff(c, p); needPayoff = false;  }
		// invalidate again at the end to make sure the animation    
		// continues to move (since we're not using the built      
		// in SurfaceView animation messages.      
		if (debug || isSpinning[2] || countingDown) {
			invalidate();
		}
	}

	public void showDebugInfo(Canvas c, Paint p) {
		if (debug) {
			p.setColor(Color.RED);
			c.drawRect(0, 0, canvasWidth - 1, DEBUG_HEIGHT, p);
			String str = debugStr;
			txtWidth = p.measureText(str);
			int spacer = (canvasWidth - (int) txtWidth) / 2;
			p.setTypeface(Typeface.DEFAULT);
			p.setColor(Color.WHITE);
			p.setTextSize(20);
			c.drawText(str, spacer, 35, p);
		}
	}

	public void SpinReels(Canvas c, Paint p)
	{
		//Move each spinning reel up the wheel by SPIN_ROWS pixels.
		//When the reel passes the top border of the wheel, it wraps back to the bottom.
		for (int x = 0; x < REEL_COUNT; x++){
			if (isSpinning[x]) {
				ShowReel(x);
				//Pause the game thread for moment for maximum scrolling action:
				sleep(sleepTime);
				reelTop[x] -= SPIN_ROWS;
				// Each pass below WHEEL_TOPBORDER counts as one wrap. The reel jumps back to the
				// WILDCARD stop row and keeps scrolling up from there.
				if (reelTop[x] < WHEEL_TOPBORDER) {
					//calc speed...
					if (x == 0 && !sleepCalcsDone) { HandleSleeping(); }
					reelTop[x] = stopRows[WILDCARD];
					spinCount[x]++;
					// After more than maxSpins wraps, the reel lands on the symbol picked in
					// SpinSetup, then stops and clicks.
					if (spinCount[x] > maxSpins[x]) {
						reelTop[x] = stopRows[reelImgNum[x]];
						//Show final reel position, set spinning flag to false, and play sound.
						ShowReel(x);
						isSpinning[x] = false;
						ClickSound();
						// Reel 2 always stops last, so its stop ends the spin and triggers the
						// payout check on the next draw.
						if (x == 2) {
							justStopped = true;
							needPayoff = true; 
						}
					}	
				}							
			}
		}
	}
	
	/**
	 * Timing calibration that runs on reel 0 wraps. The first call only records the start time.
	 * Each later wrap within cycleTime (5000 ms) adds 1 ms to the per-frame sleep, slowing the
	 * spin. After that, sleepCalcsDone fixes the speed for all later spins.
	 */
	private void HandleSleeping() {
		long elapsedMsecs = now() - startTime;
		if (startTime == 0) {
			startTime = now();
		}
		else {
			sleepTimeCalcs++;
			if (elapsedMsecs < cycleTime) {
				sleepTime++;
			}
			else {
				if (!sleepCalcsDone) { sleepCalcsDone = true; }
			}			
		}
	}

	public void ShowReel(int reelNum)
	{
		int topRow = reelTop[reelNum];
		Rect src = new Rect();
		Rect dest = new Rect();
		try
		{
			// Copies only when the reel window fits inside the wheel bitmap. Otherwise the reel
			// keeps its previous frame.
			if (reelHeight + topRow < wheelBmp.getHeight())
			{
				src.left = 0;
				src.top = topRow;
				src.bottom = reelHeight + topRow;
				src.right = wheelBmp.getWidth();
				dest.left = 0;
				dest.top = 0;
				dest.bottom = reelCanvas[reelNum].getHeight();
				dest.right = reelCanvas[reelNum].getWidth();
				reelCanvas[reelNum].drawBitmap(wheelBmp, src, dest, null);
			}
		}
		catch(Exception e)
		{
			Log.d(Globals.sAppName, "Exception while showing reels");
		}
		invalidate();
	}

	public void renderObjects(Canvas c, Paint p) {    
		// Paint background image
		p.setAlpha(255);
		c.drawBitmap(chromeBmp, 0, 0, p);
		//Show Payoff info:
		p.setAlpha(255);
		c.drawBitmap(payoffBmp, 5, 5, p);
		//Activate b/g paints:
		p.setAlpha(255);
		p.setARGB(255, 32, 32, 32);
		//Activate stroke paints:
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(4);
		//Draw for appearance:
		c.drawRect(reelCol[0], reelRow, reelCol[0]+reelWidth - 1, reelRow+ reelHeight - 1, p);
		c.drawRect(reelCol[1], reelRow, reelCol[1]+reelWidth - 1, reelRow+ reelHeight - 1, p);
		c.drawRect(reelCol[2], reelRow, reelCol[2]+reelWidth - 1, reelRow+ reelHeight - 1, p);
		//Draw prepared reels:
		c.drawBitmap(reelBmp[0], reelCol[0] + 2, reelRow + 3, p);
		c.drawBitmap(reelBmp[1], reelCol[1] + 2, reelRow + 3, p);
		c.drawBitmap(reelBmp[2], reelCol[2] + 2, reelRow + 3, p);

		p.setTypeface(Typeface.DEFAULT);
		p.setColor(Color.GRAY);
		int txtSize = canvasWidth / 50;
		// Label text is clamped to 20..30 px whatever the screen width.
		if (txtSize > 30) { txtSize = 30; } else if (txtSize < 20) { txtSize = 20; }
		p.setTextSize(txtSize);
		p.setStrokeWidth(0);
		p.setAlpha(255);

		String str = "";
		int txtRow = chromeBmp.getHeight() + 30;
		//Column 0 text:
		str = "WINNER PAID";
		txtWidth = p.measureText(str);
		int spacer = (reelWidth - (int) txtWidth) / 2;
		c.drawText(str, reelCol[0] + spacer, txtRow, p);
		//Column 1 text:
		str = "CREDITS";
		txtWidth = p.measureText(str);
		spacer = (reelWidth - (int) txtWidth) / 2;
		c.drawText(str, reelCol[1] + spacer, txtRow, p);
		//Column 2 text:
		str = "COINS PLAYED";
		txtWidth = p.measureText(str);
		spacer = (reelWidth - (int) txtWidth) / 2;
		c.drawText(str, reelCol[2] + spacer, txtRow, p);

		//Show the amounts: winners paid, coins won, coins played
		//Coin box(es):
		int boxRow = txtRow + 15;
		int boxHeight = (int) (reelHeight * .24);
		int boxWidth = reelWidth - 20;
		int boxOffset = (reelWidth - boxWidth) / 2;
		// The coin box is rescaled only after a resize. resizeFlag is cleared at the end of this
		// method, so scaling happens once per size change.
		if (resizeFlag) {
			coinboxBmp = Bitmap.createScaledBitmap(coinboxBmp, boxWidth, boxHeight, false);
		}
		c.drawBitmap(coinboxBmp, reelCol[0] + boxOffset, boxRow, p);
		c.drawBitmap(coinboxBmp, reelCol[1] + boxOffset, boxRow, p);		
		c.drawBitmap(coinboxBmp, reelCol[2] + boxOffset, boxRow, p);

		//Now we have room, draw the game buttons:
		int boxBottom = boxRow + boxHeight;
		//Starting at boxBottom, you have canvasHeight of room below the coin box:
		int emptySpace = canvasHeight - boxBottom - btns[BETONE_BTN].getHeight();
		int btnRow;
		//Three buttons:
		if (emptySpace > 60) { btnRow = canvasHeight - btns[BETONE_BTN].getHeight() - (emptySpace / 3); } //emptyspace / 3 allows for spacing between / above / below
		else { btnRow = canvasHeight - btns[BETONE_BTN].getHeight() - 10; } //allow for bottom border
		btns[BETONE_BTN].setXpos(reelCol[0] + reelWidth / 2 - (btns[BETONE_BTN].getWidth() / 2));
		btns[BETONE_BTN].setYpos(btnRow);
		btns[BETMAX_BTN].setXpos(reelCol[1] + reelWidth / 2 - (btns[BETMAX_BTN].getWidth() / 2));
		btns[BETMAX_BTN].setYpos(btnRow);
		btns[SPIN_BTN].setXpos(reelCol[2] + reelWidth / 2 - (btns[SPIN_BTN].getWidth() / 2));
		btns[SPIN_BTN].setYpos(btnRow);
		//Render butons:
		DrawGameButtons(c, p);

		//Now Coin info:
		DrawCoinInfo(c, p, boxRow, boxHeight);

		//Reel markers:
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(1);
		// The red bar is drawn at the reel's vertical centre, where stopRows place each symbol.
		int redBarRow = reelRow + reelHeight / 2 - 1 + 2;
		c.drawRect(0, redBarRow, canvasWidth, redBarRow + REDBAR_HEIGHT, p);
		resizeFlag = false;
	}

	public void DrawCoinInfo(Canvas c, Paint p, int boxRow, int boxHeight) {
		p.setColor(Color.RED);
		p.setStyle(Paint.Style.FILL_AND_STROKE);
		p.setStrokeWidth(1);
		int txtSize = canvasWidth / 25;
		if (txtSize > 30) { txtSize = 30; }
		if (txtSize < 20) { txtSize = 20; }
		p.setTextSize(txtSize);
		float pTxtSize = p.getTextSize();
		// Places the text baseline so the digits sit roughly centred in the coin box.
		int txtRow = boxHeight / 2 + boxRow - (int) (pTxtSize / 2) + (int) pTxtSize - 5;
		p.setTypeface(Typeface.MONOSPACE);
		String str;
		//Calculate offset, then print coinsPaid, bankRoll, and coinsPlayed:
		str = "" + coinsPaid;
		txtWidth = p.measureText(str);
		int spacer = (reelWidth - (int) txtWidth) / 2;
		c.drawText(str, reelCol[0] + spacer, txtRow, p);
		//Column 1 text:
		str = "" + bankRoll;
		txtWidth = p.measureText(str);
		spacer = (reelWidth - (int) txtWidth) / 2;
		c.drawText(str, reelCol[1] + spacer, txtRow, p);
		//Column 2 text:
		str = "" + coinsPlayed;
		txtWidth = p.measureText(str);
		spacer = (reelWidth - (int) txtWidth) / 2;
		c.drawText(str, reelCol[2] + spacer, txtRow, p);		
	}

	public long now() {
		return System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//Coordinates:
		xPos = (int) event.getX();
		yPos = (int) event.getY();

		handleButtons(event);

		//SPIN_BUTTON:
		if (btns[SPIN_BTN].getIsPressed()) {
			btns[SPIN_BTN].setIsPressed(false);
			//Play sound:
			TokenSound();			
			// The first bet after a finished spin starts a new round at zero coins.
			if (justStopped) {
				coinsPlayed = 0;
				justStopped = false;
			}
			// SPIN_BTN is 2, so this tests reel 2, the last reel to stop.
			if (!isSpinning[SPIN_BTN]) { 
				SpinSetup(); 
			}
		}
		//BETMAX BUTTON:
		else if (btns[BETMAX_BTN].getIsPressed()) {
			btns[BETMAX_BTN].setIsPressed(false);
			if (justStopped) {
				coinsPlayed = 0;
				justStopped = false;
			}
			//Play three tokens:
			while (coinsPlayed < MAX_COINS) {
				TokenSound();
				sleep(80);
				bankRoll--;
				coinsPlayed++;
			}
			SpinSetup();
		}
		//BETONE BUTTON:
		else if (btns[BETONE_BTN].getIsPressed()) {
			btns[BETONE_BTN].setIsPressed(false);
			//Play sound:
			TokenSound();			
			if (justStopped) {
				coinsPlayed = 0;
				justStopped = false;
			}
			coinsPlayed++;
			bankRoll--;
			// The third single bet starts the spin on its own.
			if (coinsPlayed == MAX_COINS) {
				SpinSetup();
			}
		}
		invalidate();
		return true;
	}

	/**
	 * Outcomes are fixed before the reels move. The animation only scrolls to reelImgNum.
	 */
	public void SpinSetup() {
		for (int x = 0; x < REEL_COUNT; x++) {
			reelImgNum[x] = GetRandomImageNum();
		}
		//Zero out coins paid to user for win (if any):
		coinsPaid = 0;
		//Begin spin cycle...
		justStopped = false;
		needPayoff = false;
		countingDown = false;
		DisableButtons();
		StartSpinning();
	}

	public void ShowShortToast(String str)
	{
		CharSequence text = str;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(mContext, text, duration);
		toast.show();		
	}

	public void ShowLongToast(String str)
	{
		CharSequence text = str;
		int duration = Toast.LENGTH_LONG;

		Toast toast = Toast.makeText(mContext, text, duration);
		toast.show();		
	}

	public boolean getSoundOn(){
		return soundOn;		
	}

	public void setSoundOn(boolean bOn) {
		soundOn = bOn;		
	}

	/**
	 * Scores reelImgNum and multiplies the result by coinsPlayed. Three of a kind is checked
	 * first. Two wildcards pay according to the third symbol. One wildcard pays according to the
	 * symbol it pairs with. Example: three SEVENs at 3 coins pay 50 * 3 = 150, which counts down
	 * at 80 ms per step.
	 */
	public void ShowPayOff(Canvas c, Paint p) {
		int cherryCount = 0;
		int anyBarCount = 0;
		int doubleCount = 0;
		payOff = 0;
		int x = 0;
		//Count the wildcards:
		for (x = 0; x < REEL_COUNT; x++) {
			if (reelImgNum[x] == WILDCARD) { doubleCount++; }
		}
		//If ALL reels are the same:
		if ((reelImgNum[0] == reelImgNum[1]) && (reelImgNum[1] == reelImgNum[2])) {
			if (reelImgNum[0] == BAR1) { payOff = 10; }
			else if (reelImgNum[0] == BAR2) { payOff = 20; }
			else if (reelImgNum[0] == BAR3) { payOff = 30; }
			else if (reelImgNum[0] == CHERRY) { payOff = 10; }
			else if (reelImgNum[0] == SEVEN) { payOff = 50; }
			else if (reelImgNum[0] == WILDCARD)	{ payOff = 1000; }
		}
		//Not all three are the same:
		else {
			//Check for a cherry:
			for (x = 0; x < REEL_COUNT; x++) {
				if (reelImgNum[x] == CHERRY) { cherryCount++; }
			}
			//We have a single cherry and no wildcard, pay 2...
			if (cherryCount == 1 && doubleCount == 0) { payOff += 2; }
			//Two cherries but no wildcard, pay 5...
			else if (cherryCount == 2 && doubleCount == 0) { payOff += 5; }
			//Count the bars of any type:
			for (x = 0; x < REEL_COUNT; x++) {
				if (reelImgNum[x] == BAR1 || reelImgNum[x] == BAR2 || reelImgNum[x] == BAR3)
					anyBarCount++;
			}
			//Two wildcards; pay by the third image:
			if (doubleCount == 2) {
				// Checked in the order BAR1, BAR2, BAR3, then the rest, so the first match decides
				// the pay.
				if (reelImgNum[0] != BAR1 && reelImgNum[1] != BAR1 && reelImgNum[2] != BAR1) {
					if (reelImgNum[0] != BAR2 && reelImgNum[1] != BAR2 && reelImgNum[2] != BAR2) {
						if (reelImgNum[0] != BAR3 && reelImgNum[1] != BAR3 && reelImgNum[2] != BAR3) {
							if (anyBarCount == 1) { payOff = 20; }
							else {
								if (reelImgNum[0] == CHERRY || reelImgNum[1] == CHERRY || reelImgNum[2] == CHERRY) { payOff = 8; }
								else {
									if (reelImgNum[0] == SEVEN || reelImgNum[1] == SEVEN || reelImgNum[2] == SEVEN) { payOff = 200; }
								}
							}
						}
						else { payOff = 120; }
					}
					else { payOff = 80; }
				}
				else { payOff = 40; }
			}
			//Not two wildcards:
			else {
				//Three bars of any type:
				if (anyBarCount == 3) { payOff += 5; }
				//Pair:
				else if (PairCheck()) {
					if (doubleCount == 1) {
						//Pay by the image that pairs with the wildcard:
						if (reelImgNum[0] == BAR1 || reelImgNum[1] == BAR1 || reelImgNum[2] == BAR1) { payOff = 20; }
						else if (reelImgNum[0] == BAR2 || reelImgNum[1] == BAR2 || reelImgNum[2] == BAR2) { payOff = 40; }
						else if (reelImgNum[0] == BAR3 || reelImgNum[1] == BAR3 || reelImgNum[2] == BAR3) { payOff = 60; }
						else if (reelImgNum[0] == CHERRY || reelImgNum[1] == CHERRY || reelImgNum[2] == CHERRY) { payOff = 10; }
						else {
							if (reelImgNum[0] == SEVEN || reelImgNum[1] == SEVEN || reelImgNum[2] == SEVEN) { payOff = 100; }
						}						
					}
				}
				//One wildcard and two bars pays 10...
				else if (doubleCount == 1 && anyBarCount > 1) {
					payOff += 10;
				}
				//One wildcard and one cherry pays 4...
				else if (doubleCount == 1 && cherryCount == 1) {
					payOff += 4;
				} 
			}
		}
		//payOff means we have a winner:
		payOff *= coinsPlayed;
		totalPayOff = payOff;
		//Begin counting down over time; allow for future tweaking
		if (payOff > 0) {
			countingDown = true;
			if (payOff <= 200) {
				//Sleep for awhile as payoffs will be small amounts
				payOffSleep = 80;
			}
			else {
				//Hurry up and get there, payoffs will be BIG!
				payOffSleep = 20;
			}
		}
		else {
			EnableButtons();
		}	
	}

	/**
	 * Moves one step from payOff into bankRoll and coinsPaid. The step is 10 when the win is 200
	 * or more, otherwise 1, and it shrinks so payOff never goes below zero. Example: 3000 takes
	 * 300 steps.
	 */
	public void CountDown() {
		//Pay out in steps of 10 for large wins, otherwise 1 at a time
		int subAmt = 1;
		if (totalPayOff >= 200) { subAmt = 10; }
		while (payOff - subAmt < 0) { subAmt--; } //insure non-negative payoff!
		payOff -= subAmt;
		bankRoll += subAmt;
		coinsPaid += subAmt;
		if (payOff == 0) {
			countingDown = false;
			// Reaching maxBank shows a message and resets the bank to 500; either way the buttons
			// come back.
			if (bankRoll < maxBank) { EnableButtons(); }
			else {
				// Create popup showing that user broke the bank
				MesgBox msgBox = new MesgBox(mContext, "Congratulations!", "You Broke The Bank!!!");
				msgBox.show();
				//Start over
				bankRoll = 500;				
				EnableButtons();
			}
		}
	}

	public boolean PairCheck()
	{
		return (reelImgNum[0] == reelImgNum[1] || reelImgNum[0] == reelImgNum[2] || reelImgNum[1] == reelImgNum[2]);			
	}

	public int getBankRoll()
	{
		return bankRoll;
	}

	public void setBankRoll(int amt)
	{
		bankRoll = amt; 
	}
}
