package com.elvetra.cardgame.gui.panels;

/**
 * State of the tilt sensors button: no orientation reading yet, on, or off.
 */
public enum SensorButtonState {
    /**
     * Before any orientation reading, whether the device has tilt sensors is not known.
     */
    UNKNOWN_SENSORS,
    BUTTON_ON,
    BUTTON_OFF
}
