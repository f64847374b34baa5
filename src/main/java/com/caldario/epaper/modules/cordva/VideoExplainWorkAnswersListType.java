/*
 * Gson type token for a List of VideoExplainWorkAnswers. The subclass keeps the element type
 * available at runtime, so Gson builds typed answer objects.
 */
package com.caldario.epaper.modules.cordva;

import com.caldario.epaper.modules.epaper.bean.VideoExplainWorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoExplainWorkAnswersListType extends TypeToken<List<VideoExplainWorkAnswers>> {
    final VideoExplainOnlineAnswerResultActivity activity;

    VideoExplainWorkAnswersListType(VideoExplainOnlineAnswerResultActivity activity) {
        this.activity = activity;
    }
}
