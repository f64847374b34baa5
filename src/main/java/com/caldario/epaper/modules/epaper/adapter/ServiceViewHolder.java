/*
 * Holds the title and icon views of one service row for recycling.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ServiceViewHolder {
    TextView titleView;
    ImageView iconView;
}
