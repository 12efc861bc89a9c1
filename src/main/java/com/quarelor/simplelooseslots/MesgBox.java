package com.quarelor.simplelooseslots;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Dialog that shows a title and a message; back or a tap outside it closes it.
 */
public class MesgBox extends Dialog {
public MesgBox(Context context, String title, String msg) {
                super(context);
                setTitle(title);
                // The TextView is the whole content view, so it is the first child of
                // android.R.id.content.
                TextView msgText = new TextView(context);
                msgText.setText(msg);
                setContentView(msgText);
}
}
