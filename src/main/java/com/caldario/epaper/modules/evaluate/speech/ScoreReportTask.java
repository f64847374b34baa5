/*
 * Carries the score and the rank flag fixed when it was made, so the view shows those values even
 * if the controller's state changes before the main thread runs it.
 */
package com.caldario.epaper.modules.evaluate.speech;

/**
 * Main-thread step that shows the run's score on the sentence view, with its rank when asked.
 */
class ScoreReportTask implements Runnable {
    final SpeechControler controller;
    final int score;
    final boolean showRankAndScore;

    ScoreReportTask(SpeechControler controller, int score, boolean showRankAndScore) {
        this.controller = controller;
        this.score = score;
        this.showRankAndScore = showRankAndScore;
    }

    @Override
    public void run() {
        controller.speechView.showScore(score, showRankAndScore);
    }
}
