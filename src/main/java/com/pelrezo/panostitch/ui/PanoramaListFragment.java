/*
 * Lists the stored panoramas from a loader cursor and offers per-row view, crop, share and delete.
 * onActivityCreated builds the row menu, attaches a PanoramaAdapter and starts the loader, whose
 * cursor flows through onLoadFinished and showCursor into the adapter. listView and emptyView are
 * not created here, so a subclass must assign them before onActivityCreated runs. The listeners
 * call back into viewPanorama and confirmDelete, and viewPanorama offers deletion when the
 * panorama's file is gone.
 */
package com.pelrezo.panostitch.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.panostitch.App;
import com.pelrezo.panostitch.adapter.PanoramaAdapter;
import com.pelrezo.panostitch.c.Describable;
import com.pelrezo.panostitch.d.Dialogs;
import com.pelrezo.panostitch.d.UriUtils;
import com.pelrezo.panostitch.demo.R;
import com.pelrezo.panostitch.provider.PanoramaProvider;

import java.io.File;

public class PanoramaListFragment extends Fragment implements
        LoaderCallbacks<Cursor>, Describable {

    ListView listView;
    View emptyView;

    /**
     * Filled with the menu entries and PanoramaMenuListener below, and read by
     * PanoramaItemLongClickListener.
     */
    a.a.a.d actionMenu;
    PanoramaAdapter adapter;

    /**
     * True until the first cursor arrives, so the image cache is not cleared on the initial load.
     */
    private boolean firstLoad = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Entries use the ids R.id.view, crop, share and delete, which PanoramaMenuListener
        // switches on.
        actionMenu = new a.a.a.d(getActivity());
        actionMenu.a(new a.a.a.a_2(R.id.view,
                getString(R.string.menu_view), getIconDrawable(android.R.drawable.ic_menu_view)));
        actionMenu.a(new a.a.a.a_2(R.id.crop,
                getString(R.string.menu_crop), getIconDrawable(android.R.drawable.ic_menu_crop)));
        actionMenu.a(new a.a.a.a_2(R.id.share,
                getString(R.string.menu_share), getIconDrawable(android.R.drawable.ic_menu_share)));
        actionMenu.a(new a.a.a.a_2(R.id.delete,
                getString(R.string.menu_delete), getIconDrawable(android.R.drawable.ic_menu_delete)));
        actionMenu.a(new PanoramaMenuListener(this));

        adapter = new PanoramaAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new PanoramaItemLongClickListener(this));

        // Shows the empty view instead of the list until the first load finishes.
        setContentShown(false);

        getLoaderManager().initLoader(0, null, this);
    }

    private Drawable getIconDrawable(int id) {
        Resources res = getResources();
        return res.getDrawable(id);
    }

    public void setContentShown(boolean shown) {

        listView.setVisibility(shown ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(shown ? View.GONE : View.VISIBLE);

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return PanoramaAdapter.createLoader(getActivity());
    }

    /**
     * A null cursor or one with zero rows hides the list and shows the empty view, while a cursor
     * with 3 rows shows the list. On every load after the first, the ImageLoader memory cache is
     * cleared before the new cursor is swapped in.
     */
    public void showCursor(Loader<Cursor> loader, Cursor data) {
        boolean hasContent = data != null && data.getCount() > 0;
        setContentShown(hasContent);

        if (!firstLoad) ImageLoader.getInstance().clearMemoryCache();
        adapter.swapCursor(data);
        firstLoad = false;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        showCursor(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * Resolves the URI to a file path through UriUtils. A URI that yields no path counts as
     * missing.
     */
    protected boolean panoramaExists(Uri uri) {
        String filePath = UriUtils.getFilePath(getActivity(), uri);
        if (filePath == null) return false;
        else return new File(filePath).exists();
    }

    protected void viewPanorama(int position) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The adapter's row id becomes a provider item URI. For example, id 7 gives CONTENT_URI
        // with /7 appended.
        Uri uri = ContentUris.withAppendedId(PanoramaProvider.CONTENT_URI, adapter
                .getItemId(position));

        if (!panoramaExists(uri)) {
            // File does not exist for some reason. open dialog to delete
            // row
            String message = getResources().getString(R.string.dialog_message_panorama_deleted);
            confirmDelete(message, uri);
        } else {
            Cursor c = getActivity().getContentResolver().query(uri,
                            new String[] {
                                "media_uri",
                                "_data"
                            }, null, null, null);
            if (c != null && c.moveToFirst()) {
                String mediaUri = c.getString(0);
                String data = c.getString(1);
                if (mediaUri != null) {
                    uri = Uri.parse(mediaUri);
                } else if (data != null) {
                    uri = Uri.parse("file://" + data);
                }
            }

            i.putExtra("SingleItemOnly", true);
            i.setDataAndType(uri, "image/jpeg");
            startActivity(i);
            if (c != null) {
                c.close();
            }
        }
    }

    protected void confirmDelete(String message, Uri uri) {
        Dialogs.confirmDialog(getActivity(), message,
                new DeleteConfirmListener(this, uri), null).show();
    }

    @Override
    public String getDescription() {
        return App.getInstance().getString(R.string.title_list_page);
    }

}
