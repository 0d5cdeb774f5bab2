/*
 * Deletes the row at the stored URI through the owner fragment's ContentResolver, with no
 * selection arguments. It ignores which dialog button was pressed.
 */
package com.pelrezo.panostitch.ui;

import android.content.DialogInterface;
import android.net.Uri;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final PanoramaListFragment owner;
    final Uri uri;
    
    DeleteConfirmListener(PanoramaListFragment owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.getActivity().getContentResolver().delete(uri, null, null);
    }

}
