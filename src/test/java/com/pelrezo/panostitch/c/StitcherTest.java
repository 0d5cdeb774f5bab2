package com.pelrezo.panostitch.c;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StitcherTest {

    static Stitcher.Feature feature(int x, int y, int kind) {
        float[] descriptor = new float[81];
        descriptor[kind] = 1;
        return new Stitcher.Feature(x, y, descriptor);
    }

    @Test
    public void offsetIsWhatMostUnambiguousMatchesAgreeOn() throws Exception {
        List<Stitcher.Feature> base = new ArrayList<Stitcher.Feature>(), other = new ArrayList<Stitcher.Feature>();
        for (int k = 0; k < 5; k++) {
            base.add(feature(100 + 10 * k, 20 + k, k));
            other.add(feature(20 + 10 * k, 16 + k + (k == 4 ? 1 : 0), k));
        }
        // Two outliers agreeing on another offset, and an ambiguous feature that would add to them.
        base.add(feature(5, 5, 10));
        other.add(feature(0, 0, 10));
        base.add(feature(35, 35, 11));
        other.add(feature(30, 30, 11));
        base.add(feature(45, 45, 12));
        base.add(feature(46, 45, 12));
        other.add(feature(40, 40, 12));
        assertEquals(new Point(80, 4), Stitcher.findOffset(base, other));

        try {
            Stitcher.findOffset(base.subList(3, 9), other.subList(3, 8));
            fail();
        } catch (StitchException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void cancelledOrUnmatchedStitchWritesNothing() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final List<String> errors = new ArrayList<String>();
        Stitcher stitcher = new Stitcher();
        stitcher.setListener(new StitchListener() {
            public void onStatus(String text) { }
            public void onError(String text) { errors.add(text); }
        });
        File dest = new File(picture.getParent(), "out.jpg");
        stitcher.stitchAll(Arrays.asList(picture, picture), dest);
        assertFalse(dest.exists());
        assertEquals(1, errors.size());

        stitcher.setEnabled(false);
        stitcher.stitchAll(Arrays.asList(picture), dest);
        assertFalse(dest.exists());
        assertEquals(1, errors.size());
        stitcher.setEnabled(true);
        stitcher.stitchAll(Arrays.asList(picture), dest);
        assertTrue(dest.exists());
    }
}
