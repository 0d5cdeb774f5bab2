/*
 * Tests the generic dialog activity, which takes its title, message, button labels and button
 * intents from intent extras. showDialog, called from the application rather than an activity,
 * must add FLAG_ACTIVITY_NEW_TASK. Buttons without text are hidden, and a click starts that
 * button's intent, if one is set, then finishes the dialog.
 */
package com.pelrezo.panostitch.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelrezo.panostitch.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    @Test
    public void showDialogShowsItsTextAndOneButton() {
        Application app = RuntimeEnvironment.getApplication();
        DialogActivity.showDialog(app, "Title", "Message", "Fine");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        DialogActivity_ dialog = Robolectric.buildActivity(DialogActivity_.class, intent).setup().get();
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("Fine", ((Button) dialog.findViewById(R.id.btnPositive)).getText().toString());
        // Only the positive text was given, so the negative button, the neutral button and the
        // icon are all GONE.
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNegative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btnNeutral).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.icon).getVisibility());
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(dialog.isFinishing());
        // With no positive intent set, the click only finishes the dialog.
        assertNull(shadowOf(dialog).getNextStartedActivity());
    }

    @Test
    public void eachButtonStartsItsIntent() {
        // One intent serves all three rounds. A fresh activity is built for each round because
        // every click finishes the dialog.
        Intent intent = DialogActivity_.newBuilder(RuntimeEnvironment.getApplication()).get()
                .putExtra("extra_positive_text", "A").putExtra("extra_positive_intent", new Intent("a"))
                .putExtra("extra_negative_text", "B").putExtra("extra_negative_intent", new Intent("b"))
                .putExtra("extra_neutral_text", "C").putExtra("extra_neutral_intent", new Intent("c"));
        // actions[i] is the action of the intent wired to buttons[i].
        String[] actions = {"a", "b", "c"};
        int[] buttons = {R.id.btnPositive, R.id.btnNegative, R.id.btnNeutral};
        for (int i = 0; i < 3; i++) {
            DialogActivity_ dialog = Robolectric.buildActivity(DialogActivity_.class, intent).setup().get();
            assertEquals(View.VISIBLE, dialog.findViewById(buttons[i]).getVisibility());
            dialog.findViewById(buttons[i]).performClick();
            assertEquals(actions[i], shadowOf(dialog).getNextStartedActivity().getAction());
            assertTrue(dialog.isFinishing());
        }
    }
}
