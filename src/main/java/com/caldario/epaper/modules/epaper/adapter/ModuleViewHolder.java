/*
 * Caches the icon and name views of one module cell, tied to the ModuleAdapter that created it.
 */
package com.caldario.epaper.modules.epaper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ModuleViewHolder {
	final ModuleAdapter adapter;
	ImageView iconView;
	TextView nameView;

	ModuleViewHolder(ModuleAdapter adapter) {
		this.adapter = adapter;
	}
}
