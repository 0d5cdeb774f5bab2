/*
 * Finds how far each picture is shifted from the one before and composes the panorama from those
 * shifts. stitchPair must be called for pictures 0–1, 1–2, … in order: each call turns the files
 * into grey values and corner features, reusing the previous second picture, matches descriptors,
 * picks the offset most matches agree on, checks the overlap's correlation and appends the offset.
 * stitchAll then sums the offsets into positions, draws every picture on one canvas and writes a
 * JPEG.
 */
package com.pelrezo.panostitch.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stitches pictures that differ by a translation: corner features of each neighbouring pair are
 * matched to find how far the second picture lies from the first, then all pictures are laid on
 * one canvas at their accumulated offsets.
 */
public class Stitcher implements StitchJob {

    /** Half the side of the square neighbourhood that describes a feature. */
    static final int PATCH_RADIUS = 4;
    /** A match is kept only if its best distance is clearly below the second best. */
    static final float RATIO = 0.8f;
    /** How far, in pixels, a match's offset may lie from another's and still agree with it. */
    static final int TOLERANCE = 2;
    /** Fewer agreeing matches than this and the pair is taken not to overlap. */
    static final int MIN_AGREEING = 4;
    /**
     * Below this correlation of their grey values where the offset lays them over each other, the
     * pictures don't show the same thing there, however many matches agree on it.
     */
    static final double MIN_CORRELATION = 0.5;
    static final String NO_OVERLAP = "The pictures don't overlap enough to be stitched";

    /**
     * volatile: setEnabled comes from another thread while the stitch polls it in checkEnabled.
     */
    private volatile boolean enabled = true;
    /**
     * 1 crops to the band every picture covers; any other value keeps the bounding box.
     */
    private int mode;
    /**
     * Most features kept per picture, 200 unless setCount changes it.
     */
    private int count = 200;
    private StitchListener listener;
    /**
     * offsets.get(i) is where picture i+1's origin lies in picture i's pixels; the list is never
     * cleared, so one Stitcher makes one panorama.
     */
    private final List<Point> offsets = new ArrayList<Point>();
    /**
     * The last call's second picture, so each file is read and analysed once.
     */
    private File lastFile;
    private Picture lastPicture;

    static class Feature {
        final int x, y;
        /**
         * (2·PATCH_RADIUS+1)² = 81 grey values around the corner, with zero mean and unit length.
         */
        final float[] descriptor;

        Feature(int x, int y, float[] descriptor) {
            this.x = x;
            this.y = y;
            this.descriptor = descriptor;
        }
    }

    /** A decoded picture's grey values, row by row, and its features. */
    static class Picture {
        final int width, height;
        final float[] gray;
        final List<Feature> features;

        Picture(int width, int height, float[] gray, List<Feature> features) {
            this.width = width;
            this.height = height;
            this.gray = gray;
            this.features = features;
        }
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setListener(StitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void stitchPair(File base, File other) {
        try {
            status("Matching " + other.getName() + " to " + base.getName());
            // Neighbouring pairs share a picture: the last pair's second one is this pair's first.
            Picture basePicture = base.equals(lastFile) ? lastPicture : read(base);
            Picture otherPicture = read(other);
            lastFile = other;
            lastPicture = otherPicture;
            checkEnabled();
            // The offset locates other's origin in base's pixels.
            Point offset = findOffset(basePicture.features, otherPicture.features);
            // A flat overlap gives NaN, which is refused too.
            if (!(correlation(basePicture, otherPicture, offset) >= MIN_CORRELATION)) {
                throw new StitchException(NO_OVERLAP);
            }
            offsets.add(offset);
        } catch (StitchException e) {
            // Caught here: callers learn of failures only through onError, and a cancel, having no
            // message, stays silent.
            error(e);
        }
    }

    @Override
    public void stitchAll(List<File> files, File dest) {
        try {
            // One offset per pair: four files need three, so any failed or skipped pair stops the
            // write.
            if (offsets.size() != files.size() - 1) {
                throw new StitchException("Not every picture was matched to the one before it");
            }
            status("Writing " + dest.getName());
            List<Bitmap> pictures = new ArrayList<Bitmap>();
            List<Rect> places = new ArrayList<Rect>();
            // Positions add up: offsets (100, 0) then (90, 5) place the pictures at (0, 0), (100,
            // 0) and (190, 5).
            int x = 0, y = 0;
            for (int i = 0; i < files.size(); i++) {
                if (i > 0) {
                    x += offsets.get(i - 1).x;
                    y += offsets.get(i - 1).y;
                }
                Bitmap picture = decode(files.get(i));
                pictures.add(picture);
                places.add(new Rect(x, y, x + picture.getWidth(), y + picture.getHeight()));
            }
            Rect area = mode == 1 ? coveredArea(places) : boundingBox(places);
            Bitmap canvasBitmap = Bitmap.createBitmap(area.width(), area.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(canvasBitmap);
            for (int i = 0; i < pictures.size(); i++) {
                // Shifted by the area's corner so it lands at the canvas origin; negative offsets
                // move the pictures right or down. Later pictures cover earlier ones, and parts
                // outside a cropped area fall off the canvas.
                canvas.drawBitmap(pictures.get(i), places.get(i).left - area.left, places.get(i).top - area.top, null);
            }
            // A cancel seen here comes after drawing but before the file is created.
            checkEnabled();
            OutputStream out = new FileOutputStream(dest);
            try {
                canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            error(new StitchException("Can't write " + dest.getName() + ": " + e.getMessage()));
        } catch (StitchException e) {
            error(e);
        }
    }

    static Rect boundingBox(List<Rect> places) {
        // places must not be empty: get(0) is the start.
        Rect box = new Rect(places.get(0));
        for (Rect place : places) {
            box.union(place);
        }
        return box;
    }

    /**
     * Along the panorama's long direction the pictures join up, so the area keeps their full
     * extent; across it, only the band that every picture covers.
     */
    static Rect coveredArea(List<Rect> places) {
        Rect box = boundingBox(places);
        Rect common = new Rect(places.get(0));
        for (Rect place : places) {
            // Intersection so far: the largest left and top, the smallest right and bottom.
            common.set(Math.max(common.left, place.left), Math.max(common.top, place.top),
                    Math.min(common.right, place.right), Math.min(common.bottom, place.bottom));
        }
        // Wider than tall counts as horizontal. Places (0, 0, 100, 80) and (90, 10, 190, 90) give
        // box (0, 0, 190, 90) and a common band from 10 to 80, so the area is (0, 10, 190, 80).
        if (box.width() >= box.height()) {
            // At least one row when no band is shared, so createBitmap gets a positive height.
            return new Rect(box.left, common.top, box.right, Math.max(common.bottom, common.top + 1));
        }
        return new Rect(common.left, box.top, Math.max(common.right, common.left + 1), box.bottom);
    }

    private Bitmap decode(File file) throws StitchException {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            throw new StitchException("Can't read " + file.getName());
        }
        return bitmap;
    }

    private Picture read(File file) throws StitchException {
        Bitmap bitmap = decode(file);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        float[] gray = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Red, green and blue from packed ARGB, weighted by the usual luma factors summing to
            // 1, so white gives 255; alpha is ignored.
            gray[i] = 0.299f * ((p >> 16) & 0xff) + 0.587f * ((p >> 8) & 0xff) + 0.114f * (p & 0xff);
        }
        return new Picture(w, h, gray, findFeatures(gray, w, h));
    }

    private void checkEnabled() throws StitchException {
        if (!enabled) {
            // No message marks a cancel, which error() keeps from the listener.
            throw new StitchException(null);
        }
    }

    /**
     * Harris corners, strongest first, at most getCount() of them, each described by its
     * neighbourhood with brightness and contrast taken out.
     */
    List<Feature> findFeatures(float[] gray, int w, int h) throws StitchException {
        float[] xx = new float[w * h], yy = new float[w * h], xy = new float[w * h];
        // Central differences; the one-pixel border is skipped and stays 0.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                int i = y * w + x;
                float gx = gray[i + 1] - gray[i - 1], gy = gray[i + w] - gray[i - w];
                xx[i] = gx * gx;
                yy[i] = gy * gy;
                xy[i] = gx * gy;
            }
        }
        checkEnabled();
        float[] response = new float[w * h];
        // A margin of 6 keeps the 3×3 window sums and describe's 9×9 patch inside the picture.
        int margin = PATCH_RADIUS + 2;
        for (int y = margin; y < h - margin; y++) {
            for (int x = margin; x < w - margin; x++) {
                float a = 0, b = 0, c = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int i = (y + dy) * w + x + dx;
                        a += xx[i];
                        b += yy[i];
                        c += xy[i];
                    }
                }
                // Harris response det − 0.04·trace² of the window's summed gradient products:
                // large only when the gradient varies in both directions, as at a corner.
                response[y * w + x] = a * b - c * c - 0.04f * (a + b) * (a + b);
            }
        }
        checkEnabled();
        List<int[]> corners = new ArrayList<int[]>();
        for (int y = margin; y < h - margin; y++) {
            for (int x = margin; x < w - margin; x++) {
                float r = response[y * w + x];
                // Only peaks of their 3×3 neighbourhood above 1e4 count.
                if (r > 1e4f && isLocalMaximum(response, w, x, y)) {
                    corners.add(new int[] {x, y});
                }
            }
        }
        final float[] scores = response;
        final int width = w;
        Collections.sort(corners, new Comparator<int[]>() {
            @Override
            public int compare(int[] p, int[] q) {
                return Float.compare(scores[q[1] * width + q[0]], scores[p[1] * width + p[0]]);
            }
        });
        List<Feature> features = new ArrayList<Feature>();
        // The count strongest: with count 200 and 350 corners, 200 are described; with 120
        // corners, all are.
        for (int[] corner : corners.subList(0, Math.min(count, corners.size()))) {
            features.add(new Feature(corner[0], corner[1], describe(gray, w, corner[0], corner[1])));
        }
        return features;
    }

    /**
     * Normalised cross-correlation of the two pictures' grey values over their overlap with other
     * laid at offset on base, every other pixel; near 1 where they show the same thing there.
     */
    static double correlation(Picture base, Picture other, Point offset) {
        float[] a = base.gray, b = other.gray;
        int bw = base.width, ow = other.width;
        double n = 0, sa = 0, sb = 0, saa = 0, sbb = 0, sab = 0;
        // Every other row and column, a quarter of the overlap. Rows run where other lies on base:
        // offset.y −5 and both heights 80 give rows 0, 2, … 74.
        for (int y = Math.max(0, offset.y); y < Math.min(base.height, offset.y + other.height); y += 2) {
            for (int x = Math.max(0, offset.x); x < Math.min(bw, offset.x + ow); x += 2) {
                double p = a[y * bw + x], q = b[(y - offset.y) * ow + x - offset.x];
                n++;
                sa += p;
                sb += q;
                saa += p * p;
                sbb += q * q;
                sab += p * q;
            }
        }
        // Pearson's r from the running sums; no overlap (n = 0) or a flat side gives NaN, which
        // stitchPair refuses.
        return (sab - sa * sb / n) / Math.sqrt((saa - sa * sa / n) * (sbb - sb * sb / n));
    }

    private static boolean isLocalMaximum(float[] response, int w, int x, int y) {
        float r = response[y * w + x];
        for (int dy = -1; dy <= 1; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                float n = response[(y + dy) * w + x + dx];
                // Ties go to the earlier pixel in scan order, so a flat plateau yields one corner
                // instead of many.
                if (n > r || (n == r && (dy < 0 || (dy == 0 && dx < 0)))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static float[] describe(float[] gray, int w, int x, int y) {
        int side = 2 * PATCH_RADIUS + 1;
        float[] d = new float[side * side];
        float mean = 0;
        for (int dy = -PATCH_RADIUS, k = 0; dy <= PATCH_RADIUS; dy++) {
            for (int dx = -PATCH_RADIUS; dx <= PATCH_RADIUS; dx++, k++) {
                d[k] = gray[(y + dy) * w + x + dx];
                mean += d[k];
            }
        }
        mean /= d.length;
        float norm = 0;
        for (int k = 0; k < d.length; k++) {
            d[k] -= mean;
            norm += d[k] * d[k];
        }
        // Zero mean and unit length take out brightness and contrast, so the squared distance of
        // two descriptors is about 2 − 2·their correlation; the 1e-6 keeps a flat patch from
        // dividing by zero.
        norm = (float) Math.sqrt(norm) + 1e-6f;
        for (int k = 0; k < d.length; k++) {
            d[k] /= norm;
        }
        return d;
    }

    /**
     * Matches each of other's features to its nearest in base, drops the ambiguous ones, and
     * returns the offset that most matches agree with, averaged over those.
     */
    static Point findOffset(List<Feature> base, List<Feature> other) throws StitchException {
        List<int[]> candidates = new ArrayList<int[]>();
        for (Feature f : other) {
            float best = Float.MAX_VALUE, second = Float.MAX_VALUE;
            Feature match = null;
            for (Feature g : base) {
                float dist = 0;
                for (int k = 0; k < f.descriptor.length; k++) {
                    float diff = f.descriptor[k] - g.descriptor[k];
                    dist += diff * diff;
                }
                if (dist < best) {
                    second = best;
                    best = dist;
                    match = g;
                } else if (dist < second) {
                    second = dist;
                }
            }
            // Distances are squared, so the ratio is too: best must be under 0.64·second. With a
            // single base feature, second stays MAX_VALUE and any match passes.
            if (match != null && best < RATIO * RATIO * second) {
                // Base position minus other's: a corner at (30, 40) in other matched at (130, 42)
                // in base gives (100, 2).
                candidates.add(new int[] {match.x - f.x, match.y - f.y});
            }
        }
        List<int[]> agreeing = new ArrayList<int[]>();
        // Each candidate is tried as the centre of a group within TOLERANCE on both axes; the
        // largest group wins, the first one on ties.
        for (int[] c : candidates) {
            List<int[]> agree = new ArrayList<int[]>();
            for (int[] d : candidates) {
                if (Math.abs(c[0] - d[0]) <= TOLERANCE && Math.abs(c[1] - d[1]) <= TOLERANCE) {
                    agree.add(d);
                }
            }
            if (agree.size() > agreeing.size()) {
                agreeing = agree;
            }
        }
        if (agreeing.size() < MIN_AGREEING) {
            throw new StitchException(NO_OVERLAP);
        }
        float sx = 0, sy = 0;
        for (int[] d : agreeing) {
            sx += d[0];
            sy += d[1];
        }
        // Shifts (100, 2), (101, 2), (100, 3), (99, 2) average to (100, 2.25), rounded to (100,
        // 2).
        return new Point(Math.round(sx / agreeing.size()), Math.round(sy / agreeing.size()));
    }

    private void status(String text) {
        if (listener != null) listener.onStatus(text);
    }

    /** A cancelled call carries no message and is not reported. */
    private void error(StitchException e) {
        if (listener != null && e.getMessage() != null) listener.onError(e.getMessage());
    }
}
