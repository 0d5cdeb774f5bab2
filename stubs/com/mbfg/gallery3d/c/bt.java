/*
 * Stand-in for the bundled gallery's media item of an image: gives the jobs that decode its
 * bitmap and that open a region decoder on it.
 */
package com.mbfg.gallery3d.c;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.net.Uri;

import com.mbfg.gallery3d.d.w;
import com.mbfg.gallery3d.d.x;

import java.io.IOException;
import java.io.InputStream;

public class bt {
    private final Context context;
    private final Uri uri;

    public bt(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The job that decodes the whole bitmap; null when it can't be read or was cancelled. */
    public w a(int type) {
        return new w() {
            @Override
            public Object b(x job) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return job.a() ? null : BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            }
        };
    }

    /** The job that opens a BitmapRegionDecoder; null when none can be had. */
    public w b() {
        return new w() {
            @Override
            public Object b(x job) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    return job.a() ? null : BitmapRegionDecoder.newInstance(in, false);
                } catch (IOException | RuntimeException e) {
                    return null;
                }
            }
        };
    }
}
