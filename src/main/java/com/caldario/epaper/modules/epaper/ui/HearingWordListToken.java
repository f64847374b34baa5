/*
 * Captures the generic type List<TestWordInfo> as a Gson TypeToken subclass, so JSON arrays can be
 * deserialized into typed TestWordInfo lists.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.TestWordInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class HearingWordListToken extends TypeToken<List<TestWordInfo>>
{
  final TheHearingActivity activity;

  HearingWordListToken(TheHearingActivity activity)
  {
    this.activity = activity;
  }
}
