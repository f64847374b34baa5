/*
 * Runs a sentence reading with a SpeechControler. init builds the controller over the base class's
 * views, readItems parses the resource file, sizes the progress and starts the evaluation, and the
 * pause, resume, again and stop calls map one to one onto the controller.
 */
package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.evaluate.bean.SentencesDetail;
import com.caldario.epaper.modules.evaluate.speech.SpeechControler;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.mobilelib.listener.ResultListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Sentence reading: the sentences of the resource file are played, recorded and scored one by one
 * by a SpeechControler (type 1: each sentence played first; 11: read alone; 21: read alone with
 * the words blanked). The result rows replay the pupil's recordings; the run is handed in at its
 * end.
 */
public class SentenceReadActivity extends ReadActivity {

    SpeechControler controler;

    @Override
    protected int setView() {
        return LayoutIds.base_speech;
    }

    @Override
    protected void init() {
        super.init();
        controler = new SpeechControler(speechView);
        controler.setRequirement(requirement);
        // setCallback(this) routes progress, saved answers and the end of the run to ReadActivity.
        controler.setBaseMode(type);
        controler.setCallback(this);
        controler.setListView(resultList);
    }

    @Override
    void readItems(String path) {
        EpaperApi.getInstance().readJsonFile(path, new TypeToken<List<SentencesDetail>>() {
        }.getType(), new ResultListener() {
            @Override
            public void success(Object data) {
                List<SentencesDetail> sentences = (List<SentencesDetail>) data;
                // The sentences' names joined by single spaces with the last one trimmed, e.g.
                // "Hi." and "Bye." give "Hi. Bye.".
                StringBuilder text = new StringBuilder();
                for (SentencesDetail sd : sentences) {
                    text.append(sd.getName()).append(' ');
                }
                // getCacheDirName supplies the work's package name as the recordings' cache
                // folder.
                controler.loadSentences(sentences, text.toString().trim(), getCacheDirName(), null,
                        0, true);
                // The count is set before the evaluation starts, so the first progress uses the
                // right total.
                onItemsLoaded(sentences.size());
                controler.startEvaluation();
            }

            @Override
            public void failed(int errorCode, Object data) {
                // A file that cannot be read closes the screen.
                showToastError(String.valueOf(data));
                finish();
            }
        });
    }

    @Override
    void pauseRun() {
        controler.pause();
    }

    @Override
    void resumeRun() {
        controler.resume();
    }

    @Override
    void restartRun() {
        controler.restart();
    }

    @Override
    void stopRun() {
        // controler is null when the screen is destroyed before init ran.
        if (controler != null) {
            controler.stop();
            controler.release();
        }
    }
}
