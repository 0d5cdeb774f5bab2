/*
 * Lets the user mark a rectangle on a picture and writes that part as JPEG to the output uri.
 * onCreate builds the screen and starts a background load that tries CropRegionLoader first and
 * falls back to CropBitmapLoader, posting the outcome to CropHandler. save later crops from
 * whichever of regionDecoder or bitmap got set. start swaps cancelTask with each new job, so the
 * dialog's cancel listener and onPause always reach the most recent one.
 */
package com.pelrezo.panostitch.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mbfg.gallery3d.c.bt;
import com.mbfg.gallery3d.d.h;
import com.mbfg.gallery3d.d.v;
import com.mbfg.gallery3d.d.w;
import com.mbfg.gallery3d.d.x;
import com.mbfg.gallery3d.ui.CropView;
import com.mbfg.gallery3d.ui.bv;
import com.pelrezo.panostitch.d.UriUtils;
import com.pelrezo.panostitch.demo.R;

import java.io.OutputStream;

/**
 * Crops the picture of the data uri to the rectangle the user sets, and writes it as JPEG over
 * EXTRA_OUTPUT. Loading and saving run in the background behind a progress dialog; cancelling
 * the dialog or leaving the screen cancels them.
 */
public class CropImage extends bv {

    /** The longest side of the picture shown while cropping. */
    static final int PREVIEW_SIZE = 1024;

    /**
     * Package-visible and reused: onCreate shows it for the load, and save shows it again for the
     * write.
     */
    ProgressDialog progressDialog;

    private final CropHandler handler = new CropHandler(this, this);
    private CropView cropView;
    private bt item;
    private v cancelTask;
    private BitmapRegionDecoder regionDecoder;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropView = new CropView(this);
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the height the save button leaves.
        layout.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(save);
        setContentView(layout);

        item = new bt(this, getIntent().getData());
        // Indeterminate and cancelable; the cancel listener reads cancelTask only when it fires,
        // and start has set it by then.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true, true,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelTask.a();
                    }
                });
        start(new w() {
            @Override
            public Object b(x job) {
                BitmapRegionDecoder decoder = new CropRegionLoader(CropImage.this, item).decodeRegion(job);
                // The bitmap loader runs only when no region decoder came back; either result,
                // possibly null, is what gets posted.
                Object loaded = decoder != null ? decoder : new CropBitmapLoader(CropImage.this, item).decodeBitmap(job);
                if (!job.a()) {
                    // Message 1 carries the decoder and message 2 the bitmap loader's result;
                    // nothing is posted when job.a() returns true.
                    handler.obtainMessage(decoder != null ? 1 : 2, loaded).sendToTarget();
                }
                return loaded;
            }
        });
    }

    private void start(w job) {
        // Each job is wrapped in h and replaces cancelTask, so earlier jobs are no longer
        // reachable from the cancel paths.
        cancelTask = new CropCallbackAdapter(this, new h(job));
    }

    void onRegionDecoderLoaded(BitmapRegionDecoder decoder) {
        regionDecoder = decoder;
        int width = decoder.getWidth(), height = decoder.getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the preview is shrunk by this sample size; setImage still gets the full width and
        // height, matching save, which decodes the rectangle from the full image.
        options.inSampleSize = UriUtils.computeSampleSize(width, height, PREVIEW_SIZE, PREVIEW_SIZE);
        cropView.setImage(decoder.decodeRegion(new Rect(0, 0, width, height), options), width, height);
    }

    /** A picture that can't be read at all leaves the screen with RESULT_CANCELED. */
    void onBitmapLoaded(Bitmap loaded) {
        if (loaded == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        bitmap = loaded;
        cropView.setImage(loaded, loaded.getWidth(), loaded.getHeight());
    }

    /** Crops at full resolution and writes over EXTRA_OUTPUT: message 3 with the result, else 4. */
    void save() {
        // The rectangle and output uri are read on the main thread before the job starts, so later
        // changes don't reach this save.
        final Rect rect = cropView.getCropRectangle();
        final Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        progressDialog.show();
        start(new w() {
            @Override
            public Object b(x job) {
                try {
                    // A region decoder decodes only the rectangle at full resolution; otherwise it
                    // is cut from the loaded bitmap. If neither is set yet, this throws and the
                    // save ends as message 4.
                    Bitmap cropped = regionDecoder != null ? regionDecoder.decodeRegion(rect, null)
                            : Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                    OutputStream out = getContentResolver().openOutputStream(output);
                    try {
                        // Quality 95; the finally closes the stream even when compress throws.
                        cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    } finally {
                        out.close();
                    }
                    if (!job.a()) {
                        handler.obtainMessage(3, new Intent().setData(output)).sendToTarget();
                    }
                } catch (Exception e) {
                    // Any failure, from decoding to opening or closing the stream, becomes message
                    // 4 unless job.a() returns true.
                    if (!job.a()) {
                        handler.obtainMessage(4).sendToTarget();
                    }
                }
                return null;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // An ordinary pause leaves the job running; only when the activity is finishing is
        // cancelTask.a() called.
        if (isFinishing() && cancelTask != null) {
            cancelTask.a();
        }
    }
}
