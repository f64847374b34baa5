package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.ListenspeakAnswerInfo;
import com.caldario.epaper.modules.epaper.bean.WorkAnswers;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The type of the answers of a saved listen-speak answer. */
class ListenSpeakAnswersToken extends TypeToken<List<WorkAnswers<ListenspeakAnswerInfo>>> {
}
