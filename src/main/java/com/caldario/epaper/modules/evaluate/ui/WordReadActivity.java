/*
 * Runs a word reading with a WordControler, which also drives the large current-word view;
 * readItems parses the words, sizes the progress and starts the loop.
 */
package com.caldario.epaper.modules.evaluate.ui;

import com.caldario.epaper.IdRes;
import com.caldario.epaper.LayoutIds;
import com.caldario.epaper.modules.evaluate.bean.WordDetail;
import com.caldario.epaper.modules.evaluate.speech.WordControler;
import com.caldario.epaper.modules.epaper.api.EpaperApi;
import com.caldario.epaper.widget.evaluate.SpeechTextView;
import com.caldario.mobilelib.listener.ResultListener;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Word reading: the words of the resource file are played (type 1; type 2 leaves them unplayed),
 * recorded and scored one by one by a WordControler, the current word shown large. The result
 * rows replay the pupil's recordings; the run is handed in at its end.
 */
public class WordReadActivity extends ReadActivity {

    WordControler controler;

    @Override
    protected int setView() {
        return LayoutIds.word_read;
    }

    @Override
    protected void init() {
        super.init();
        controler = new WordControler(speechView, (SpeechTextView) findViewById(IdRes.word_current));
        controler.setRequirement(requirement);
        // The type becomes the controller's mode, which WordPlayListener reads: outside mode 1, a
        // word that is ready to play moves the loop straight on.
        controler.setMode(type);
        controler.setCallback(this);
        controler.setListView(resultList);
    }

    @Override
    void readItems(String path) {
        EpaperApi.getInstance().readJsonFile(path, new TypeToken<List<WordDetail>>() {
        }.getType(), new ResultListener() {
            @Override
            public void success(Object data) {
                List<WordDetail> words = (List<WordDetail>) data;
                // The words' recordings are cached in the folder named after the work's package.
                controler.loadWords(words, getCacheDirName());
                // The count is set before the loop starts, so the first progress uses the right
                // total.
                onItemsLoaded(words.size());
                controler.startEvaluation();
            }

            @Override
            public void failed(int errorCode, Object data) {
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
        // Again starts the evaluation afresh, where the sentence screen calls restart().
        controler.startEvaluation();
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
