/*
 * Toggles the tilt controller between on and off on each tap, stores the choice in preferences and
 * redraws the button. Taps are ignored while the mode is still unknown, before the first usable
 * sensor reading sets it.
 */
package com.elvetra.cardgame.gui.panels;

import android.view.View;

import com.elvetra.cardgame.util.Prefs;

class SensorToggleListener implements View.OnClickListener {

    final TiltController tiltController;

    SensorToggleListener(TiltController tiltController) {
        this.tiltController = tiltController;
    }

    @Override
    public void onClick(View v) {
        if (tiltController.mode != SensorButtonState.UNKNOWN_SENSORS) {
            if (tiltController.mode == SensorButtonState.BUTTON_ON) {
                tiltController.mode = SensorButtonState.BUTTON_OFF;
            } else {
                tiltController.mode = SensorButtonState.BUTTON_ON;
            }

            Prefs.setSensorsEnabled(tiltController.isButtonOn());
            tiltController.updateButtonView();
        }
    }

}
