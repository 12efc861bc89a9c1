/*
 * Opens a YesNo dialog from a started activity, once for each of its two buttons. Each time it
 * checks that the dialog shows the given title and question, closes on the click, and reports yes
 * only after the yes button.
 */
package com.quarelor.simplelooseslots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YesNoTest {

        @Test
        public void showsTheQuestionAndEitherButtonClosesWithItsAnswer() {
                SimpleLooseSlots activity = Robolectric.buildActivity(SimpleLooseSlots.class).setup().get();
                for (int button : new int[] {R.id.yesno_yes, R.id.yesno_no}) {
                        // A fresh dialog each time round, so the no case starts free of the
                        // earlier yes answer.
                        YesNo dialog = new YesNo(activity, "Quit?", "Leave the game?");
                        dialog.show();
                        assertEquals("Quit?", shadowOf(dialog).getTitle());
                        assertEquals("Leave the game?", ((TextView) dialog.findViewById(R.id.yesno_text)).getText().toString());
                        dialog.findViewById(button).performClick();
                        assertFalse(dialog.isShowing());
                        assertEquals(button == R.id.yesno_yes, dialog.getIsYes());
                }
        }
}
