package com.pelrezo.panostitch.ui;

import android.graphics.BitmapRegionDecoder;

import com.mbfg.gallery3d.c.bt;
import com.mbfg.gallery3d.d.w;
import com.mbfg.gallery3d.d.x;

/**
 * Job that opens a BitmapRegionDecoder on the media item; yields null when no item was given, so
 * the receiver must handle a null decoder.
 */
class CropRegionLoader implements w {

    final CropImage cropImage;
    
    bt item;

    public CropRegionLoader(CropImage cropImage, bt item) {
        this.cropImage = cropImage;
        this.item = item;
    }
    
    public BitmapRegionDecoder decodeRegion(x job) {
        return (item == null) ? null : (BitmapRegionDecoder) item.b().b(job);
    }

    @Override
    public Object b(x job) {
        return decodeRegion(job);
    }
    
}
