/*
 * One shown message: its view and the Clock time used to expire it.
 */
package com.elvetra.cardgame.gui;

import android.widget.TextView;

class MessageEntry {
	final MessagePanel owner;
	MessageEntry(MessagePanel owner) {
		this.owner = owner;
	}
	public TextView view;
	public long timestamp;
}
