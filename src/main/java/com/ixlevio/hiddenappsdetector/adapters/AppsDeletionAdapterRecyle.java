/*
 * Passes its constructor arguments straight to AppsListAdapter and adds nothing, so rows, ads and
 * taps behave exactly as they do there.
 */
package com.ixlevio.hiddenappsdetector.adapters;

import android.content.Context;

import com.ixlevio.hiddenappsdetector.interfaces.RecylerViewInterface;

import java.util.ArrayList;

/**
 * AppsListAdapter's rows for DeleteUserAppsView, where a tap asks to uninstall the app.
 */
public class AppsDeletionAdapterRecyle extends AppsListAdapter {
    public AppsDeletionAdapterRecyle(Context context, ArrayList<Object> list, RecylerViewInterface recylerViewInterface) {
        super(context, list, recylerViewInterface);
    }
}
