/*
 * Passes a tap on a list row to the owner's viewPanorama with the row's adapter position. The view
 * and id arguments are not used.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;
import android.widget.AdapterView;

class PanoramaItemClickListener implements AdapterView.OnItemClickListener {

    final PanoramaListFragmentCompat owner;
    
    PanoramaItemClickListener(PanoramaListFragmentCompat owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        owner.viewPanorama(position);
    }

}
