/*
 * On a long press, passes the row's date view and position to the owner's actionMenu. Returning
 * true marks the long click as consumed, so no ordinary click follows it.
 */
package com.pelrezo.panostitch.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pelrezo.panostitch.demo.R;

class PanoramaItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final PanoramaListFragment owner;
    
    PanoramaItemLongClickListener(PanoramaListFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.actionMenu.a(view.findViewById(R.id.date), position);
        return true;
    }

}
