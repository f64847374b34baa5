/*
 * Captures the generic type List<WordDetail> as a Gson TypeToken subclass, so JSON arrays can be
 * deserialized into typed WordDetail lists.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HearingDetailTypeToken extends TypeToken<List<WordDetail>>
{
  final TheHearingActivity activity;

  HearingDetailTypeToken(TheHearingActivity activity)
  {
    this.activity = activity;
  }
}
