/*
 * Builds AlertDialogs from a layout that holds icon, title and message views. buildDefaultDialog
 * uses the default layout, buildLayoutDialog inflates any given layout, and buildViewDialog fills
 * the views and wraps them in a builder. confirmDialog adds yes/no buttons and alertDialog adds
 * ok/cancel buttons, and each then creates the dialog.
 */
package com.pelrezo.panostitch.d;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrezo.panostitch.demo.R;

public class Dialogs {

    public static Builder buildViewDialog(Activity a, View v, String title, String message, int resId) {
        v.setBackgroundColor(Color.TRANSPARENT);

        // A resource id of zero or less, such as the -1 passed by confirmDialog and alertDialog,
        // hides the icon view instead of setting an image.
        if (resId > 0) {
            ((ImageView)v.findViewById(R.id.icon)).setImageResource(resId);
        } else {
            v.findViewById(R.id.icon).setVisibility(View.GONE);
        }

        // A null title leaves the layout's own title text, but the icon and message views are
        // always looked up, so any layout used here must contain both ids.
        if (title != null) {
            ((TextView)v.findViewById(R.id.title)).setText(title);
        }
        ((TextView)v.findViewById(R.id.message)).setText(message);

        return new AlertDialog.Builder(a)
            .setView(v);
    }

    public static Builder buildLayoutDialog(Activity a, int layoutId, String title, String message, int resId) {
        LayoutInflater inflater = a.getLayoutInflater();
        View v = inflater.inflate(layoutId, null);
        v.setBackgroundColor(Color.TRANSPARENT);
        return buildViewDialog(a, v, title, message, resId);
    }

    public static Builder buildDefaultDialog(Activity a, String title, String message, int resId) {
        return buildLayoutDialog(a, R.layout.dialog_activity, title, message, resId);
    }

    public static AlertDialog confirmDialog(Activity a, String message, OnClickListener okListener, OnClickListener cancelListener) {
        return buildDefaultDialog(a, null, message, -1)
            .setPositiveButton(android.R.string.yes, okListener)
            .setNegativeButton(android.R.string.no, cancelListener).create();
    }

    public static AlertDialog alertDialog(Activity a, String message, OnClickListener okListener) {
        return buildDefaultDialog(a, null, message, -1)
            .setPositiveButton(android.R.string.ok, okListener)
            .setNegativeButton(android.R.string.cancel, null).create();
    }
}
