/*
 * Robolectric tests of the panorama list page of MainActivity_, checking the empty view, what a
 * row shows, what a tap does, and each entry of a row's popup menu. setUp builds the activity and
 * dismisses the dialog it shows at start. Each test then makes rows with panorama(), which writes
 * a small JPEG and inserts a row through PanoramaProvider. It waits for the list with
 * waitForRows() and drives dialogs and the row menu through answer() and pick(). The list learns
 * of rows only through the provider, so every insert or delete is followed by a wait rather than
 * an immediate assertion.
 */
package com.pelrezo.panostitch.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrezo.panostitch.Host;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.provider.PanoramaProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PanoramaListTest {

    MainActivity_ main;
    ListView list;

    @Before
    public void setUp() throws Exception {
        Host.startService();
        // setup() runs create, start and resume before get(), so the views exist when setUp looks
        // up the list.
        main = Robolectric.buildActivity(MainActivity_.class, new Intent().putExtra("extra_page", 1)).setup().get();
        Host.idle();
        // Start-up is expected to leave an alert dialog open; if none was shown,
        // getLatestAlertDialog gives null and setUp fails here.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        list = (ListView) main.findViewById(android.R.id.list);
    }

    File panorama(String name) throws Exception {
        File file = new File(main.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // mkdirs is needed because the app's external Pictures folder need not exist yet under
        // Robolectric.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 60 by 20 bitmap is saved as a JPEG at quality 90, so the file is a real
            // image the row's thumbnail can decode.
            Bitmap.createBitmap(60, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The row stores only the file's path and the current time; the file name shown in the row
        // is the last part of that path, as the first test checks.
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("date", System.currentTimeMillis());
        main.getContentResolver().insert(PanoramaProvider.CONTENT_URI, values);
        return file;
    }

    void waitForRows(final int rows) throws Exception {
        // Children are counted as well as adapter items, so getChildAt(0) is laid out and non-null
        // when a test reads it; for zero rows only the count is checked.
        Host.waitFor(() -> list.getCount() == rows && (rows == 0 || list.getChildCount() == rows));
    }

    void answer(int button) {
        // answer() always acts on the most recently shown dialog, so it must come right after the
        // step that opens one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void listShowsRowsOrTheEmptyView() throws Exception {
        assertEquals(View.VISIBLE, main.findViewById(android.R.id.empty).getVisibility());
        panorama("one.jpg");
        waitForRows(1);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, main.findViewById(android.R.id.empty).getVisibility());
        assertEquals("one.jpg", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().length() > 0);
        // The thumbnail is polled for instead of asserted at once, because it is not there as soon
        // as the row is.
        Host.waitFor(() -> ((android.widget.ImageView) list.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable() != null);
    }

    @Test
    public void tapViewsThePanoramaOrOffersToDeleteAGoneOne() throws Exception {
        File file = panorama("one.jpg");
        waitForRows(1);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals(Uri.fromFile(file), view.getData());

        // Once the file is gone, a tap starts no viewer and opens a dialog instead: negative keeps
        // the row, positive removes it.
        file.delete();
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        assertNull(shadowOf(main).getNextStartedActivity());
        answer(AlertDialog.BUTTON_NEGATIVE);
        waitForRows(1);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        answer(AlertDialog.BUTTON_POSITIVE);
        waitForRows(0);
    }

    void pick(String item) {
        // The long-click listener is called directly rather than by a real long press, with the
        // first row's view, position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Titles must match exactly; a title that is not found clicks nothing, and the test's
            // next assertion on a started activity then fails.
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) items.getChildAt(i).performClick();
        }
        Host.idle();
    }

    @Test
    public void rowMenuViewsCropsSharesAndDeletes() throws Exception {
        File file = panorama("one.jpg");
        waitForRows(1);
        // The row's content uri is the provider uri with the row id appended, for example
        // CONTENT_URI/1.
        Uri row = Uri.withAppendedPath(PanoramaProvider.CONTENT_URI, String.valueOf(list.getItemIdAtPosition(0)));
        pick("View");
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        pick("Crop");
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(row, crop.getData());
        // Crop is given the same row uri as input and as EXTRA_OUTPUT.
        assertEquals(row, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        pick("Share");
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        pick("Delete");
        answer(AlertDialog.BUTTON_POSITIVE);
        waitForRows(0);
        // Deleting from the menu removes the file on disk as well as the row.
        assertFalse(file.exists());
    }
}
