/*
 * Supplies the views that PanoramaListFragment needs. onCreateView inflates the panoramalist
 * layout when the parent returns no view. bindViews then assigns the inherited emptyView and
 * listView and adds the tap listener. Fragment calls onCreateView before onActivityCreated, so
 * both fields are set by the time the parent uses them.
 */
package com.pelrezo.panostitch.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelrezo.panostitch.demo.R;

public final class PanoramaListFragmentCompat extends PanoramaListFragment {

    private View rootView;

    private void prepare() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        prepare();
        super.onCreate(savedInstanceState);
    }

    private void bindViews() {
        emptyView = findView(android.R.id.empty);
        listView = (ListView) findView(android.R.id.list);
        AdapterView av = (AdapterView) findView(android.R.id.list);
        if (av != null) {
            av.setOnItemClickListener(new PanoramaItemClickListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.panoramalist, container,
                    false);
        }
        bindViews();
        return rootView;
    }

    /**
     * Returns null until onCreateView has stored the root view.
     */
    public View findView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

}
