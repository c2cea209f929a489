/*
 * Runs on the UI thread for each message that MessagePanel receives. Only local messages named
 * TextMessage are parsed and shown; everything else is dropped. The cast relies on the factory
 * returning a TextMessage for that name.
 */
package com.elvetra.cardgame.gui;

import com.elvetra.cardgame.protocol.local.LocalMessage;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.local.TextMessage;

class MessageDispatchTask implements Runnable {
	final MessagePanel owner;
	final String message;
	
	
	MessageDispatchTask(MessagePanel owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		if (LocalMessage.isLocalMessage(message)) {
			LocalMessage localMessage = LocalMessageFactory.parseMessage(message);
			if ("TextMessage".equals(localMessage.messageName)) {
				owner.showTextMessage((TextMessage) localMessage);
			}
		}			
	}
}
