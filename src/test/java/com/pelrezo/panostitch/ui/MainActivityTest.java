/*
 * Tests the main screen with the service running: the two pager pages, the one-time trial dialog,
 * page choice by extra, back handling, unbinding, the rate prompt counted across finish calls, the
 * self-advancing welcome slides and the settings screen. start builds the activity and then calls
 * Host.idle before any assertion. find walks a view tree for a text and is also used by
 * StitchTest.
 */
package com.pelrezo.panostitch.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.panostitch.Host;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.preferences.PreferencesActivity;
import com.pelrezo.panostitch.preferences.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // The service must already run, since the tests inspect the activity's bound service
        // connections.
        Host.startService();
    }

    /**
     * Takes the activity through its full setup and then Host.idle, so work posted during startup
     * has run before the test looks.
     */
    MainActivity_ start(Intent intent) {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        Host.idle();
        return main;
    }

    @Test
    public void startShowsPagesAndTheTrialMessageOnce() {
        MainActivity_ main = start(null);
        assertEquals("Welcome", main.pager.getAdapter().getPageTitle(0));
        assertEquals("Panoramas", main.pager.getAdapter().getPageTitle(1));
        assertEquals(0, main.pager.getCurrentItem());
        // The first start shows the trial dialog; its neutral button starts a market link.
        AlertDialog trial = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(trial.isShowing());
        trial.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertEquals("market://details?id=com.pelrezo.panostitch",
                shadowOf(main).getNextStartedActivity().getData().toString());
        // After a reset, a second start shows no dialog. The message appears once, which has to
        // hold across activity instances.
        ShadowAlertDialog.reset();
        start(null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void extraPageSelectsThePage() {
        MainActivity_ main = start(new Intent().putExtra("extra_page", 1));
        assertEquals(1, main.pager.getCurrentItem());
        // onNewIntent changes the page too, so a screen that is already open still follows the
        // extra.
        main.onNewIntent(new Intent().putExtra("extra_page", 0));
        assertEquals(0, main.pager.getCurrentItem());
    }

    @Test
    public void backTwiceLeavesAndOtherPagesGoBackToTheFirst() {
        MainActivity_ main = start(new Intent().putExtra("extra_page", 1));
        // Back on page 1 returns to page 0 without finishing. On page 0 the first back only shows
        // the exit toast, and only the next back finishes.
        main.onBackPressed();
        assertEquals(0, main.pager.getCurrentItem());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void stopUnbindsAlsoWhenTheServiceIsGone() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        Host.idle();
        ShadowApplication app = shadowOf(controller.get().getApplication());
        ServiceConnection connection = app.getBoundServiceConnections().get(0);
        // The connection hears that the service went away before the activity stops; stopping must
        // still unbind that connection.
        connection.onServiceDisconnected(null);
        controller.pause().stop();
        assertTrue(app.getUnboundServiceConnections().contains(connection));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null if
     * none does.
     */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void rateMePromptComesOnTheFifthFinish() {
        MainActivity_ main = start(null);
        // Finishes are counted: the first four start nothing, and the fifth starts the rate
        // dialog.
        for (int i = 0; i < 4; i++) main.finish();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.finish();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(RateMeDialog_.class.getName(), rate.getComponent().getClassName());

        RateMeDialog_ first = Robolectric.buildActivity(RateMeDialog_.class, rate).setup().get();
        // On the first prompt the negative button is hidden. The neutral button closes the prompt
        // and the count restarts, so again four finishes start nothing and the fifth prompts.
        assertEquals(View.GONE, first.findViewById(R.id.btnNegative).getVisibility());
        first.findViewById(R.id.btnNeutral).performClick();
        assertTrue(first.isFinishing());
        for (int i = 0; i < 4; i++) main.finish();
        assertNull(shadowOf(main).getNextStartedActivity());
        main.finish();
        RateMeDialog_ second = Robolectric.buildActivity(RateMeDialog_.class, rate).setup().get();
        // The second prompt also shows the negative button. Accepting starts this demo package's
        // market link, after which a further finish starts nothing.
        assertEquals(View.VISIBLE, second.findViewById(R.id.btnNegative).getVisibility());
        second.findViewById(R.id.btnPositive).performClick();
        assertEquals("market://details?id=com.pelrezo.panostitch.demo",
                shadowOf(second).getNextStartedActivity().getData().toString());
        shadowOf(main).clearNextStartedActivities();
        main.finish();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void neverStopsThePrompt() {
        MainActivity_ main = start(null);
        for (int i = 0; i < 5; i++) main.finish();
        // Building one rate dialog first makes the next one the second prompt, where the negative
        // button shows. Choosing it means ten more finishes start nothing.
        Robolectric.buildActivity(RateMeDialog_.class).setup();
        RateMeDialog_ second = Robolectric.buildActivity(RateMeDialog_.class).setup().get();
        second.findViewById(R.id.btnNegative).performClick();
        shadowOf(main).clearNextStartedActivities();
        for (int i = 0; i < 10; i++) main.finish();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void welcomeCarouselAdvancesByItselfAndWraps() {
        MainActivity_ main = start(null);
        ViewPager slides = (ViewPager) main.findViewById(R.id.slides);
        assertEquals(3, slides.getAdapter().getCount());
        assertNotNull(find(slides, "Pick"));
        // By 8 seconds the slides have moved once. Each further 4 seconds moves them one more, and
        // from the last of the 3 slides they wrap to 0.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(1, slides.getCurrentItem());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, slides.getCurrentItem());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(0, slides.getCurrentItem());
    }

    @Test
    public void settingsAreStoredForPrefs() {
        MainActivity_ main = start(null);
        main.findViewById(R.id.button_settings).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        ((CheckBoxPreference) screen.findPreference("auto_crop")).setChecked(false);
        ((EditTextPreference) screen.findPreference("max_features")).setText("50");
        ((EditTextPreference) screen.findPreference("resolution")).setText("640");
        // Values set through the screen's own widgets must be read back by Prefs. The two text
        // settings, stored as strings, come back as ints.
        assertFalse(Prefs.getAutoCrop());
        assertEquals(50, Prefs.getMaxFeatures());
        assertEquals(640, Prefs.getResolution());
    }
}
