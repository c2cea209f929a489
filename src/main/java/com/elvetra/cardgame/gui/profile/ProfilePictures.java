package com.elvetra.cardgame.gui.profile;

import android.graphics.BitmapFactory;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.DrawableIds;
import com.elvetra.cardgame.core.EventLog;
import com.facebook.widget.ProfilePictureView;

/**
 * Puts a table player's picture in a profile picture view.
 */
public class ProfilePictures {

	/**
	 * No Facebook id is known for table players, so the default picture shows: the computer
	 * icon for a player without an identity token (a bot), else the default face. A seat record
	 * carries no token, so the joined user of the same name is asked.
	 */
	public static void showPlayer(ProfilePictureView view, EventLog player) {
		String token = player.token;
		if (isEmpty(token)) {
			// The last joined user with a matching name wins. With no match the token stays empty
			// and the player shows as a computer.
			for (EventLog joined : CardApp.getController().getTableState().players) {
				if (joined.username != null && joined.username.equals(player.name)) {
					token = joined.token;
				}
			}
		}
		boolean computer = isEmpty(token);
		// Cleared on every call, so only the default picture set below shows.
		view.setProfileId(null);
		view.setDefaultProfilePicture(BitmapFactory.decodeResource(CardApp.getInstance().getResources(),
				computer ? DrawableIds.computer_icon : DrawableIds.facebook_default_image));
	}

	private static boolean isEmpty(String token) {
		// "_" and "null" count as no token, like null and the empty string.
		return token == null || token.length() == 0 || "_".equals(token) || "null".equals(token);
	}
}
