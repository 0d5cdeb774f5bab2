/*
 * Carries out the action chosen from a row's menu for the row at the given position. It holds the
 * fragment only through a WeakReference and does nothing once that reference is cleared. Before
 * any action it checks that the panorama's file still exists. If the file is missing, every choice
 * becomes the deletion prompt instead.
 */
package com.pelrezo.panostitch.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.pelrezo.panostitch.d.UriUtils;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.provider.PanoramaProvider;

import java.lang.ref.WeakReference;

class PanoramaMenuListener implements a.a.a.h {

    private WeakReference<PanoramaListFragment> ownerRef;
    
    public PanoramaMenuListener(PanoramaListFragment owner) {
        ownerRef = new WeakReference<PanoramaListFragment>(owner);
    }
    
    @Override
    public void a(a.a.a.d menu, int menuId, int position) {
        PanoramaListFragment owner = ownerRef.get();
        if (owner == null) return;
        // Provider URI for the row, built from the adapter's id at that position.
        Uri uri = ContentUris.withAppendedId(PanoramaProvider.CONTENT_URI, owner.adapter.getItemId(position));
        if (!owner.panoramaExists(uri)) {
            String message = owner.getResources().getString(R.string.dialog_message_panorama_deleted);
            owner.confirmDelete(message, uri);
        } else {
            // A menu id not listed here passes through the switch with no action.
            switch (menuId) {
                case R.id.view:
                    owner.viewPanorama(position);
                    break;

                case R.id.crop:
                    // The crop screen receives the same provider URI as both its input data and
                    // its EXTRA_OUTPUT.
                    Intent crop = new Intent(owner.getActivity(), CropImage.class);
                    crop.putExtra("noFaceDetection", true);
                    crop.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    crop.setDataAndType(uri, "image/*");
                    owner.startActivity(crop);
                    break;

                case R.id.share:
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("file://"
                                    + UriUtils.getFilePath(owner.getActivity(),
                                            uri)));
                    intent.putExtra(Intent.EXTRA_TEXT, owner.getResources()
                            .getString(R.string.share_message));
                    intent.putExtra(Intent.EXTRA_SUBJECT, owner.getResources()
                            .getString(R.string.share_subject));
                    owner.startActivity(intent);
                    break;

                case R.id.delete:
                    // The quantity string is requested for a count of 1, since only one row is
                    // being deleted.
                    owner.confirmDelete(owner.getResources().getQuantityString(R.plurals.delete_selection, 1), uri);
                    break;
            }
        }
    }

}
