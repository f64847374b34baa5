package com.f.a.a.a.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the Unisound oral-evaluation SDK's offline scorer (the vendor's engine can't be
 * had here). a(text, wavPath) scores a 16-bit PCM WAV recording against the text from the
 * recording itself: how long the voice sounds compared with the time the text needs to be read
 * (0.3 s a syllable), and how loud the voiced part is.
 */
public class j {
    /** A 20 ms frame counts as voiced from this RMS on (about -36 dB of full scale). */
    private static final double VOICED_RMS = 500;
    private static final double SECONDS_PER_SYLLABLE = 0.3;

    /** The score from 0 to 100, one decimal. */
    public static float a(String text, String wavPath) throws IOException {
        byte[] wav = readAll(new File(wavPath));
        if (wav.length < 12 || !ascii(wav, 0, "RIFF") || !ascii(wav, 8, "WAVE")) {
            throw new IOException("not a WAV recording: " + wavPath);
        }
        int channels = 0;
        int sampleRate = 0;
        int bits = 0;
        int dataAt = -1;
        int dataLength = 0;
        int at = 12;
        while (at + 8 <= wav.length) {
            int size = int32(wav, at + 4);
            if (size < 0) {
                break;
            }
            if (ascii(wav, at, "fmt ")) {
                channels = int16(wav, at + 10);
                sampleRate = int32(wav, at + 12);
                bits = int16(wav, at + 22);
            } else if (ascii(wav, at, "data")) {
                dataAt = at + 8;
                dataLength = Math.min(size, wav.length - dataAt);
                break;
            }
            at += 8 + size + (size & 1);
        }
        if (dataAt < 0 || bits != 16 || channels < 1 || sampleRate <= 0) {
            throw new IOException("not 16-bit PCM: " + wavPath);
        }

        int step = channels * 2;
        int frame = Math.max(1, sampleRate / 50);
        int samples = dataLength / step;
        int voicedFrames = 0;
        double voicedRmsSum = 0;
        for (int start = 0; start + frame <= samples; start += frame) {
            double sum = 0;
            for (int k = start; k < start + frame; k++) {
                int s = (short) int16(wav, dataAt + k * step);
                sum += (double) s * s;
            }
            double rms = Math.sqrt(sum / frame);
            if (rms >= VOICED_RMS) {
                voicedFrames++;
                voicedRmsSum += rms;
            }
        }
        if (voicedFrames == 0) {
            return 0f;
        }

        int syllables = syllables(text);
        double needed = syllables > 0 ? syllables * SECONDS_PER_SYLLABLE : 1.0;
        double ratio = (double) voicedFrames * frame / sampleRate / needed;
        // Full marks from 70 % to 200 % of the needed time; shorter or longer loses in proportion.
        double duration = ratio < 0.7 ? ratio / 0.7 : ratio > 2.0 ? 2.0 / ratio : 1.0;
        // The voiced part's mean level: nothing at -36 dB, full from -24 dB of full scale.
        double db = 20 * Math.log10(voicedRmsSum / voicedFrames / 32768.0);
        double loudness = Math.max(0, Math.min(1, (db + 36) / 12));
        // The score rests only on voiced time and loudness, never on what is said, so other words
        // of the right length and level score just as well. A real oral-evaluation engine scores
        // pronunciation against the text.
        double score = 100 * (0.8 * duration + 0.2 * loudness);
        return Math.round(score * 10) / 10f;
    }

    /** Syllables to read: one a Chinese character or digit, one a vowel group of a word. */
    static int syllables(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        int wordVowels = -1;
        boolean inVowel = false;
        for (int k = 0; k < text.length(); ) {
            int c = text.codePointAt(k);
            k += Character.charCount(c);
            if (Character.isLetter(c) && !Character.isIdeographic(c)) {
                boolean vowel = "aeiouyAEIOUY".indexOf(c) >= 0;
                if (wordVowels < 0) {
                    wordVowels = 0;
                }
                if (vowel && !inVowel) {
                    wordVowels++;
                }
                inVowel = vowel;
                continue;
            }
            if (wordVowels >= 0) {
                count += Math.max(1, wordVowels);
                wordVowels = -1;
                inVowel = false;
            }
            if (Character.isIdeographic(c) || Character.isDigit(c)) {
                count++;
            }
        }
        if (wordVowels >= 0) {
            count += Math.max(1, wordVowels);
        }
        return count;
    }

    private static byte[] readAll(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    private static boolean ascii(byte[] b, int at, String s) {
        if (at + s.length() > b.length) {
            return false;
        }
        for (int k = 0; k < s.length(); k++) {
            if (b[at + k] != s.charAt(k)) {
                return false;
            }
        }
        return true;
    }

    private static int int16(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8;
    }

    private static int int32(byte[] b, int at) {
        return int16(b, at) | int16(b, at + 2) << 16;
    }
}
