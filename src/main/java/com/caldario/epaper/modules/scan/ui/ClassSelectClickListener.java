/*
 * Handles a tap on the class field. It first hides the soft keyboard tied to classText's window,
 * then asks CacheManager for the entry under SHARE_KEY_CLASS_LIST, which is delivered to a
 * ClassListCallback built from this listener.
 */
package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.caldario.epaper.util.CacheManager;

class ClassSelectClickListener
  implements View.OnClickListener
{
  final CaptureActivity activity;

  ClassSelectClickListener(CaptureActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    ((InputMethodManager)activity.getSystemService("input_method")).hideSoftInputFromWindow(activity.classText.getWindowToken(), 0);
    CacheManager.getInstance().getCache("SHARE_KEY_CLASS_LIST", new ClassListCallback(this));
  }
}
