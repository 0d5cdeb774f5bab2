/*
 * Keeps one SQLite row per stitched panorama and serves it through a list uri and an item uri with
 * a numeric id. Every query, update and delete first turns the uri into a where clause and an
 * argument array with where and args, and both must come from the same uri so the id placeholder
 * lines up with its argument. Every write notifies the list uri, which every query cursor also
 * watches, so any change refreshes all open cursors.
 */
package com.pelrezo.panostitch.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The stitched panoramas: _id, _data (the file's path), media_uri (its media store uri, once
 * scanned) and date. Deleting a row deletes its file too.
 */
public class PanoramaProvider extends ContentProvider {

    public static final String AUTHORITY = "com.pelrezo.panostitch.demo.provider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/panoramas");

    private static final String TABLE = "panoramas";
    private static final int PANORAMAS = 1;
    private static final int PANORAMA_ID = 2;
    /**
     * # matches only digits, so panoramas/7 is an item uri while panoramas/abc matches nothing and
     * where rejects it.
     */
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(AUTHORITY, "panoramas", PANORAMAS);
        matcher.addURI(AUTHORITY, "panoramas/#", PANORAMA_ID);
    }

    private SQLiteOpenHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "panoramas.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE panoramas (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "_data TEXT, media_uri TEXT, date INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    /** An item uri narrows the selection to its row; its id goes first among the arguments. */
    private String where(Uri uri, String selection) {
        switch (matcher.match(uri)) {
            case PANORAMAS:
                return selection;
            case PANORAMA_ID:
                // Example: panoramas/7 with selection "date > ?" becomes "_id = ? AND (date > ?)";
                // the parentheses keep an OR in the caller's selection from escaping the id test.
                return "_id = ?" + (selection == null ? "" : " AND (" + selection + ")");
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private String[] args(Uri uri, String[] selectionArgs) {
        // List uris pass their arguments through unchanged; an unknown uri never gets here because
        // every caller runs where first, which throws.
        if (matcher.match(uri) != PANORAMA_ID) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        // Prepends the id: uri panoramas/7 with arguments {"100"} gives {"7", "100"}, and with
        // none just {"7"}.
        String[] args = new String[n + 1];
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, n);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(TABLE, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
        // Watches the list uri rather than the given one, so item cursors hear every change too.
        c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
        return c;
    }

    /** Opens a row's file, for the crop to read and write it through the row's uri. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // openFileHelper reads the _data column of the row the uri selects and opens that path in
        // the given mode, throwing FileNotFoundException when it finds no single row or path.
        return openFileHelper(uri, mode);
    }

    @Override
    public String getType(Uri uri) {
        // Any uri that isn't an item uri, even an unknown one, reports the list type.
        return matcher.match(uri) == PANORAMA_ID ? "vnd.android.cursor.item/vnd.pelrezo.panorama"
                : "vnd.android.cursor.dir/vnd.pelrezo.panorama";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The uri isn't matched here, so every insert goes into the same table; the new row id is
        // appended to the list uri.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE, values, where(uri, selection), args(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] args = args(uri, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Paths are read with the same selection before the rows go, since once deleted they can
        // no longer be found.
        Cursor c = db.query(TABLE, new String[] {"_data"}, where, args, null, null, null);
        while (c.moveToNext()) {
            if (c.getString(0) != null) {
                // The result of the file delete is ignored; the row is removed below either way.
                new File(c.getString(0)).delete();
            }
        }
        c.close();
        int count = db.delete(TABLE, where, args);
        getContext().getContentResolver().notifyChange(CONTENT_URI, null);
        return count;
    }
}
