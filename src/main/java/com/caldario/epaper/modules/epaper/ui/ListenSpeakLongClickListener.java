/*
 * A long press calls sendScore(false) and returns true. That marks the event as consumed, so the
 * view does not also deliver a normal click.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

class ListenSpeakLongClickListener implements android.view.View.OnLongClickListener
{
    final ListenSpeakWorkActivity activity;
    
    ListenSpeakLongClickListener(ListenSpeakWorkActivity activity)
    {
      this.activity = activity;
    }

    public boolean onLongClick(View view)
    {
      this.activity.sendScore(false);
      return true;
    }
}
