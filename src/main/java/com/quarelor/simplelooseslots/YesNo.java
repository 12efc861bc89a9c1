/*
 * Shows a titled yes/no dialog with a message and records which button closed it.
 */
package com.quarelor.simplelooseslots;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class YesNo extends Dialog {
/**
 * Starts false, so closing the dialog any way other than the yes button, including a cancel, reads
 * as no.
 */
private boolean isYes = false;
public YesNo(Context context, String title,String msg) {
                super(context);
                setContentView(R.layout.yesno);
                setTitle(title);
                TextView msgText = (TextView) this.findViewById(R.id.yesno_text);
                msgText.setText(msg);
                Button yesButton = (Button) this.findViewById(R.id.yesno_yes);
                // Both buttons close the dialog; getIsYes tells the caller which one was pressed.
                yesButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                                // The flag is set before dismiss, so anything run on dismissal
                                // already sees true.
                                isYes = true;
                                dismiss();
                         }
                                
                });
                Button noButton = (Button) this.findViewById(R.id.yesno_no);
                noButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                                dismiss();
                 }
        
        });
}                
/**
 * show() does not block, so callers must read this after the dialog has been dismissed, for
 * example from a dismiss listener.
 */
public boolean getIsYes() {
                return isYes;
}
}
