package com.elvetra.cardgame.userinfo;

import com.elvetra.cardgame.model.StatsStore;

import org.json.JSONObject;

/**
 * The app's configuration: defaults set by the app, overwritten by the remote info when it is
 * fetched.
 */
public class EventBus {
	public String appName;
	public Class<? extends StatsStore> statsClass;
	/** The multiplayer server. */
	public String host;
	public int port;
	/** Where the remote info is fetched from. */
	public String baseUrl;
	public boolean loaded = false;
	public String adSource = "marketBased";
	public double houseAdChance = 0;
	public String houseAdUrl = null;
	public double rateChance = 0.1;
	public String externalLink = null;

	/**
	 * Takes every known key present in the remote info, then marks the info loaded.
	 */
	public void applyJson(JSONObject json) {
		// A key that is absent keeps the app's default. The current value is also the fallback for
		// a value that cannot be read as the wanted type.
		if (json.has("adSource")) {
			adSource = json.optString("adSource", adSource);
		}
		if (json.has("houseAdChance")) {
			houseAdChance = json.optDouble("houseAdChance", houseAdChance);
		}
		if (json.has("houseAdUrl")) {
			houseAdUrl = json.optString("houseAdUrl", houseAdUrl);
		}
		if (json.has("rateChance")) {
			rateChance = json.optDouble("rateChance", rateChance);
		}
		if (json.has("externalLink")) {
			externalLink = json.optString("externalLink", externalLink);
		}
		if (json.has("host")) {
			host = json.optString("host", host);
		}
		if (json.has("port")) {
			port = json.optInt("port", port);
		}
		// Set even when the JSON holds none of the known keys.
		loaded = true;
	}
}
