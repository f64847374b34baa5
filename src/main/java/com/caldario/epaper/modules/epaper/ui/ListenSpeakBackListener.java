/*
 * Forwards the go-back event to the listen-speak activity's handleBack, so all back handling stays
 * in the activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.mobilelib.listener.GoBackListener;

class ListenSpeakBackListener
  implements GoBackListener
{
  final ListenSpeakWorkActivity activity;

  ListenSpeakBackListener(ListenSpeakWorkActivity activity)
  {
    this.activity = activity;
  }

  public void goBack()
  {
    this.activity.handleBack();
  }
}
