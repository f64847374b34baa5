/*
 * The callback that the catalogue adapter invokes with a childless group when its progress circle
 * is tapped.
 */
package com.caldario.epaper.modules.epaper.adapter;

import com.caldario.epaper.modules.epaper.bean.CatalogueInfo;

/** Hears the download button of a catalogue group that is a chapter itself. */
public interface CatalogGroupSelectCallback {

    void onGroupSelected(CatalogueInfo catalogueInfo);
}
