/*
 * Starts a scoring round. It switches the icon and text to their in-progress resources, hides the
 * score layout and the button, shows the progress view, and resets the activity's scoring state.
 */
package com.caldario.epaper.modules.epaper.ui;

import android.view.View;

import com.caldario.epaper.DrawableRes;
import com.caldario.epaper.StringResources;

class MakeScoreClickListener implements android.view.View.OnClickListener
{
    final ListenSpeakWorkActivity activity;

    MakeScoreClickListener(ListenSpeakWorkActivity activity)
    {
      this.activity = activity;
    }

    public void onClick(View view)
    {
      this.activity.makeScoreIcon.setImageResource(DrawableRes.ic_make_score);
      this.activity.makeScoreText.setText(StringResources.make_score_ing);
      this.activity.scoreLayout.setVisibility(View.GONE);
      this.activity.makeScoreButton.setVisibility(View.GONE);
      this.activity.scoringProgress.setVisibility(View.VISIBLE);
      // Progress and the finished flag are reset before startScoring and sendScore(true) run, so
      // both begin from a fresh round.
      this.activity.scoreProgress = 0;
      this.activity.scoreFinished = false;
      this.activity.scoringStarted = true;
      this.activity.startScoring();
      this.activity.sendScore(true);
    }
}
