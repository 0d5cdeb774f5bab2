package com.pelrezo.panostitch.ui;

import android.graphics.BitmapRegionDecoder;

import com.mbfg.gallery3d.c.bt;
import com.mbfg.gallery3d.d.w;
import com.mbfg.gallery3d.d.x;

/**
 * Job that produces a BitmapRegionDecoder through loader; yields null when no loader was given, so
 * the receiver must handle a null decoder.
 */
class CropRegionLoader implements w {

    final CropImage cropImage;
    
    bt loader;

    public CropRegionLoader(CropImage cropImage, bt loader) {
        this.cropImage = cropImage;
        this.loader = loader;
    }
    
    public BitmapRegionDecoder decodeRegion(x job) {
        return (loader == null) ? null : (BitmapRegionDecoder) loader.b().b(job);
    }

    @Override
    public Object b(x job) {
        return decodeRegion(job);
    }
    
}
