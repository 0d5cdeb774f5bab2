/*
 * Drives the whole stitching path end to end under Robolectric. PNG windows of one seeded scene
 * are written to the public pictures folder. They are fed to the panorama service either through
 * the main screen and the Gallery picker, or through a share intent. The single panorama row the
 * provider then holds is decoded and compared with the scene. The Host helper starts the service
 * before each test, and the tests call Host.idle and Host.deliverStarted between steps before
 * asserting on any outcome. Further tests cover the binder proxies, stopping a run, the expired
 * trial and the status shown in the window.
 */
package com.pelrezo.panostitch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mbfg.gallery3d.app.Gallery;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.provider.PanoramaProvider;
import com.pelrezo.panostitch.ui.DialogActivity_;
import com.pelrezo.panostitch.ui.MainActivityTest;
import com.pelrezo.panostitch.ui.MainActivity_;
import com.pelrezo.panostitch.ui.SendMultipleHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class StitchTest {

    /** A textured scene; each picture is a 200x160 window of it. */
    static Bitmap scene = texture(7);

    /**
     * Fills a 360x200 bitmap with 6x6 blocks of colour from a seeded generator. Equal seeds give
     * equal scenes, and another seed (9 below) gives an unrelated one.
     */
    static Bitmap texture(long seed) {
        Bitmap bitmap = Bitmap.createBitmap(360, 200, Bitmap.Config.ARGB_8888);
        Random random = new Random(seed);
        for (int y = 0; y < 200; y += 6) {
            for (int x = 0; x < 360; x += 6) {
                int color = Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256));
                // i walks the 36 pixels of one block: i % 6 is the column and i / 6 the row inside
                // it, so i = 14 paints (x + 2, y + 2).
                for (int i = 0; i < 36; i++) {
                    // Columns fit exactly (the last block starts at x = 354), but the last row of
                    // blocks starts at y = 198 and would reach 203, so this bound clips it.
                    if (x + i % 6 < 360 && y + i / 6 < 200) bitmap.setPixel(x + i % 6, y + i / 6, color);
                }
            }
        }
        return bitmap;
    }

    Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Each test gets a fresh Robolectric application, so the service is started anew every
        // time.
        Host.startService();
    }

    /**
     * Cuts the 200x160 window whose top-left corner is (x, y) in the scene. x must stay in 0..160
     * and y in 0..40, or createBitmap throws.
     */
    static Uri picture(String name, int x, int y) throws Exception {
        return picture(name, Bitmap.createBitmap(scene, x, y, 200, 160));
    }

    /**
     * Saves the bitmap as lossless PNG under the given name in the public pictures directory and
     * returns a file Uri to it. A name used again is overwritten, since FileOutputStream
     * truncates.
     */
    static Uri picture(String name, Bitmap bitmap) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Every row the panorama provider holds; a count of 0 shows that a failed or stopped run
     * stored nothing.
     */
    Cursor rows() {
        return context.getContentResolver().query(PanoramaProvider.CONTENT_URI, null, null, null, null);
    }

    /**
     * Decodes the file whose path is in the _data column of the first row, and fails the test when
     * there is no row.
     */
    Bitmap stitched() {
        Cursor c = rows();
        assertTrue(c.moveToFirst());
        return BitmapFactory.decodeFile(c.getString(c.getColumnIndexOrThrow("_data")));
    }

    /** The panorama's pixel (x, y) is the scene's (x, y + top), within JPEG's error, but for the few uncovered. */
    static void assertShowsScene(Bitmap panorama, int top) {
        // Samples every fifth pixel, starting two in from each edge. It counts those whose red
        // plus green difference from the scene exceeds 90; blue is not compared.
        int bad = 0;
        for (int y = 2; y < panorama.getHeight() - 2; y += 5) {
            for (int x = 2; x < panorama.getWidth() - 2; x += 5) {
                // The scene row is shifted by top because row 0 of the panorama is scene row top.
                int p = panorama.getPixel(x, y), s = scene.getPixel(x, y + top);
                if (Math.abs(Color.red(p) - Color.red(s)) + Math.abs(Color.green(p) - Color.green(s)) > 90) bad++;
            }
        }
        // The allowance is area / 25 / 25. For 360x154 that is 55440 / 25 = 2217, then 2217 / 25 =
        // 88 bad samples out of 72 x 30 = 2160 taken.
        assertTrue("mismatched samples: " + bad, bad < panorama.getWidth() * panorama.getHeight() / 25 / 25);
    }

    @Test
    public void stitchFromTheApp() throws Exception {
        // Three windows stepped 80 pixels right, with tops at 10, 14 and 8. Neighbours overlap by
        // 120 pixels, and together they span the full 360-pixel width.
        picture("a.png", 0, 10);
        picture("b.png", 80, 14);
        picture("c.png", 160, 8);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Host.idle();
        // Closes the trial dialog that the first start shows, so the next latest dialog is the
        // tips dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        main.findViewById(R.id.button_stitch).performClick();
        AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
        Button understood = tips.getButton(AlertDialog.BUTTON_POSITIVE);
        // The tips dialog's positive button starts disabled and is enabled by a countdown;
        // advancing the main looper six seconds lets the countdown end.
        assertFalse(understood.isEnabled());
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(understood.isEnabled());
        understood.performClick();
        Host.idle();

        // The click asks Gallery for a result. The test plays Gallery itself: it checks all three
        // listed pictures, confirms, and hands Gallery's result intent back to the main screen.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Gallery.class.getName(), pick.getComponent().getClassName());
        Gallery gallery = Robolectric.buildActivity(Gallery.class, pick).setup().get();
        ListView list = gallery.findViewById(android.R.id.list);
        assertEquals(3, list.getCount());
        for (int i = 0; i < 3; i++) list.setItemChecked(i, true);
        gallery.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        Host.deliverStarted();

        Bitmap panorama = stitched();
        assertEquals(360, panorama.getWidth());
        // 154 rows are those common to all three windows: from the largest top (14) to the
        // smallest bottom (8 + 160 = 168). That is why the scene is compared from row 14.
        assertEquals(154, panorama.getHeight());
        assertShowsScene(panorama, 14);
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(PanoramaService.NOTIFICATION_ID);
        assertEquals(context.getString(R.string.status_done), notification.extras.getString(Notification.EXTRA_TITLE));
        // The finished notification opens the main screen on page 1, the Panoramas page.
        assertEquals(1, shadowOf(notification.contentIntent).getSavedIntent().getIntExtra("extra_page", 0));
    }

    /**
     * The intent another app sends when sharing several images. The Uris go in EXTRA_STREAM as an
     * ArrayList, which putParcelableArrayListExtra requires.
     */
    Intent share(Uri... pictures) {
        return new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<Uri>(java.util.Arrays.asList(pictures)));
    }

    @Test
    public void sharePicturesIn() throws Exception {
        // With auto crop off, the panorama keeps every row any window covers instead of only the
        // shared rows.
        com.pelrezo.panostitch.preferences.Prefs.putBoolean("auto_crop", false);
        SendMultipleHandler handler = Robolectric.buildActivity(SendMultipleHandler.class,
                share(picture("a.png", 0, 10), picture("b.png", 80, 14), picture("c.png", 160, 8))).setup().get();
        assertEquals(MainActivity_.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handler.isFinishing());
        Host.deliverStarted();
        Bitmap panorama = stitched();
        assertEquals(360, panorama.getWidth());
        // 166 rows run from the smallest top (8) to the largest bottom (14 + 160 = 174), so the
        // comparison starts at scene row 8.
        assertEquals(166, panorama.getHeight());
        assertShowsScene(panorama, 8);
        try {
            // A share intent that carries no EXTRA_STREAM is rejected with
            // IllegalArgumentException.
            SendMultipleHandler.forwardToService(context, new Intent(Intent.ACTION_SEND_MULTIPLE));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void picturesThatDontOverlapEndInAnError() throws Exception {
        // The second picture comes from texture seed 9, so the two share no content. The run must
        // end with the error status, not running, and with no provider row.
        SendMultipleHandler.forwardToService(context, share(picture("a.png", 0, 0),
                picture("b.png", Bitmap.createBitmap(texture(9), 0, 0, 200, 160))));
        Host.deliverStarted();
        assertEquals(context.getString(R.string.status_error), Host.service.status);
        assertFalse(Host.service.running);
        assertEquals(0, rows().getCount());
    }

    @Test
    public void binderRoundTripAndStop() throws Exception {
        // Records every callback as text in arrival order, so checks can cover both what was heard
        // and its position.
        final ArrayList<String> heard = new ArrayList<String>();
        ServiceListenerStub listener = new ServiceListenerStub() {
            public void onStatus(String message) { heard.add("status " + message); }
            public void onDetail(String message) { heard.add("detail " + message); }
            public void onRunningChanged(boolean running) { heard.add("running " + running); }
        };
        // Calls go through a proxy over the service's own binder rather than to the service object
        // directly.
        IPanoramaService proxy = new PanoramaServiceProxy(Host.service.onBind(null));
        proxy.register(listener);
        // Registering at once reports the current running state, which is false before any work.
        assertEquals("[running false]", heard.toString());
        // Wraps the listener's binder the same way to check the callback direction: the call must
        // land in the stub's onStatus.
        new ServiceListenerProxy(listener.asBinder()).onStatus("sent");
        assertEquals("status sent", heard.get(1));

        // Parks a task on the background executor that waits on this latch. The latch is released
        // only after stop, so stop is sent while that executor is still occupied.
        final java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        PanoramaService_.background.execute(new Runnable() {
            public void run() {
                try { hold.await(); } catch (InterruptedException e) { }
            }
        });
        Host.service.onStartCommand(new Intent(share(picture("a.png", 0, 10), picture("b.png", 80, 14)))
                .setAction("ACTION_NEW"), 0, 1);
        Host.idle();
        assertTrue(proxy.isRunning());
        assertTrue(heard.contains("running true"));
        proxy.stop();
        Host.idle();
        hold.countDown();
        Host.deliverStarted();
        assertFalse(proxy.isRunning());
        assertTrue(shadowOf(Host.service).isStoppedBySelf());
        // A stopped run must leave no provider row.
        assertEquals(0, rows().getCount());
        proxy.unregister(listener);
        heard.clear();
        // Once unregistered, the listener must hear nothing, even after a status change is
        // processed.
        Host.service.setStatus("unheard");
        Host.idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void afterTheTrialNothingIsStitched() throws Exception {
        // Puts the first start one millisecond further back than the trial length, so the trial
        // counts as over.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("first_start", System.currentTimeMillis() - App.TRIAL_MILLIS - 1).commit();
        SendMultipleHandler.forwardToService(context, share(picture("a.png", 0, 10), picture("b.png", 80, 14)));
        Host.deliverStarted();
        Intent dialog = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogActivity_.class.getName(), dialog.getComponent().getClassName());
        DialogActivity_ activity = Robolectric.buildActivity(DialogActivity_.class, dialog).setup().get();
        assertEquals(context.getString(R.string.button_buy), ((Button) activity.findViewById(R.id.btnPositive)).getText().toString());
        assertEquals(context.getString(R.string.button_uninstall), ((Button) activity.findViewById(R.id.btnNegative)).getText().toString());
        // The uninstall button starts an ACTION_DELETE intent. By then the service has stopped
        // itself without storing anything.
        activity.findViewById(R.id.btnNegative).performClick();
        assertEquals(Intent.ACTION_DELETE, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(shadowOf(Host.service).isStoppedBySelf());
        assertEquals(0, rows().getCount());
    }
    @Test
    public void serviceStatusShowsInTheTitleBar() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        Host.idle();
        Host.service.setRunning(true);
        Host.service.setStatus("Stitching");
        Host.idle();
        // The status text is searched for anywhere in the window's view tree: it is present while
        // running and gone once running turns false.
        android.view.View bar = main.getWindow().getDecorView();
        assertNotNull(MainActivityTest.find(bar, "Stitching"));
        Host.service.setRunning(false);
        Host.idle();
        assertNull(MainActivityTest.find(bar, "Stitching"));
    }

}
