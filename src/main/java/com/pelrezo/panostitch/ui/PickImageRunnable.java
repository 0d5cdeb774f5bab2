/*
 * Opens the app's Gallery activity as a GET_CONTENT image picker with the get-contents extra,
 * using request code 42. The result therefore returns to the owner fragment's onActivityResult. It
 * then shows the toast_choose_pictures message.
 */
package com.pelrezo.panostitch.ui;

import android.content.Intent;
import android.widget.Toast;

import com.mbfg.gallery3d.app.Gallery;
import com.pelrezo.panostitch.demo.R;

class PickImageRunnable implements Runnable {

    final WelcomeFragment owner;
    
    PickImageRunnable(WelcomeFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setClass(owner.getActivity(), Gallery.class);
        pick.putExtra("get-contents", true);
        pick.setType("image/*");
        owner.startActivityForResult(pick, 42);

        Toast.makeText(owner.getActivity(), R.string.toast_choose_pictures, Toast.LENGTH_LONG).show();
    }

}
