package com.pelrezo.panostitch.ui;

import android.graphics.Bitmap;

import com.mbfg.gallery3d.c.bt;
import com.mbfg.gallery3d.d.w;
import com.mbfg.gallery3d.d.x;

/**
 * Job that decodes a Bitmap through loader; yields null when no loader was given.
 */
class CropBitmapLoader implements w {

    final CropImage cropImage;
    
    bt loader;

    public CropBitmapLoader(CropImage cropImage, bt loader) {
        this.cropImage = cropImage;
        this.loader = loader;
    }
    
    public Bitmap decodeBitmap(x job) {
        return (loader == null) ? null : (Bitmap) loader.a(1).b(job);
    }

    @Override
    public Object b(x job) {
        return decodeBitmap(job);
    }

}
