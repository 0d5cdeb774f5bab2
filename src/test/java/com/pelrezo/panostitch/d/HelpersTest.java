/*
 * Exercises small helpers one at a time on Robolectric's Android: the debug report mail intent,
 * size formatting, recursive delete, file type lookup by extension, core count, sampled bitmap
 * decoding, a button countdown, a wake lock holder and a confirm dialog. Each test builds its own
 * activity or file, so no test depends on another.
 */
package com.pelrezo.panostitch.d;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.PowerManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelrezo.panostitch.demo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void debugReportMailSendsTheDeviceFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The mailer prefixes the subject with a bracketed app label and appends package and
        // version lines to the body.
        DebugReportMailer mailer = new DebugReportMailer(activity);
        mailer.setRecipients(new String[] {"dev@example.com"});
        mailer.setSubject("crash");
        mailer.send();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("[Panorama Stitch Demo] crash", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.contains("Package : com.pelrezo.panostitch.demo\nVersion : 1.0\n"));
        assertEquals("dev@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void filesSizesTypesAndCores() throws Exception {
        // Sizes below 1024 stay in bytes. 2048 gives 2.0KB, and 5000000 / 1024 / 1024 is about
        // 4.77, shown to one decimal as 4.8MB, so the units step by 1024.
        assertEquals("999B", FileUtils.formatSize(999));
        assertEquals("2.0KB", FileUtils.formatSize(2048));
        assertEquals("4.8MB", FileUtils.formatSize(5000000));
        File dir = new File(FileUtils.getCacheDirectory(), "tree/inner");
        dir.mkdirs();
        new File(dir, "f").createNewFile();
        // Deleting tree must also remove inner and its file; true means everything went.
        assertTrue(FileUtils.deleteRecursively(dir.getParentFile()));
        assertFalse(dir.getParentFile().exists());

        // Matching ignores case, so JPG gives jpg. An unknown extension, or a name with no dot,
        // yields the one shared FileTypes.fallback instance, checked by identity.
        assertEquals("jpg", FileType.fromFileName("pano.JPG").extension);
        assertEquals("png", FileType.fromFileName("pano.png").extension);
        assertSame(FileTypes.fallback, FileType.fromFileName("pano.gif"));
        assertSame(FileTypes.fallback, FileType.fromFileName("gif"));
        assertTrue(CpuCounter.getCoreCount() >= 1);
    }

    @Test
    public void decodeSampledFitsTheBound() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 400x300 PNG; only its dimensions matter.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        // With a 150x150 bound the result is 100x75, a quarter of each side. Halving gives
        // 200x150, which is still too wide.
        Bitmap sampled = UriUtils.decodeSampled(RuntimeEnvironment.getApplication(), uri, 150, 150);
        assertEquals(100, sampled.getWidth());
        assertEquals(75, sampled.getHeight());
        // For a file Uri, getFilePath gives back the plain path.
        assertEquals(file.getPath(), UriUtils.getFilePath(RuntimeEnvironment.getApplication(), uri));
    }

    @Test
    public void countdownEnablesTheButtonAfterItsSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        button.setText("OK");
        button.setEnabled(false);
        // Right after run, the label shows one second left in brackets and the button stays off.
        // One more second on the main looper restores the plain label and enables the button.
        new ButtonCountdown(button, 2).run();
        assertEquals("OK (1)", button.getText().toString());
        assertFalse(button.isEnabled());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertEquals("OK", button.getText().toString());
    }

    @Test
    public void wakeLockIsHeldOnceAndReleased() {
        WakeLockHolder holder = new WakeLockHolder(RuntimeEnvironment.getApplication(), PowerManager.PARTIAL_WAKE_LOCK);
        holder.acquire();
        // A second acquire must not stack: one release afterwards frees the lock.
        holder.acquire();
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        holder.release();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void confirmDialogShowsTheMessageAndCallsOk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] ok = new boolean[1];
        // The negative listener is null; only the positive click is checked. The message shows in
        // the dialog's own R.id.message view.
        AlertDialog dialog = Dialogs.confirmDialog(activity, "Sure?", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) { ok[0] = true; }
        }, null);
        dialog.show();
        assertEquals("Sure?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ok[0]);
    }
}
