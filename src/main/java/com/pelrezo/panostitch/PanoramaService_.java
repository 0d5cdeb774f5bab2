/*
 * Moves each overridden call onto a thread: most go to a Handler on the main looper, the stitch to
 * a single-thread executor. Each runnable is built with this service and the call's arguments. The
 * static methods go through private base helpers because calling the overridden method on the
 * service would post it once more, and super is reachable only from inside the class. Since every
 * main-thread call goes through one handler, they run one at a time in the order posted.
 */
package com.pelrezo.panostitch;

import android.app.Notification;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts each call to its thread: state, status, detail, progress and notification to the main
 * thread, the stitch to a background executor. The static methods run the base class's logic.
 */
public final class PanoramaService_ extends PanoramaService {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Static and single-threaded, so stitches run one after another even across service instances.
     */
    static final ExecutorService background = Executors.newSingleThreadExecutor();

    @Override
    void handleIntent(Intent intent) {
        // On the main thread, the stitcher check and set in handleIntent can't interleave with
        // another request's.
        handler.post(new ServiceIntentRunnable(this, intent));
    }

    @Override
    void handleAltIntent(Intent intent) {
        // Queued by handleIntent after it has set the stitcher, so the worker finds it.
        background.execute(new ServiceAltIntentRunnable(this, intent));
    }

    @Override
    void setRunning(boolean running) {
        handler.post(new ServiceBooleanRunnable(this, running));
    }

    @Override
    void updateProgress(int done, int total) {
        // Posted, then published directly on the main thread, so it stays in order with the other
        // posted reports.
        handler.post(new ServiceIntPairRunnable(this, done, total));
    }

    @Override
    void setState(int state) {
        // A cancel runs after everything posted before it.
        handler.post(new ServiceIntRunnable(this, state));
    }

    @Override
    void stopService() {
        handler.post(new ServiceNoArgRunnable(this));
    }

    @Override
    void showNotification(Notification notification) {
        handler.post(new ServiceNotificationRunnable(this, notification));
    }

    @Override
    void setDetail(String detail) {
        handler.post(new ServiceOtherStringRunnable(this, detail));
    }

    @Override
    void setStatus(String status) {
        handler.post(new ServiceStringRunnable(this, status));
    }

    static void handleIntent(PanoramaService_ service, Intent intent) {
        service.baseHandleIntent(intent);
    }

    static void handleAltIntent(PanoramaService_ service, Intent intent) {
        service.baseHandleAltIntent(intent);
    }

    static void setRunning(PanoramaService_ service, boolean running) {
        service.baseSetRunning(running);
    }

    static void updateProgress(PanoramaService_ service, int done, int total) {
        service.baseUpdateProgress(done, total);
    }

    static void setState(PanoramaService_ service, int state) {
        service.baseSetState(state);
    }

    static void stopService(PanoramaService_ service) {
        service.baseStopService();
    }

    static void showNotification(PanoramaService_ service, Notification notification) {
        service.baseShowNotification(notification);
    }

    static void setDetail(PanoramaService_ service, String detail) {
        service.baseSetDetail(detail);
    }

    static void setStatus(PanoramaService_ service, String status) {
        service.baseSetStatus(status);
    }

    private void baseHandleIntent(Intent intent) {
        // super reaches PanoramaService's version, which no outside caller can name.
        super.handleIntent(intent);
    }

    private void baseHandleAltIntent(Intent intent) {
        super.handleAltIntent(intent);
    }

    private void baseSetRunning(boolean running) {
        super.setRunning(running);
    }

    private void baseUpdateProgress(int done, int total) {
        super.updateProgress(done, total);
    }

    private void baseSetState(int state) {
        super.setState(state);
    }

    private void baseStopService() {
        super.stopService();
    }

    private void baseShowNotification(Notification notification) {
        super.showNotification(notification);
    }

    private void baseSetDetail(String detail) {
        super.setDetail(detail);
    }

    private void baseSetStatus(String status) {
        super.setStatus(status);
    }
}
