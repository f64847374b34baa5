/*
 * Static helpers with no state, used by the reading engines; plainText and collapseSpaces return
 * an empty string for null input instead of failing.
 */
package com.caldario.epaper.modules.evaluate.speech;

import com.caldario.epaper.RawResources;

/**
 * Text and score helpers of the reading engines: plainText gives the text to evaluate,
 * collapseSpaces the text to split into shown words, roundScore the score to keep, promptSound the
 * sound of a prompt.
 */
class TextUtil {

    /** The prompt that asks to read the item again. */
    static final int PROMPT_READ_AGAIN = 1;

    /**
     * The text as the evaluation engine takes it: full-width punctuation and spaces become their
     * plain forms, line breaks and tabs become spaces.
     */
    static String plainText(String text) {
        if (text == null) {
            return "";
        }
        // The two strings pair by position, 14 characters each, so a character found at position k
        // of from becomes position k of to. The last four (the full-width space, tab, CR and LF)
        // all become spaces.
        String from = "\uff0c\u3002\uff01\uff1f\uff1a\uff1b\u201c\u201d\u2018\u2019\u3000\t\r\n";
        String to = ",.!?:;\"\"'' " + "   ";
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int at = from.indexOf(ch);
            sb.append(at >= 0 ? to.charAt(at) : ch);
        }
        // The trim drops spaces left by leading or trailing line breaks; e.g. a word followed by a
        // full-width comma and a line break ends as the word, a plain comma and nothing after.
        return sb.toString().trim();
    }

    /** The text with each run of spaces made one space, trimmed. */
    static String collapseSpaces(String text) {
        // Only plain spaces are merged; tabs are left as they are.
        return text == null ? "" : text.trim().replaceAll(" {2,}", " ");
    }

    /** A score as kept: within 0 to 100, rounded to a whole number. */
    static float roundScore(float score) {
        // Example: 101.4 gives 100, -3 gives 0 and 72.5 rounds to 73; the result is a whole number
        // returned as a float.
        return Math.round(Math.max(0f, Math.min(100f, score)));
    }

    /** The raw sound of a prompt (PROMPT_READ_AGAIN: read again; any other: the start-recording cue). */
    static int promptSound(int prompt) {
        return prompt == PROMPT_READ_AGAIN ? RawResources.speech_read_again : RawResources.repeat_read_start_record;
    }
}
