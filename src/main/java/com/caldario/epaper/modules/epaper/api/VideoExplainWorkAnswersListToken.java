/*
 * Gson type token for List<VideoExplainWorkAnswers>, keeping the element type when deserializing
 * JSON arrays.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.epaper.modules.epaper.bean.VideoExplainWorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class VideoExplainWorkAnswersListToken extends
		TypeToken<List<VideoExplainWorkAnswers>> {
}
