/*
 * Handles a result-list load for the listen-speak activity. With a cached result, both outcomes
 * redraw, and success replaces resultList only when the list is non-null. Without a cache, success
 * passes the list, possibly null, to onResultListLoaded, and failure only shows the result view.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;

class ListenSpeakListCallback extends ResultListener
{
  final ListenSpeakWorkActivity activity;

  ListenSpeakListCallback(ListenSpeakWorkActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The error code is ignored; every failure takes the same path.
   */
  public void failed(int errorCode, Object data)
  {
    failed(null);
  }

  public void failed(Object data)
  {
    if (this.activity.resultCache != null)
      this.activity.refreshView();
    else
    this.activity.showResultView();
  }

  public void success(Object data)
  {
    ArrayList list = (ArrayList)data;
    if (this.activity.resultCache != null)
    {
      if (list != null)
        this.activity.resultList = list;
      this.activity.refreshView();
    }
    else{
      this.activity.onResultListLoaded(list);
    }
  }

}
