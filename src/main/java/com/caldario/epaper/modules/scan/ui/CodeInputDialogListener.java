/*
 * Checks the answer-card dialog in a fixed order: code, then class, then paper name. It stops at
 * the first failure, which shows its own toast and skips dismiss(). When all three pass, it
 * dismisses the dialog, submits the code to the activity's cardHandler and starts a timeout check
 * with 10000.
 */
package com.caldario.epaper.modules.scan.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.caldario.epaper.StringResources;
import com.caldario.libs.widget.CWToast;
import com.caldario.mobilelib.widget.CWDialog;

class CodeInputDialogListener
  implements DialogInterface.OnClickListener
{
  final CaptureActivity activity;
  final EditText editText;
  final TextView nameText;
  final CWDialog dialog;

  CodeInputDialogListener(CaptureActivity activity, EditText editText, TextView nameText, CWDialog dialog)
  {
    this.activity = activity;
    this.editText = editText;
    this.nameText = nameText;
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    String code = editText.getText().toString().trim();
    // Any trimmed code shorter than 9 characters fails here, the empty string included: "12345678"
    // is rejected, while "123456789" passes and is later sent as 123456789L.
    if ((TextUtils.isEmpty(code)) || (code.length() < 9))
      CWToast.makeText(activity, StringResources.ansercard_code_must_not_empty, 1, true).setToastType(1).show();
    else if (TextUtils.isEmpty(activity.classText.getText()))
      CWToast.makeText(activity, StringResources.class_is_not_select, 1, true).setToastType(1).show();
    else if (TextUtils.isEmpty(nameText.getText()))
      CWToast.makeText(activity, StringResources.test_paper_name_must_not_empty, 1, true).setToastType(1).show();
    else
    {
      // The dialog is dismissed only on this success path.
      dialog.dismiss();
      // The code is sent as a long, and the not-found check restarts right after sending.
      activity.cardHandler.submitCardCode(Long.valueOf(code).longValue());
      activity.startTimeoutCheck(10000);
    }
  }
}
