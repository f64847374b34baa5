package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.ResultListener;

import java.util.ArrayList;

class ListenSpeakListCallback extends ResultListener
{
  final ListenSpeakWorkActivity activity;

  ListenSpeakListCallback(ListenSpeakWorkActivity paramListenSpeakWorkActivity)
  {
    this.activity = paramListenSpeakWorkActivity;
  }

  public void failed(int paramInt, Object paramObject)
  {
    failed(null);
  }

  /**
   * With a cached result, the view is refreshed in place. Without one, the result view is shown.
   */
  public void failed(Object paramObject)
  {
    if (this.activity.resultCache != null)
      this.activity.refreshView();
    else
    this.activity.showResultView();
  }

  public void success(Object paramObject)
  {
    // The payload must be an ArrayList or null; any other type throws ClassCastException here.
    ArrayList localArrayList = (ArrayList)paramObject;
    if (this.activity.resultCache != null)
    {
      // A null list keeps the previous resultList while still refreshing.
      if (localArrayList != null)
        this.activity.resultList = localArrayList;
      this.activity.refreshView();
    }
    else{
      // Without a cache, the list is passed on even when null.
      this.activity.onResultListLoaded(localArrayList);
    }
  }

}
