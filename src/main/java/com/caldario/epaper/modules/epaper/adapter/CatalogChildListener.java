/*
 * The callback that the catalogue adapter invokes with the child item whose row was tapped.
 */
package com.caldario.epaper.modules.epaper.adapter;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;

/** Hears a tap on a chapter of a catalogue group. */
public interface CatalogChildListener {

    void onItemSelected(CatalogueInfo catalogueInfo);
}
