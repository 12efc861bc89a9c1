/*
 * Hosts the slot game. onCreate reads the saved sound setting and bankroll from a private file,
 * publishes the activity in Globals, then stacks an optional ad banner above the MainEngine view
 * in a vertical layout. The options menu opens the About dialog, toggles sound or exits. Sound
 * toggles, exit and every pause write the engine's current sound flag and bankroll back to the
 * same file. The file holds two lines: a 1 or 0 for sound, and the bankroll as an integer.
 */
package com.quarelor.simplelooseslots;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class SimpleLooseSlots extends Activity {
        
        private MainEngine engine;
        /**
         * gamePanel is static, so all instances of the activity share it, and each onCreate
         * replaces it.
         */
        private static LinearLayout gamePanel;
        private static final short MENU_ABOUT = 1;
        private static final short MENU_SOUND = 2;
        private static final short MENU_EXIT = 3;
        private static final String CONFIG_FILE = "simplelooseslots.dat";
        private boolean soundOn = true;
        /**
         * Defaults used when no saved file exists yet: sound on and a bankroll of 500.
         */
        private int bankRoll = 500;
        AdView adView;
        String AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
        private boolean debug = false;

         /** Called when the activity is first created. */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                getWindow().setFlags(                                                                             // hide the status bar
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // requestWindowFeature only takes effect before setContentView, which is why this
                // runs before the layout is built. The title bar is hidden only on versions before
                // Honeycomb when a network is up; otherwise a title is set.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && IsNetworkAvailable()) requestWindowFeature(Window.FEATURE_NO_TITLE);
                else                                                    setTitle("Simple Free Loose Slots");
                // Loading before the engine exists fills the soundOn and bankRoll fields, which
                // are handed to the engine once it is created.
                LoadGameData();
                Globals.mainActivityContext = this;
                Globals.SimpleLooseSlotsActivity = this;
                gamePanel = new LinearLayout(this);
                gamePanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                gamePanel.setOrientation(LinearLayout.VERTICAL);
                // The banner is added only with a live connection, so adView stays null offline
                // and every later ad call checks for null first.
                if (IsNetworkAvailable()) {
                        adView = new AdView(this);
                        adView.setAdUnitId(AD_ID);
                        adView.setAdSize(AdSize.BANNER);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        gamePanel.addView(adView);
                }                       
                // The engine is added after the banner so it sits beneath the banner in the
                // vertical layout.
                engine = new MainEngine(this);
                engine.setSoundOn(soundOn);
                engine.setBankRoll(bankRoll);
                gamePanel.addView(engine);
                setContentView(gamePanel);
        }
        
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
           super.onCreateOptionsMenu(menu); //call superclass implementation

           menu.add(Menu.NONE, MENU_ABOUT, Menu.NONE, R.string.menu_about);                                                                                                          
           menu.add(Menu.NONE, MENU_SOUND, Menu.NONE, R.string.sound);
           menu.add(Menu.NONE, MENU_EXIT, Menu.NONE, R.string.exit);
           
           return true;
        }
        
        /* Updates the sound item title */
        @Override
        public boolean onPrepareOptionsMenu(Menu menu) {
           super.onPrepareOptionsMenu(menu);

           // The title names the action the item will perform, so it reads Sound Off while sound
           // is on.
           if (engine.getSoundOn()) menu.findItem(MENU_SOUND).setTitle("Sound Off");
           else                     menu.findItem(MENU_SOUND).setTitle("Sound On");
           return true;
        }
        
        /* Handles item selections */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
           boolean rtnValue = true;
           switch (item.getItemId()) {
              case MENU_ABOUT:
                  showAboutDialog();
                  break;
              case MENU_SOUND:
                   // Toggling saves immediately, so the new setting is stored without waiting for
                   // onPause.
                   if (engine.getSoundOn()) engine.setSoundOn(false);
                   else                     engine.setSoundOn(true);
                   SaveGameData();
                   break;
              case MENU_EXIT:
                  // Data is saved before Abort because System.exit there ends the process with no
                  // later chance to save.
                  SaveGameData();
                   Abort();
                break;
              default:
                   rtnValue = false;
                   break;
           }
           return rtnValue;
        }
 
        @Override
          public void onDestroy() {
              if (adView != null) {
                  adView.destroy();
                  adView = null;
              }
              super.onDestroy();
          }

        
        private void showAboutDialog() {                                                                  // show the about dialog box
            Dialog dialog = new About(this,engine);
            dialog.show();
        }

        @Override
         protected void onPause() {

             if (adView != null) adView.pause();
             // Debug toasts appear only when the debug field is true.
             if (debug) ShowShortToast("Game is being paused...");
             SaveGameData();
             super.onPause();
         }

         /** Called when returning to the activity */
         @Override
         protected void onResume() {

             if (adView != null) adView.resume();
             if (debug) ShowShortToast("Game is being resumed...");
             LoadGameData();
             super.onResume();
         }

         /**
          * Destroys the banner itself because System.exit ends the process right after finish,
          * before onDestroy would run.
          */
         public void Abort(){

             if (adView != null) {
                 adView.destroy();
                 adView = null;
             }
             finish();
             System.exit(0);
         }
         
         /**
          * Reads line one as the sound flag (0 means off, anything else means on) and line two as
          * the bankroll. Returns true only when both reads complete, and false if the file is
          * missing or unreadable; a missing file leaves the fields unchanged.
          */
         public boolean LoadGameData() {
       	  	boolean returnVal = false;
     	  	String dat;
     	  	
     	  	if (debug) ShowShortToast("Loading configuration file " + CONFIG_FILE + "...");
     	  	try {
     	  		InputStream instream = getApplicationContext().openFileInput(CONFIG_FILE);  // read soundOn and bankRoll
     	  		if (instream != null) {
     	  			InputStreamReader inputreader = new InputStreamReader(instream);
     	  			BufferedReader buffreader = new BufferedReader(inputreader);
     	  			dat = buffreader.readLine();
     	  			// A missing or non-numeric line parses as -1, which counts as sound on.
     	  			if (GetInt(dat) == 0) soundOn = false;
     	  			else                  soundOn = true;
     	  			dat = buffreader.readLine();
     	  			int amt = GetInt(dat);
     	  			bankRoll = amt;
     					
     					instream.close();
     					returnVal = true;
     	  		}
     	  	} catch (FileNotFoundException e) {
     	  		if (debug) ShowShortToast("Error Loading " + CONFIG_FILE);
     	  	} catch (IOException e) {
     	  		if (debug) ShowShortToast("Error Loading " + CONFIG_FILE);
     	  	}
     	  	return returnVal;
       }
         
         /**
          * Values come from the engine rather than the fields, so this needs the engine created by
          * onCreate. For a bankroll of 500 with sound off, the file becomes "0\n500\n".
          */
         public void SaveGameData() {
              	String dataStr = "";
              	
              	if (engine.getSoundOn()) dataStr += "1\n";   // add any preferences here
              	else					 dataStr += "0\n";
              	dataStr += engine.getBankRoll() + "\n";
              	
      		if (debug) ShowLongToast("Saving Game Data.  soundOn is " + soundOn + "  bankRoll is " + engine.getBankRoll());
      		try {
      			// MODE_PRIVATE replaces the whole file on each save, so it always holds exactly
      			// the two lines built above.
      			OutputStreamWriter out = new OutputStreamWriter(getApplicationContext().openFileOutput(CONFIG_FILE,Context.MODE_PRIVATE));
                      out.write(dataStr);
                      out.flush();
      			out.close();
      		} catch (FileNotFoundException e) {
      			ShowLongToast("Can't Save " + CONFIG_FILE);
      		} catch (IOException e) {
      			ShowLongToast("IO Exception Saving " + CONFIG_FILE);
      		}
              
         }
         
         /**
          * Returns -1 and shows a toast when the text is not an integer. Integer.parseInt also
          * throws NumberFormatException for null, so a missing line takes the same path.
          */
         public int GetInt(String str) {
          	int intVal;
        		
          	try {
          		intVal = Integer.parseInt(str);
          	} catch (NumberFormatException e) {
          		ShowShortToast("Integer Parse Error");
        			intVal = -1;
          	}
          	return intVal;
          }  
         
         public void ShowShortToast(String str) {
             CharSequence text = str;
             int duration = Toast.LENGTH_SHORT;

             Toast toast = Toast.makeText(getApplicationContext(), text, duration);
          	toast.show();
          }
         
         public void ShowLongToast(String str) {
             CharSequence text = str;
             int duration = Toast.LENGTH_LONG;

             Toast toast = Toast.makeText(getApplicationContext(), text, duration);
          	toast.show();
          }
         
         /**
          * True only when an active network exists and reports itself connected.
          */
         public boolean IsNetworkAvailable() {
                 ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                 NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                 // if no network is available networkInfo will be null
                 // otherwise check if we are connected
                 if (networkInfo != null && networkInfo.isConnected()) {
                     return true;
                 }
                 return false;
         } 
}
