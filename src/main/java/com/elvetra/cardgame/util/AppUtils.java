package com.elvetra.cardgame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.controller.RemoteLogger;
import com.elvetra.cardgame.gui.table.SeatView;
import com.elvetra.cardgame.model.Card;
import com.elvetra.cardgame.model.Deck;
import com.elvetra.cardgame.protocol.server.CreateGameMessage;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Market checks and links, resource lookups by name, message formatting, and switching between
 * the single-player and the multiplayer server.
 */
public class AppUtils {

	public static String getMarket() {
		// The is*Store checks compare this resource string with exact lowercase names.
		return CardApp.getInstance().getString(StringResources.market);
	}

	public static boolean isGoogleStore() {
		return "google".equals(getMarket());
	}

	public static boolean isNokiaStore() {
		return "nokia".equals(getMarket());
	}

	public static boolean isAmazonMarket() {
		return "amazon".equals(getMarket());
	}

	public static boolean isOperaMarket() {
		return "opera".equals(getMarket());
	}

	public static String getMarketUrl(String packageName) {
		if (isAmazonMarket()) {
			return "amzn://apps/android?p=" + packageName;
		}
		return "market://details?id=" + packageName;
	}

	public static void openMarket(Activity activity, String url) {
		// With no app for the url, startActivity's ActivityNotFoundException reaches the caller.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openRatePage(Activity activity) {
		openMarket(activity, getMarketUrl(activity.getPackageName()));
	}

	public static void shareApp(Activity activity) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, activity.getString(StringResources.app_name) + " "
				+ getMarketUrl(activity.getPackageName()));
		activity.startActivity(Intent.createChooser(send, activity.getString(StringResources.share_it)));
	}

	public static void openExternalLink(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * The drawable of that name, or null when there is none.
	 */
	public static Drawable getDrawableByName(Context context, String name) {
		int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		// getIdentifier returns 0 for an unknown name.
		if (id == 0) {
			return null;
		}
		return context.getResources().getDrawable(id);
	}

	public static int getLayoutIdByName(Context context, String name) {
		// 0 when there is no layout of that name.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	/**
	 * Puts value in place of every {key} of the template. Commas in the value become spaces, since
	 * the text travels inside a comma-framed message.
	 */
	public static String formatMessage(String template, String key, String value) {
		// A null value removes the key. Example: ("Hi {n}", "n", "A,B") gives "Hi A B".
		return template.replace("{" + key + "}", (value == null) ? "" : value.replace(',', ' '));
	}

	/**
	 * The cards the views show, in the order of the views.
	 */
	public static List<Card> toCardList(Deck deck, List<SeatView> views) {
		List<Card> cards = new ArrayList<Card>();
		for (SeatView view : views) {
			// One card per view, in the views' order.
			cards.add(deck.getCard(view.code));
		}
		return cards;
	}

	public static void startMultiplayer() {
		CardApp app = CardApp.getInstance();
		// Uses the configured host and port, which are the remote values once the info has been
		// applied.
		app.fallbackLog.connect(app.eventBus.host, app.eventBus.port);
	}

	public static void startSingleplayer() {
		CardApp.getInstance().fallbackLog.disconnect();
	}

	/**
	 * Registers again with the in-process server, as the first table surface does, so the local
	 * game is rebuilt after leaving the multiplayer server.
	 */
	public static void onDisconnected() {
		// The role is set before the create-game message goes out.
		CardApp.getInstance().preferences.setRole(RemoteLogger.LOCAL_ADDRESS);
		CreateGameMessage createGame = ServerMessageParser.newCreateGame();
		createGame.deviceId = Prefs.getDeviceId();
		CardApp.log(createGame.serialize());
	}
}
