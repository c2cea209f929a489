/*
 * Runs on the UI thread once a matching subscription product loads. It makes the cooldown layout
 * clickable to buy the bonus and shows the bonus price in the bonus text.
 */
package com.elvetra.cardgame.gui.panels;

import com.elvetra.cardgame.billing.ProductDetails;

class BonusRunnable implements Runnable {
    final TimedPlayerView view;
    final ProductDetails details;

    BonusRunnable(TimedPlayerView view, ProductDetails details) {
        this.view = view;
        this.details = details;
    }

    @Override
    public void run() {
        //Add bonus claim
        view.cooldownLayout.setOnClickListener(new BonusClickListener(this));

        //Display bonus and price
        view.bonusText.setText("x 5 =" + details.price);
    }
}
