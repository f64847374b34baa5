/*
 * Gson type token for List<TempWorkAnswers>, keeping the element type when deserializing JSON
 * arrays.
 */
package com.caldario.epaper.modules.epaper.api;

import com.caldario.epaper.modules.epaper.bean.TempWorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class TempWorkAnswersListToken extends TypeToken<List<TempWorkAnswers>> {
}
