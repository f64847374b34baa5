/*
 * Reports the outcome of sending one word's result. Only a Boolean true payload counts as success
 * and shows the result view. Null, non-Boolean and false payloads all go to failed, which puts the
 * word value captured at construction back on the activity before calling onWordFailed.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.ResultListener;

class ListenSpeakResultCallback extends ResultListener
{

    final ListenSpeakWorkActivity activity;
    
    final String wordValue;

    ListenSpeakResultCallback(ListenSpeakWorkActivity activity, String wordValue)
    {
      this.activity = activity;
      this.wordValue = wordValue;
    }

    public void failed(int errorCode, Object data)
    {
      // The error code is ignored; every failure takes the same path.
      failed(null);
    }

    public void failed(Object data)
    {
      this.activity.wordValue = this.wordValue;
      this.activity.onWordFailed();
    }

    public void success(Object data)
    {
      super.success(data);
      if ((data != null) && ((data instanceof Boolean)))
      {
        if (((Boolean)data).booleanValue()){
          this.activity.showResultView();
        }else
        {
          failed(null);
        }
      }
      else
      failed(null);
    }
}
