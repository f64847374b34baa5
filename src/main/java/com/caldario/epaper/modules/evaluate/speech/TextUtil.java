package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.RawResources;

/**
 * Text and score helpers of the reading engines: d gives the text to evaluate, a(String) the
 * text to split into shown words, a(float) the score to keep, a(int) the sound of a prompt.
 */
class TextUtil {

    /** The prompt that asks to read the item again. */
    static final int b = 1;

    /**
     * The text as the evaluation engine takes it: full-width punctuation and spaces become their
     * plain forms, line breaks and tabs become spaces.
     */
    static String d(String text) {
        if (text == null) {
            return "";
        }
        String from = "\uff0c\u3002\uff01\uff1f\uff1a\uff1b\u201c\u201d\u2018\u2019\u3000\t\r\n";
        String to = ",.!?:;\"\"'' " + "   ";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int at = from.indexOf(ch);
            sb.append(at >= 0 ? to.charAt(at) : ch);
        }
        return sb.toString().trim();
    }

    /** The text with each run of spaces made one space, trimmed. */
    static String a(String text) {
        return text == null ? "" : text.trim().replaceAll(" {2,}", " ");
    }

    /** A score as kept: within 0 to 100, rounded to a whole number. */
    static float a(float score) {
        return Math.round(Math.max(0f, Math.min(100f, score)));
    }

    /** The raw sound of a prompt (b: read again; any other: the start-recording cue). */
    static int a(int prompt) {
        return prompt == b ? RawResources.speech_read_again : RawResources.repeat_read_start_record;
    }
}
