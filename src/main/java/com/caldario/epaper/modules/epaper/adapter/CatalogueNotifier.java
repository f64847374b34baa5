/*
 * Runnable that calls notifyDataSetChanged on its adapter; CatalogueAdapter posts it with a 10 ms
 * delay after removing a finished entry.
 */
package com.caldario.epaper.modules.epaper.adapter;

class CatalogueNotifier implements Runnable {

    final CatalogueAdapter adapter;

    CatalogueNotifier(CatalogueAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
