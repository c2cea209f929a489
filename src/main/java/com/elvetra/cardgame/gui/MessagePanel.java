/*
 * Shows incoming local text messages as a short stack of views in the messages holder. Messages
 * can arrive on any thread through onCommReceived and are posted to the UI thread. There
 * showTextMessage inflates a view and queues an entry. Views are added and removed in queue order,
 * so the head is always the oldest message on screen.
 */
package com.elvetra.cardgame.gui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.cardgame.R;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.core.CommReceiver;
import com.elvetra.cardgame.protocol.local.TextMessage;

import java.util.LinkedList;
import java.util.Queue;

public class MessagePanel implements CommReceiver {
	private Activity activity;
	private ViewGroup messagesHolder;
	private Queue<MessageEntry> messageQueue = new LinkedList<>();
	
	public MessagePanel(Activity activity) {
		this.activity = activity;
		messagesHolder = (ViewGroup) activity.findViewById(R.id.messages_holder);
		messagesHolder.removeAllViews();
	}

	@Override
	public void onCommReceived(String message) {
		activity.runOnUiThread(new MessageDispatchTask(this, message));
	}

	/**
	 * Keeps at most two messages: while two are shown, the oldest is removed before the third is
	 * added. Private text names a string resource, and if the sender has no drawable the icon is
	 * simply left off.
	 */
	void showTextMessage(TextMessage message) {
		if (messageQueue.size() >= 2) {
			removeOldestMessage();
		}
		TextView view = (TextView) LayoutInflater.from(activity).inflate(
				R.layout.message, messagesHolder, false);
		messagesHolder.addView(view);
		if (message.isPrivate) {
			view.setText(activity.getString(activity.getResources().getIdentifier(
					message.text, "string", 
					activity.getPackageName())));
		} else {
			view.setText(message.text);
		}
		try {
			view.setCompoundDrawablesWithIntrinsicBounds(
					activity.getResources().getDrawable(activity.getResources().getIdentifier(
							message.sender, "drawable", activity.getPackageName())),
					null, null, null);
		} catch (Throwable t) {
			// message is shown without an icon
		}
		MessageEntry entry = new MessageEntry(this);
		entry.view = view;
		entry.timestamp = Clock.now();
		messageQueue.offer(entry);
	}

	/**
	 * Removes at most one message per call, and only after it is older than 3500 ms: a message
	 * shown at 10000 goes on the first call after 13500. Must run on the UI thread because it
	 * removes views.
	 */
	public void expireOldMessages() { 
		if (messageQueue.isEmpty()) {
			return;
		}
		if (messageQueue.peek().timestamp + 3500L < Clock.now()) {
			removeOldestMessage();
		}
	}
	
	private void removeOldestMessage() {
		if (messageQueue.isEmpty()) {
			return;
		}
		MessageEntry entry = messageQueue.poll();
		messagesHolder.removeView(entry.view);
	}
}
