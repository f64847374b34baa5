package com.caldario.epaper.modules.me.ui.mall;

import android.util.Log;

/**
 * Each run subtracts one second, redraws and reposts itself after 1000 ms until the countdown
 * reaches 0 or stopCountDown removes it.
 */
class CountDownTicker implements Runnable {

    final ItemRemainTime owner;

    CountDownTicker(ItemRemainTime owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.secondsReduced++;
        Log.d("mall", "#########secondsReduce##########" + owner.secondsReduced);

        owner.remainMillis = Math.max(0, owner.remainMillis - 1000);

        owner.updateCountDown(owner.remainMillis);

        if (owner.remainMillis > 0) {
            owner.handler.postDelayed(this, 1000);
        }
    }
}
