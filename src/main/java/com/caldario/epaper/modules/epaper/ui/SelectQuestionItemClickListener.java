/*
 * Lets the user pick a question that is not yet done. A row whose state is true is ignored. An
 * unfinished row closes the activity with RESULT_OK and the position under INTENT_FLAG_ID.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelectQuestionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SelectQuestionActivity activity;

  SelectQuestionItemClickListener(SelectQuestionActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // position indexes questionStates directly, so the rows must be in the same order as that
    // list.
    if (!this.activity.questionStates.get(position).booleanValue())
    {
      Intent intent = new Intent();
      intent.putExtra("INTENT_FLAG_ID", position);
      this.activity.setResult(Activity.RESULT_OK, intent);
      this.activity.finish();
    }
  }
}
