package com.pelrezo.panostitch.ui;

import android.graphics.Bitmap;

import com.mbfg.gallery3d.c.bt;
import com.mbfg.gallery3d.d.w;
import com.mbfg.gallery3d.d.x;

/**
 * Job that decodes the media item's Bitmap; yields null when no item was given.
 */
class CropBitmapLoader implements w {

    final CropImage cropImage;
    
    bt item;

    public CropBitmapLoader(CropImage cropImage, bt item) {
        this.cropImage = cropImage;
        this.item = item;
    }
    
    public Bitmap decodeBitmap(x job) {
        return (item == null) ? null : (Bitmap) item.a(1).b(job);
    }

    @Override
    public Object b(x job) {
        return decodeBitmap(job);
    }

}
