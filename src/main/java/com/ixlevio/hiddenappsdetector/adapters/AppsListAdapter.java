/*
 * Shows a mixed list in a RecyclerView: each entry is drawn either as an installed app or as a
 * native ad headline marked sponsored. The list belongs to the caller and is edited in place.
 * initNativeAds inserts at index 0 and removeAdData strips every ad, and both then refresh the
 * whole view. Taps report the row's current index in that same list, so a listener that indexes
 * the list directly gets the ad entries too.
 */
package com.ixlevio.hiddenappsdetector.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.ixlevio.hiddenappsdetector.R;
import com.ixlevio.hiddenappsdetector.interfaces.RecylerViewInterface;
import com.ixlevio.hiddenappsdetector.model.DeviceInfoModule;

import java.util.ArrayList;

/**
 * RecyclerView rows over a shared list of DeviceInfoModule apps and NativeAd entries; a tap on a
 * row goes to setOnclickItemOfRecyler with its position in that list.
 */
public class AppsListAdapter extends RecyclerView.Adapter<AppsListAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's own list, often an AppConst list. Changes made here show up for every other
     * user of it.
     */
    private final ArrayList<Object> list;
    private final RecylerViewInterface recylerViewInterface;

    public AppsListAdapter(Context context, ArrayList<Object> list, RecylerViewInterface recylerViewInterface) {
        this.context = context;
        this.list = list;
        this.recylerViewInterface = recylerViewInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Anything that is not a DeviceInfoModule is cast to NativeAd, so any other entry type
        // throws ClassCastException here.
        Object item = list.get(position);
        if (item instanceof DeviceInfoModule) {
            DeviceInfoModule app = (DeviceInfoModule) item;
            holder.icon.setImageDrawable(app.getAppLogo());
            holder.name.setText(app.getAppName());
            holder.packageName.setText(app.getPackgeName());
        } else {
            // Holders are recycled, so the icon is cleared here or an ad row would keep the logo
            // of the app last bound to it.
            holder.icon.setImageDrawable(null);
            holder.name.setText(((NativeAd) item).getAdHeadline());
            holder.packageName.setText(R.string.sponsored);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because an ad inserted at
                // 0 shifts every row. While the layout is pending it can be
                // RecyclerView.NO_POSITION (-1).
                recylerViewInterface.setOnclickItemOfRecyler(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Asks for a native ad and puts it at the top of the list once it has loaded.
     */
    public void initNativeAds() {
        // Each call makes a separate request, so two calls that both load put two ads at the top.
        final NativeAd nativeAd = new NativeAd(context, context.getString(R.string.fb_native_id));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("AppsListAdapter", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inserting at 0 moves every app down by one. For example, an app at index 0 is at
                // index 1 once the ad arrives.
                list.add(0, nativeAd);
                notifyDataSetChanged();
            }
        }).build());
    }

    public void removeAdData() {
        // The loop walks backwards so a removal never shifts an entry that has not been checked
        // yet. Walking forward over ads at 0 and 1 would remove index 0, then skip the ad that
        // moved into it.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof NativeAd) {
                list.remove(i);
            }
        }
        // Runs even when nothing was removed, so the view is always redrawn.
        notifyDataSetChanged();
    }

    /**
     * Caches the three row views once per holder, so binding avoids repeated findViewById lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name, packageName;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
            packageName = itemView.findViewById(R.id.app_package);
        }
    }
}
