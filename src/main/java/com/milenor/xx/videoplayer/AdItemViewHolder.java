/*
 * Holds one grid cell's icon and title views, found once when the holder is made so each bind can
 * set them without searching the layout again.
 */
package com.milenor.xx.videoplayer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A promoted app's cell in the exit screen's grid (adview_listitem_exit).
 */
public class AdItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView titleView;

    public AdItemViewHolder(View view) {
        super(view);
        iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.name);
    }
}
