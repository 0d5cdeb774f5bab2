/*
 * Runs panorama stitches as a service. handleIntent checks an ACTION_NEW intent against the trial
 * and any running job, then handleAltIntent decodes the shared pictures to PNG files, matches each
 * neighbouring pair with a Stitcher, writes a JPEG and adds a provider row. Status, detail and the
 * running flag go to bound IServiceListener callbacks and to one notification. The stitcher field
 * is the shared cancel mark: setState(0) clears it, and the worker compares it with its own job
 * between steps.
 */
package com.pelrezo.panostitch;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.googlecode.androidannotations.api.SdkVersionHelper;
import com.pelrezo.panostitch.c.StitchException;
import com.pelrezo.panostitch.c.StitchListener;
import com.pelrezo.panostitch.c.Stitcher;
import com.pelrezo.panostitch.d.FileUtils;
import com.pelrezo.panostitch.d.UriUtils;
import com.pelrezo.panostitch.d.WakeLockHolder;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.preferences.Prefs;
import com.pelrezo.panostitch.provider.PanoramaProvider;
import com.pelrezo.panostitch.ui.MainActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stitches the pictures of each ACTION_NEW request into one panorama, one request at a time, and
 * tells its bound listeners and a notification how it goes.
 */
public class PanoramaService extends Service {

    /**
     * One fixed id, so each report and progress update replaces the same notification.
     */
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "panorama";

    final RemoteCallbackList<IServiceListener> listeners = new RemoteCallbackList<IServiceListener>();
    String status;
    String detail;
    boolean running;

    /** The stitch under way; null when none runs. */
    volatile Stitcher stitcher;
    private LicenseReceiver trialReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        trialReceiver = new TrialExpiredReceiver(this);
        IntentFilter filter = new IntentFilter(LicenseReceiver.ACTION_TRIAL_OVER);
        if (SdkVersionHelper.getSdkInt() >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a receiver must say whether it is exported; not exported, it takes
            // only this app's broadcasts.
            registerReceiver(trialReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(trialReceiver, filter);
        }
        if (SdkVersionHelper.getSdkInt() >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(trialReceiver);
        listeners.kill();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PanoramaServiceBinder(this);
    }

    /**
     * Takes a stitch request. After the trial it only sends the trial broadcast; while a stitch
     * runs, a new one is refused.
     */
    void handleIntent(Intent intent) {
        if (!"ACTION_NEW".equals(intent.getAction())) {
            return;
        }
        // After the trial no stitch starts; setPackage keeps the broadcast inside this app.
        if (App.isTrialOver()) {
            sendBroadcast(new Intent(LicenseReceiver.ACTION_TRIAL_OVER).setPackage(getPackageName())
                    .putExtra(Intent.EXTRA_TEXT, "expired"));
            return;
        }
        // Only one stitch at a time: a second request only changes the status text.
        if (stitcher != null) {
            setStatus(getString(R.string.status_busy));
            return;
        }
        // Set before the hand-off, so a request that follows sees the service busy;
        // handleAltIntent takes this same object.
        stitcher = new Stitcher();
        setRunning(true);
        // The status counts the pictures in EXTRA_STREAM, passed as the string's format argument.
        report(getString(R.string.status_stitching,
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size()), null);
        handleAltIntent(intent);
    }

    /**
     * The stitch itself, off the main thread: decodes the pictures into a work folder, matches
     * each neighbouring pair, writes the panorama and records it.
     */
    void handleAltIntent(Intent intent) {
        // Own reference, so stitcher == job fails later once setState clears the field or a newer
        // job replaces it.
        final Stitcher job = stitcher;
        if (job == null) {
            // Stopped before it began.
            setRunning(false);
            return;
        }
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Pictures shared in come without the settings: they are read here then.
        int resolution = intent.getIntExtra("EXTRA_RESOLUTION", Prefs.getResolution());
        // Auto-crop maps to Stitcher mode 1, which crops to the band all pictures cover; 0 keeps
        // the whole bounding box.
        job.setMode(intent.getBooleanExtra("EXTRA_AUTO_CROP", Prefs.getAutoCrop()) ? 1 : 0);
        job.setCount(intent.getIntExtra("EXTRA_MAX_FEATURES", Prefs.getMaxFeatures()));
        // One slot the listener writes the stitcher's error into, read by the steps below; null
        // means no error so far.
        final String[] error = new String[1];
        job.setListener(new StitchListener() {
            @Override
            public void onStatus(String text) {
                setDetail(text);
            }

            @Override
            public void onError(String text) {
                error[0] = text;
            }
        });
        // Keeps the CPU running with the screen off; released in finally on every path.
        WakeLockHolder wakeLock = new WakeLockHolder(this, PowerManager.PARTIAL_WAKE_LOCK);
        wakeLock.acquire();
        // A fresh folder per stitch, removed in finally whatever the outcome.
        File work = new File(FileUtils.getCacheDirectory(), "stitch" + System.currentTimeMillis());
        try {
            // Fewer than two pictures leaves nothing to match and ends in the error report.
            if (uris.size() < 2) {
                throw new StitchException("Pick at least two pictures");
            }
            work.mkdirs();
            List<File> files = new ArrayList<File>();
            for (int i = 0; i < uris.size(); i++) {
                // Saved as 0.png, 1.png, … in the order given, which is the order the pairs are
                // matched in.
                files.add(decodeInto(uris.get(i), resolution, new File(work, i + ".png")));
            }
            // Pair i is picture i−1 with i; an error or a cancel ends the loop before the next
            // pair. Four pictures give pairs 0–1, 1–2, 2–3 and progress 1/4, 2/4, 3/4.
            for (int i = 1; i < files.size() && error[0] == null && stitcher == job; i++) {
                job.stitchPair(files.get(i - 1), files.get(i));
                updateProgress(i, files.size());
            }
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // getExternalFilesDir returns null when shared storage isn't available, so the
            // internal files folder serves then.
            File dest = new File(dir == null ? getFilesDir() : dir, "panorama" + System.currentTimeMillis() + ".jpg");
            if (error[0] == null && stitcher == job) {
                job.stitchAll(files, dest);
            }
            // Cancel is checked first, so a cancelled run reports cancelled even if an error was
            // also recorded.
            if (stitcher != job) {
                dest.delete();
                report(getString(R.string.status_cancelled), null);
            } else if (error[0] != null || !dest.exists()) {
                dest.delete();
                throw new StitchException(error[0]);
            } else {
                record(dest);
                report(getString(R.string.status_done),
                        dest.getName() + " (" + FileUtils.formatSize(dest.length()) + ")");
            }
        } catch (IOException | StitchException e) {
            // IOException comes from writing a PNG; both kinds report the exception's message as
            // the detail.
            report(getString(R.string.status_error), e.getMessage());
        } finally {
            FileUtils.deleteRecursively(work);
            wakeLock.release();
            // Cleared only if still this job: a cancel has already cleared it, and a newer job's
            // stitcher must stay.
            if (stitcher == job) {
                stitcher = null;
            }
            setRunning(false);
        }
    }

    private File decodeInto(Uri uri, int resolution, File file) throws IOException, StitchException {
        Bitmap bitmap = UriUtils.decodeSampled(this, uri, resolution, resolution);
        if (bitmap == null) {
            throw new StitchException("Can't read " + uri.getLastPathSegment());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless and ignores the quality, so the stitcher sees the decoded pixels
            // unchanged.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Adds the panorama's row; the media store's uri follows once the scan answers. */
    private void record(File file) {
        ContentValues values = new ContentValues();
        // _data is the path PanoramaAdapter shows and loads; date orders its list newest first.
        values.put("_data", file.getPath());
        values.put("date", System.currentTimeMillis());
        final Uri row = getContentResolver().insert(PanoramaProvider.CONTENT_URI, values);
        MediaScannerConnection.scanFile(this, new String[] {file.getPath()}, new String[] {"image/jpeg"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (uri != null) {
                            ContentValues media = new ContentValues();
                            media.put("media_uri", uri.toString());
                            getContentResolver().update(row, media, null, null);
                        }
                    }
                });
    }

    /** Tells the listeners and the notification. */
    private void report(String status, String detail) {
        setStatus(status);
        setDetail(detail);
        // Total 0 gives no progress bar, so a final report clears the bar left by earlier
        // progress.
        showNotification(buildNotification(status, detail, 0, 0));
    }

    /** Opens the list page; a progress bar shows while total is above zero. */
    Notification buildNotification(String status, String detail, int done, int total) {
        // Opens the list page (extra_page 1); SINGLE_TOP reuses the activity if it is already on
        // top instead of stacking another.
        Intent open = MainActivity_.newBuilder(this).get().putExtra("extra_page", 1)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Notification.Builder builder;
        if (SdkVersionHelper.getSdkInt() >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        return builder.setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(status)
                .setContentText(detail)
                .setProgress(total, done, false)
                .setContentIntent(PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
    }

    void showNotification(Notification notification) {
        publish(notification);
    }

    private void publish(Notification notification) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
    }

    /**
     * Runs on the thread that setDetail and showNotification are posted to, so it does their work
     * directly: posted again, it would land after the stitch's final report and overwrite it.
     */
    void updateProgress(int done, int total) {
        // Done 2 of total 4 gives the detail "2/4" and a half-full bar.
        String text = done + "/" + total;
        detail = text;
        tell(1, text);
        publish(buildNotification(status, text, done, total));
    }

    void setStatus(String status) {
        this.status = status;
        tell(0, status);
    }

    void setDetail(String detail) {
        this.detail = detail;
        tell(1, detail);
    }

    void setRunning(boolean running) {
        this.running = running;
        tell(2, null);
    }

    /** Tells every listener the status (0), the detail (1) or whether a stitch runs (2). */
    private void tell(int what, String text) {
        // Each beginBroadcast must be closed by finishBroadcast before another may begin, so calls
        // to tell must not nest.
        int n = listeners.beginBroadcast();
        for (int i = 0; i < n; i++) {
            IServiceListener listener = listeners.getBroadcastItem(i);
            try {
                if (what == 0) {
                    listener.onStatus(text);
                } else if (what == 1) {
                    listener.onDetail(text);
                } else {
                    listener.onRunningChanged(running);
                }
            } catch (RemoteException e) {
                // The callback list drops dead listeners by itself.
            }
        }
        listeners.finishBroadcast();
    }

    /** State 0 cancels a running stitch and stops the service. */
    void setState(int state) {
        if (state == 0) {
            Stitcher job = stitcher;
            if (job != null) {
                // Clearing the field makes the worker's stitcher == job tests fail between steps;
                // setEnabled(false) makes the Stitcher throw at its next check inside a step.
                stitcher = null;
                job.setEnabled(false);
            }
            // Stops the service for state 0 whether or not a stitch ran; other states do nothing.
            stopService();
        }
    }

    void stopService() {
        stopSelf();
    }
}
