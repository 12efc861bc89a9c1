/*
 * Builds a non-cancelable about dialog that shows the installed package's version name, read
 * through the activity context kept in Globals, and closes only through its close button.
 */
package com.quarelor.simplelooseslots;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class About extends Dialog {
public About(Context context, View engine) {
                
                super(context);
                setTitle(R.string.about_title);
        setContentView(R.layout.about);
                setCancelable(false);
                // The version is prefixed with "v", so a versionName of 2.3 shows as v2.3; if the
                // package lookup fails, the text falls back to v1.0.
                TextView tv = (TextView) this.findViewById(R.id.appversion);
                String curVers = "1.0";
                try {
                // Globals.mainActivityContext must already have been set by the activity's
                // onCreate before this dialog is built.
                PackageInfo pInfo = Globals.mainActivityContext.getPackageManager().getPackageInfo(Globals.mainActivityContext.getPackageName(), 0);
                curVers = pInfo.versionName;
                }
                catch (PackageManager.NameNotFoundException e) {}
                tv.setText("v" + curVers);
                
                Button closeButton = (Button) this.findViewById(R.id.button_close);
                closeButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                        dismiss();
                 }
        });
}

}
