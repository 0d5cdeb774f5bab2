/*
 * Tests the crop screen. A four-colour picture is recorded in the panorama provider and CropImage
 * is opened on its Uri. Touch drags on the CropView move each edge of the crop box before saving.
 * The result is read back from the same Uri and checked by size and colour. A second test sends
 * the output to a provider row that does not exist and expects a cancelled result and the save
 * error toast. Host.waitFor is used to wait for loading to end and for the activity to finish.
 */
package com.pelrezo.panostitch.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mbfg.gallery3d.ui.CropView;
import com.pelrezo.panostitch.Host;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.provider.PanoramaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {

    /** A 300x200 picture in four colours, split at x=150 and y=100, recorded as a panorama. */
    static Uri picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crop.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        Paint paint = new Paint();
        // Colour i goes to column i % 2 and row i / 2: red top-left, green top-right, blue
        // bottom-left, yellow bottom-right.
        for (int i = 0; i < 4; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(150 * (i % 2), 100 * (i / 2), 150 * (i % 2) + 150, 100 * (i / 2) + 100, paint);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Records the file's path in _data; the content Uri returned is what the crop screen loads
        // and writes.
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        return RuntimeEnvironment.getApplication().getContentResolver().insert(PanoramaProvider.CONTENT_URI, values);
    }

    static CropImage open(Uri data, Uri output) throws Exception {
        final CropImage crop = Robolectric.buildActivity(CropImage.class,
                new Intent().setData(data).putExtra(MediaStore.EXTRA_OUTPUT, output)).setup().get();
        // Waits until the loading progress dialog is gone before the test touches the view.
        Host.waitFor(() -> !crop.progressDialog.isShowing());
        return crop;
    }

    /**
     * One drag from (x, y) to (toX, toY), made of a down, a single move and an up event.
     */
    static void drag(CropView view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void cropWritesTheRectangleOverTheSameUri() throws Exception {
        Uri uri = picture();
        final CropImage crop = open(uri, uri);
        ViewGroup layout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        CropView view = (CropView) layout.getChildAt(0);
        // The picture is fitted into the view at scale s, the smaller of the two ratios, and
        // centred. r is where the 300x200 image lies on screen, and image distances times s give
        // screen distances.
        float s = Math.min(view.getWidth() / 300f, view.getHeight() / 200f);
        RectF r = new RectF((view.getWidth() - 300 * s) / 2, (view.getHeight() - 200 * s) / 2, 0, 0);
        r.right = r.left + 300 * s;
        r.bottom = r.top + 200 * s;
        // The drags move the left edge in by 100, the top down by 50, the right in by 50 and the
        // bottom up by 50 image pixels, leaving the box (100, 50, 250, 150).
        drag(view, r.left, r.centerY(), r.left + 100 * s, r.centerY());
        drag(view, r.centerX(), r.top, r.centerX(), r.top + 50 * s);
        drag(view, r.right, r.centerY(), r.right - 50 * s, r.centerY());
        drag(view, r.centerX(), r.bottom, r.centerX(), r.bottom - 50 * s);
        assertEquals(new android.graphics.Rect(100, 50, 250, 150), view.getCropRectangle());

        // The layout's second child is the control that saves the crop.
        layout.getChildAt(1).performClick();
        Host.waitFor(() -> crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap cropped = BitmapFactory.decodeStream(crop.getContentResolver().openInputStream(uri));
        assertEquals(150, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // The box spans x 100..250 and y 50..150, so the source's split lines at 150 and 100 fall
        // at x 50 and y 50 of the crop. Each test point lies well inside one quarter.
        int[][] expected = {{20, 20, Color.RED}, {130, 20, Color.GREEN}, {20, 80, Color.BLUE}, {130, 80, Color.YELLOW}};
        for (int[] e : expected) {
            int p = cropped.getPixel(e[0], e[1]);
            // A summed RGB difference below 30 allows for small encoding error.
            assertTrue(Math.abs(Color.red(p) - Color.red(e[2])) + Math.abs(Color.green(p) - Color.green(e[2]))
                    + Math.abs(Color.blue(p) - Color.blue(e[2])) < 30);
        }
    }

    @Test
    public void aCropThatCantBeWrittenIsCancelled() throws Exception {
        // Row 99 was never inserted, so writing to it fails. save is called directly instead of
        // through the button.
        final CropImage crop = open(picture(), Uri.withAppendedPath(PanoramaProvider.CONTENT_URI, "99"));
        crop.save();
        Host.waitFor(() -> crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        assertEquals(crop.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
    }
}
