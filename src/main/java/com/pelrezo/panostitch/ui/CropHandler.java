/*
 * Receives messages for CropImage and acts on message.what. Codes 1 and 2 hand a region decoder or
 * a bitmap back to the activity. Code 3 finishes with RESULT_OK and the result intent, and code 4
 * finishes with RESULT_CANCELED after a save-error toast. Each case first dismisses the activity's
 * progress dialog, and any other code is ignored.
 */
package com.pelrezo.panostitch.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.os.Message;
import android.widget.Toast;

import com.mbfg.gallery3d.ui.bv;
import com.mbfg.gallery3d.ui.em;
import com.pelrezo.panostitch.demo.R;

class CropHandler extends em {

    final CropImage cropImage;
    
    CropHandler(CropImage cropImage, bv activity) {
        super(activity);
        this.cropImage = cropImage;
    }

    @Override
    public void handleMessage(Message message) {
        // message.obj is cast according to the code, so a sender must pair each code with the
        // matching object type.
        switch (message.what) {
            case 1:
                cropImage.progressDialog.dismiss();
                cropImage.onRegionDecoderLoaded((BitmapRegionDecoder) message.obj);
                break;
            case 2:
                cropImage.progressDialog.dismiss();
                cropImage.onBitmapLoaded((Bitmap) message.obj);
                break;
            case 3:
                cropImage.progressDialog.dismiss();
                cropImage.setResult(Activity.RESULT_OK, (Intent) message.obj);
                cropImage.finish();
                break;
            case 4:
                cropImage.progressDialog.dismiss();
                cropImage.setResult(Activity.RESULT_CANCELED);
                Toast.makeText(cropImage, cropImage.getString(R.string.save_error),
                        Toast.LENGTH_LONG).show();
                cropImage.finish();
        }
    }

}
