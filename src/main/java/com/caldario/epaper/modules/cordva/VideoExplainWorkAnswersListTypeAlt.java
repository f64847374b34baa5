/*
 * Gson type token for a List of VideoExplainWorkAnswers. It has the same structure as
 * VideoExplainWorkAnswersListType and supplies the generic type for deserialization.
 */
package com.caldario.epaper.modules.cordva;

import com.caldario.epaper.modules.epaper.bean.VideoExplainWorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class VideoExplainWorkAnswersListTypeAlt extends TypeToken<List<VideoExplainWorkAnswers>> {
    final VideoExplainOnlineAnswerResultActivity activity;

    VideoExplainWorkAnswersListTypeAlt(VideoExplainOnlineAnswerResultActivity activity) {
        this.activity = activity;
    }
}
