/*
 * Gson type token for a List of TempWorkAnswers. The subclass keeps the generic element type
 * available at runtime, so Gson builds TempWorkAnswers objects instead of maps.
 */
package com.caldario.epaper.modules.cordva;

import com.caldario.epaper.modules.epaper.bean.TempWorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class TempWorkAnswersListType extends TypeToken<List<TempWorkAnswers>> {
    final VideoExplainOnlineAnswerResultActivity activity;

    TempWorkAnswersListType(VideoExplainOnlineAnswerResultActivity activity) {
        this.activity = activity;
    }
}
