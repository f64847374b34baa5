/*
 * Records a tapped SelectObject in two places: the adapter highlights it, and the activity's
 * selectObject field holds it for DialogConfirmListener to return. A later tap replaces both, and
 * a null item leaves the earlier choice as it was.
 */
package com.caldario.epaper.modules.scan.ui;

import android.view.View;
import android.widget.AdapterView;

import com.caldario.epaper.bean.SelectObject;

class SelectObjectItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectObjectDialogActivity activity;

  SelectObjectItemClickListener(SelectObjectDialogActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    SelectObject object = (SelectObject)parent.getItemAtPosition(position);
    if (object != null)
    {
      this.activity.adapter.setSelected(object);
      this.activity.selectObject = object;
    }
  }
}
