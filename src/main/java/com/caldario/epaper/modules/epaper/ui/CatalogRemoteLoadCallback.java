/*
 * Receives the catalogue from the network. On success it moves caching and record building onto
 * TaskExecutor through CatalogRemoteSaveTask. Either failure only hides the middle progress bar
 * and leaves what is already on screen.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.ResultListener;
import com.caldario.mobilelib.utils.TaskExecutor;

class CatalogRemoteLoadCallback extends ResultListener
{
    final CatalogActivity activity;

    CatalogRemoteLoadCallback(CatalogActivity outer)
    {
        super();
        this.activity = outer;
    }

    @Override
    public void success(Object data)
    {
        TaskExecutor.getInstance().execute(new CatalogRemoteSaveTask(this, data), 10);
    }

    @Override
    public void failed(int code, Object date)
    {
        activity.hideMiddleProgressBar();
    }

    @Override
    public void failed(Object data)
    {
        activity.hideMiddleProgressBar();
    }
}
