/*
 * Implements v by passing its a() call straight to the wrapped h callback's a(). The cropImage
 * reference is only stored.
 */
package com.pelrezo.panostitch.ui;

import com.mbfg.gallery3d.d.h;
import com.mbfg.gallery3d.d.v;

class CropCallbackAdapter implements v {

    final CropImage cropImage;
    final h callback;
    
    CropCallbackAdapter(CropImage cropImage, h callback) {
        this.cropImage = cropImage;
        this.callback = callback;
    }
    
    @Override
    public void a() {
        callback.a();
    }

}
