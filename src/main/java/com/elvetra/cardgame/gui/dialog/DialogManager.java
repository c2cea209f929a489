package com.elvetra.cardgame.gui.dialog;

/**
 * Holder of the app's dialogs; the app keeps one, no dialog is routed through it yet.
 */
public class DialogManager {
}
