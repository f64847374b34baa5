package com.caldario.epaper.modules.epaper.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectQuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectQuestionActivity activity;

  SelectQuestionItemClickListener(SelectQuestionActivity paramSelectQuestionActivity)
  {
    this.activity = paramSelectQuestionActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Tapping a finished question does nothing. An unfinished one returns its position under
    // INTENT_FLAG_ID, which the done button's result never carries.
    if (!((Boolean)this.activity.questionStates.get(paramInt)).booleanValue())
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("INTENT_FLAG_ID", paramInt);
      this.activity.setResult(-1, localIntent);
      this.activity.finish();
    }
  }
}
