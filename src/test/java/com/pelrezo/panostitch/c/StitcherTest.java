/*
 * Unit tests for the stitcher. findOffset gets hand-made features whose one-hot descriptors of 81
 * values match only features of the same kind. It must return the shift most unambiguous matches
 * agree on, and throw StitchException for the reduced sets. The second test stitches PNG windows
 * of a scene of random ovals and checks when errors are reported and when the output file is
 * written.
 */
package com.pelrezo.panostitch.c;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class StitcherTest {

    /**
     * A single 1 at index kind, so two features match only when their kinds are equal; kind must
     * be below 81.
     */
    static Stitcher.Feature feature(int x, int y, int kind) {
        float[] descriptor = new float[81];
        descriptor[kind] = 1;
        return new Stitcher.Feature(x, y, descriptor);
    }

    @Test
    public void offsetIsWhatMostUnambiguousMatchesAgreeOn() throws Exception {
        List<Stitcher.Feature> base = new ArrayList<Stitcher.Feature>(), other = new ArrayList<Stitcher.Feature>();
        // Five true pairs, base (100 + 10k, 20 + k) against other (20 + 10k, 16 + k), an offset of
        // (80, 4). The k = 4 pair is one row off, giving (80, 3), so the answer comes from the
        // majority, not from any single pair.
        for (int k = 0; k < 5; k++) {
            base.add(feature(100 + 10 * k, 20 + k, k));
            other.add(feature(20 + 10 * k, 16 + k + (k == 4 ? 1 : 0), k));
        }
        // Two outliers agreeing on another offset, and an ambiguous feature that would add to them.
        base.add(feature(5, 5, 10));
        other.add(feature(0, 0, 10));
        base.add(feature(35, 35, 11));
        other.add(feature(30, 30, 11));
        // Both kind 12 base features match the one kind 12 feature in other, giving (5, 5) or (6,
        // 5), which makes that match ambiguous.
        base.add(feature(45, 45, 12));
        base.add(feature(46, 45, 12));
        other.add(feature(40, 40, 12));
        assertEquals(new Point(80, 4), Stitcher.findOffset(base, other));

        try {
            // These sublists keep only kinds 3, 4, 10, 11 and 12. That leaves one vote for (80,
            // 4), one for (80, 3) and two for the outliers' (5, 5), and the call must throw with a
            // message rather than return any of them.
            Stitcher.findOffset(base.subList(3, 9), other.subList(3, 8));
            fail();
        } catch (StitchException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    /** A window of a scene of plain ovals. */
    static File window(long seed, int x, int y, int w, int h) throws Exception {
        // The whole 480x300 scene is redrawn from the seed each time: 250 ovals, each 8 to 47
        // pixels per side. Only the requested window is saved, so equal seeds give windows of one
        // scene.
        Bitmap b = Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(200, 190, 170));
        Random r = new Random(seed);
        Paint p = new Paint();
        p.setAntiAlias(true);
        for (int i = 0; i < 250; i++) {
            p.setColor(Color.rgb(r.nextInt(256), r.nextInt(256), r.nextInt(256)));
            int ox = r.nextInt(480), oy = r.nextInt(300);
            c.drawOval(new RectF(ox, oy, ox + 8 + r.nextInt(40), oy + 8 + r.nextInt(40)), p);
        }
        // The file is named after the seed, so a second window of the same seed overwrites the
        // first.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), seed + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(b, x, y, w, h).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void cancelledOrUnmatchedStitchWritesNothing() throws Exception {
        // A tiny single picture, used later for the disabled and re-enabled runs.
        File picture = window(0, 0, 0, 30, 20);
        final List<String> errors = new ArrayList<String>();
        Stitcher stitcher = new Stitcher();
        stitcher.setListener(new StitchListener() {
            public void onStatus(String text) { }
            public void onError(String text) { errors.add(text); }
        });
        File dest = new File(picture.getParent(), "out.jpg");
        // Pictures of different scenes whose plain shapes still give a few chance matches.
        List<File> pair = Arrays.asList(window(4, 0, 0, 220, 180), window(54, 100, 60, 220, 180));
        // A pair that fails to match is reported through onError with this message; no exception
        // reaches the test.
        stitcher.stitchPair(pair.get(0), pair.get(1));
        assertEquals(Arrays.asList("The pictures don't overlap enough to be stitched"), errors);
        // stitchAll over the same pair reports one more error and creates no output file.
        stitcher.stitchAll(pair, dest);
        assertFalse(dest.exists());
        assertEquals(2, errors.size());

        // While disabled, stitchAll writes nothing and reports no error. Once re-enabled, a single
        // picture is written to dest.
        stitcher.setEnabled(false);
        stitcher.stitchAll(Arrays.asList(picture), dest);
        assertFalse(dest.exists());
        assertEquals(2, errors.size());
        stitcher.setEnabled(true);
        stitcher.stitchAll(Arrays.asList(picture), dest);
        assertTrue(dest.exists());
    }
}
