package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.ResultListener;

class ListenSpeakResultCallback extends ResultListener
{

    final ListenSpeakWorkActivity activity;
    
    final String wordValue;

    ListenSpeakResultCallback(ListenSpeakWorkActivity paramListenSpeakWorkActivity, String paramString)
    {
      this.activity = paramListenSpeakWorkActivity;
      this.wordValue = paramString;
    }

    /**
     * Both failure overloads end in the same handling.
     */
    public void failed(int paramInt, Object paramObject)
    {
      failed(null);
    }

    public void failed(Object paramObject)
    {
      // Restores the word value captured when this callback was created before reporting failure.
      this.activity.wordValue = this.wordValue;
      this.activity.onWordFailed();
    }

    public void success(Object paramObject)
    {
      super.success(paramObject);
      // Only a non-null Boolean true counts as success. Null, a non-Boolean or false all go to
      // failed.
      if ((paramObject != null) && ((paramObject instanceof Boolean)))
      {
        if (((Boolean)paramObject).booleanValue()){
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
