/*
 * A Robolectric test that starts the service, launches MainActivity_ with a launcher intent,
 * prints the visible text of the screen and of any showing dialog, and renders both to PNG files.
 * print walks the view tree depth first and also lists the page titles when it meets a
 * TitlePageIndicator. save draws a view onto a bitmap and writes it under target, relative to the
 * working directory.
 */
package com.pelrezo.panostitch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrezo.panostitch.ui.MainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command: launches MainActivity_ as the launcher does, prints what the first screen
 * shows and saves it as target/start.png (and the dialog over it as target/start-dialog.png).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Host.startService();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup takes the activity through create, start and resume, so the window is laid out
        // before it is read.
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class, launcher).setup().get();
        // Runs the tasks the launch posted to the main looper before anything is read.
        Host.idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== screen ==");
        print(screen);
        save(screen, "target/start.png");
        // getLatestDialog is null when no dialog was created, and the isShowing check skips one
        // that was dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog ==");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), "target/start-dialog.png");
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof com.viewpagerindicator.TitlePageIndicator) {
            com.viewpagerindicator.TitlePageIndicator indicator = (com.viewpagerindicator.TitlePageIndicator) view;
            System.out.println("page titles: " + activityTitles(indicator));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String activityTitles(com.viewpagerindicator.TitlePageIndicator indicator) {
        android.support.v4.view.PagerAdapter adapter = ((android.support.v4.view.ViewPager)
                indicator.getRootView().findViewById(com.pelrezo.panostitch.demo.R.id.pager)).getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Example: titles A and B come out as "A | B".
            titles.append(i == 0 ? "" : " | ").append(adapter.getPageTitle(i));
        }
        return titles.toString();
    }

    private static void save(View view, String path) throws Exception {
        // createBitmap rejects a width or height of 0, so a view that was never laid out still
        // gets a 1 by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target directory doesn't exist;
        // try-with-resources closes the stream either way.
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
