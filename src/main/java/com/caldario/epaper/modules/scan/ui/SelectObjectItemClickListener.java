package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.bean.SelectObject;

class SelectObjectItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectObjectDialogActivity activity;

  SelectObjectItemClickListener(SelectObjectDialogActivity paramSelectObjectDialogActivity)
  {
    this.activity = paramSelectObjectDialogActivity;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    SelectObject object = (SelectObject)paramAdapterView.getItemAtPosition(paramInt);
    // Null items are ignored.
    if (object != null)
    {
      // The row is highlighted and stored. The confirm button later returns whatever selectObject
      // holds at that moment.
      this.activity.adapter.setSelected(object);
      this.activity.selectObject = object;
    }
  }
}
