package com.elvetra.tablanet;

import android.preference.PreferenceManager;

import org.acra.ACRA;

/**
 * The app as tests and the launcher run it: ACRA is switched off through its own preference before
 * it starts, and the multiplayer server and remote info point at this machine (system properties
 * tablanet.host / tablanet.port, default 127.0.0.1:4444).
 */
public class TestTablanetApp extends TablanetApp {
	@Override
	public void onCreate() {
		// commit() writes at once, before super.onCreate(), so ACRA finds itself disabled when it
		// starts.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(ACRA.PREF_DISABLE_ACRA, true).commit();
		super.onCreate();
	}

	@Override
	protected void setupEnvironment() {
		// Called first, so the values below replace whatever the app's own setup chose.
		super.setupEnvironment();
		this.eventBus.host = System.getProperty("tablanet.host", "127.0.0.1");
		this.eventBus.port = Integer.getInteger("tablanet.port", 4444);
		this.eventBus.baseUrl = System.getProperty("tablanet.infoUrl", "http://127.0.0.1:9/tablanetinfo/");
	}
}
