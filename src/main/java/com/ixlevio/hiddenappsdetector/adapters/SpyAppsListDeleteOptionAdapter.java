/*
 * Builds on the parent's rows by showing each row's delete control and wiring it to the listener.
 * The listener receives the index, the row's name and both list references, so it can act on the
 * app and edit those same lists before refreshing.
 */
package com.ixlevio.hiddenappsdetector.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.interfaces.RecylerViewInterface;

import java.util.ArrayList;

/**
 * AppsCustomAdapter's rows with a delete control, which hands the row to setOnClickItemOfList.
 */
public class SpyAppsListDeleteOptionAdapter extends AppsCustomAdapter {
    private final RecylerViewInterface recylerViewInterface;

    public SpyAppsListDeleteOptionAdapter(Context context, ArrayList<String> packages, ArrayList<String> names, RecylerViewInterface recylerViewInterface) {
        super(context, packages, names);
        this.recylerViewInterface = recylerViewInterface;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        View delete = row.findViewById(R.id.delete_button);
        // Set on every call because a recycled row goes through here again.
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index this row was bound with. If the lists shrink before the
                // row is rebound, it may no longer match the entry shown.
                recylerViewInterface.setOnClickItemOfList(position, names.get(position), packages, names);
            }
        });
        return row;
    }
}
