/*
 * Reads and writes the app's settings in one private shared-preferences file, which each call
 * opens again through prefs(). Strings go through load and save, and named accessors such as
 * readStats and the user token and name wrap those two. Other types use the typed getters and
 * putters directly. Writes use apply, so later reads see them at once and they reach disk in the
 * background; only getDeviceId uses commit.
 */
package com.elvetra.cardgame.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;

import java.util.Map;
import java.util.UUID;

/**
 * The app's stored settings and data, kept in the "cardgame" shared preferences.
 */
public class Prefs {
	private static final String FILE = "cardgame";

	private static SharedPreferences prefs() {
		return CardApp.getInstance().getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	private static String defaultUserName() {
		return CardApp.getInstance().getString(StringResources.player);
	}

	public static String readStats() {
		return load("stats");
	}

	public static void writeStats(String value) {
		// save takes the value first and the key second, the reverse of putString.
		save(value, "stats");
	}

	public static String load(String key) {
		return prefs().getString(key, null);
	}

	public static void save(String value, String key) {
		prefs().edit().putString(key, value).apply();
	}

	/**
	 * Stores each entry under its own key.
	 */
	public static void save(Map<String, String> values) {
		SharedPreferences.Editor editor = prefs().edit();
		for (Map.Entry<String, String> e : values.entrySet()) {
			editor.putString(e.getKey(), e.getValue());
		}
		editor.apply();
	}

	public static String getUserToken() {
		// With no token stored, the default player name is returned as the token, the same default
		// that getUserName returns.
		return prefs().getString("user_token", defaultUserName());
	}

	public static void setUserToken(String token) {
		save(token, "user_token");
	}

	public static String getUserName() {
		return prefs().getString("user_name", defaultUserName());
	}

	public static void setUserName(String name) {
		save(name, "user_name");
	}

	public static float getCoins() {
		return prefs().getFloat("coins", 0f);
	}

	public static void setCoins(float coins) {
		prefs().edit().putFloat("coins", coins).apply();
	}

	/**
	 * The stored single-player rating when one was ever stored, else the given value.
	 */
	public static float toRating(float value) {
		SharedPreferences p = prefs();
		// Reads the same "coins" entry as getCoins; contains is checked first so that a missing
		// key returns value itself rather than getCoins's 0.
		if (p.contains("coins")) {
			return p.getFloat("coins", value);
		}
		return value;
	}

	public static boolean isSensorsEnabled() {
		return prefs().getBoolean("sensors", false);
	}

	public static void setSensorsEnabled(boolean enabled) {
		prefs().edit().putBoolean("sensors", enabled).apply();
	}

	public static int getInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static int getRateClickCount() {
		return getInt("rate_clicks", 0);
	}

	public static void setRateClickCount(int count) {
		prefs().edit().putInt("rate_clicks", count).apply();
	}

	/**
	 * This device's id, made and stored on the first call.
	 */
	public static synchronized String getDeviceId() {
		// synchronized keeps two threads from both finding no id and storing two different ones;
		// commit writes the new id before it is returned.
		String id = load("device_id");
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs().edit().putString("device_id", id).commit();
		}
		return id;
	}

	/**
	 * The stored camera zoom; 1 when none is stored.
	 */
	public static float getViewport() {
		return prefs().getFloat("viewport", 1f);
	}
}
