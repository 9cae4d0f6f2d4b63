/*
 * Fills ListView rows from two caller-owned string lists by position, with packages setting the
 * row count and names supplying the label. The lists are held by reference, so a caller who edits
 * them and then refreshes the adapter sees the change. getItem returns the package string, which
 * callers and tests read back as the row's value.
 */
package com.ixlevio.hiddenappsdetector.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlevio.hiddenappsdetector.R;

import java.util.ArrayList;

/**
 * ListView rows over two parallel lists: row i shows names[i] and packages[i].
 */
public class AppsCustomAdapter extends BaseAdapter {
    /**
     * The lists are kept as given and not copied. A subclass may read them, and callers may remove
     * entries from them.
     */
    final Context context;
    final ArrayList<String> packages, names;

    public AppsCustomAdapter(Context context, ArrayList<String> packages, ArrayList<String> names) {
        this.context = context;
        this.packages = packages;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The row count comes from packages alone, so names must be at least as long, or getView
        // throws for the last rows.
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and both texts are set below on every call so no stale
        // values remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_app, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.app_name)).setText(names.get(position));
        ((TextView) convertView.findViewById(R.id.app_package)).setText(packages.get(position));
        return convertView;
    }
}
