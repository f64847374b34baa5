package com.caldario.epaper.modules.me.ui.mall;

import android.util.Log;

/**
 * Each run subtracts one second, redraws and reposts itself after 1000 ms until stopCountDown
 * removes it.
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

        owner.remainMillis -= 1000;

        owner.updateCountDown(owner.remainMillis);

        owner.handler.postDelayed(this, 1000);
    }
}
