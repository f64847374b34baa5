package com.caldario.epaper.modules.epaper.ui;

import com.caldario.epaper.modules.epaper.bean.ListenSpeakQuestion;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The type of a listen-speak resource file: its big questions. */
class ListenSpeakQuestionListToken extends TypeToken<List<ListenSpeakQuestion>> {
}
