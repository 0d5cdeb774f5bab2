/*
 * Shows the panorama rows from the provider: createLoader asks for id, path and date, newView
 * inflates a row, and bindView fills it from those columns. Thumbnails come through the image
 * loader that App initialises, loaded from the file path.
 */
package com.pelrezo.panostitch.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.provider.PanoramaProvider;

import java.io.File;

/**
 * A row per panorama: its thumbnail, its date and its file's name.
 */
public class PanoramaAdapter extends CursorAdapter {

    public PanoramaAdapter(Context context, Cursor c) {
        // Flags 0 registers no content observer; new data arrives as cursors from the loader.
        super(context, c, 0);
    }

    /** All the panoramas, newest first. */
    public static Loader<Cursor> createLoader(Context context) {
        // CursorAdapter needs the _id column, so it is asked for though never shown.
        return new CursorLoader(context, PanoramaProvider.CONTENT_URI,
                new String[] {"_id", "_data", "date"}, null, null, "date DESC");
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.panorama_row, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        // Milliseconds, shown in the device's date and time formats.
        long date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        ((TextView) view.findViewById(R.id.name)).setText(new File(path).getName());
        ((TextView) view.findViewById(R.id.date)).setText(
                DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date));
        ImageLoader.getInstance().displayImage("file://" + path, (ImageView) view.findViewById(R.id.thumbnail));
    }
}
