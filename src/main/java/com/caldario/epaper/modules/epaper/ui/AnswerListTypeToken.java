/*
 * Gson type token for List<WorkAnswers<ListenspeakAnswerInfo>>. Subclassing keeps the full generic
 * type available at runtime, and the token also holds the result activity.
 */
package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.ListenspeakAnswerInfo;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AnswerListTypeToken extends
        TypeToken<List<WorkAnswers<ListenspeakAnswerInfo>>> {
    final ListenSpeakResultActivity activity;

    AnswerListTypeToken(ListenSpeakResultActivity activity) {
        this.activity = activity;
    }
}
