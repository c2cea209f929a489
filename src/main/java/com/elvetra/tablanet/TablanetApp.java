/*
 * Sets up the Tablanet app on top of CardApp. setupServices builds the game manager, table scene,
 * game controller, analytics, stored rating, caches and achievement session. setupEnvironment
 * configures the event bus. The static accessors cast the shared CardApp fields to Tablanet types,
 * so they are only meaningful after setupServices has assigned them. ACRA crash reports are sent
 * as JSON using PUT.
 */
package com.elvetra.tablanet;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.controller.Analytics;
import com.elvetra.cardgame.userinfo.UserInfoCache;
import com.elvetra.cardgame.engine.GameEngine;
import com.elvetra.cardgame.leaderboard.Session;
import com.elvetra.cardgame.model.StatName;
import com.elvetra.cardgame.model.StatsManager;
import com.elvetra.cardgame.model.StatsStore;
import com.elvetra.cardgame.ui.GameData;
import com.elvetra.tablanet.achievements.ClearanceAchievement;
import com.elvetra.tablanet.achievements.HandAchievement;
import com.elvetra.tablanet.cache.ResourceCache;
import com.elvetra.tablanet.controller.GameController;
import com.elvetra.tablanet.game.ServerGameManager;
import com.elvetra.tablanet.gui.PlayerModeLabels;
import com.elvetra.tablanet.gui.TableScene;
import com.elvetra.tablanet.model.StatsUpdater;
import com.elvetra.tablanet.moves.TablanetMoveFactory;

import java.util.ArrayList;

import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(
    formKey = "",
    formUriBasicAuthPassword = "YOUR_ACRA_PASSWORD",
    formUriBasicAuthLogin = "YOUR_ACRA_LOGIN",
    httpMethod = HttpSender.Method.PUT,
    reportType = HttpSender.Type.JSON,
    formUri = "http://server.example:82/acra-tablanet/_design/acra-storage/_update/report")
public class TablanetApp extends CardApp {
	/**
	 * Throws ClassCastException if the running instance is a different CardApp subclass.
	 */
	public static synchronized TablanetApp getApp()
	{
		return (TablanetApp) instance;
	}
	
	/**
	 * Returns null until setupServices assigns controller.
	 */
	public static TableScene getTableGui()
	{
		return ((TableScene) getApp().controller);
	}
	
	public static ResourceCache getEffects()
	{
		return ((ResourceCache) getApp().resourceCache);
	}
	
	public static Session<ClearanceAchievement, HandAchievement> getRegistry()
	{
		return (getApp().session);
	}
	
	@Override
	protected void setupServices()
	{
		// The base setup runs first, so the assignments below replace any of the same fields it
		// set.
		super.setupServices();
		
		this.preferences = new ServerGameManager(new GameEngine(),
	    	true,
	        new ArrayList<String>());
		
	    // controller must hold the TableScene before GameController is built, because the
	    // controller receives it through getTableGui.
	    this.controller = new TableScene();
	    gameController = new GameController(getTableGui());
	    
	    this.analytics = new Analytics(this.gameController);
	    // Analytics is both constructed with and attached to the same game controller.
	    this.analytics.attach(this.gameController);
	    
	    this.gameData = new GameData();
	    
	    // Unreadable or missing stored stats fall back to defaults. getStat also falls back to the
	    // stat's default when the value is absent.
	    StatsStore stats = StatsManager.loadStats(this, StatsStore.class, keyBytes);
	    this.controller.getTableState().multiplayerRating = stats.getStat(StatName.RATING_MULTIPLAYER);
	    
	    this.labels = new PlayerModeLabels();
	    this.resourceCache = new ResourceCache();
	    this.repository = new UserInfoCache();
	    
	    // The type arguments fix which two achievement types getRegistry exposes.
	    this.session = new Session<ClearanceAchievement, HandAchievement>();
	    session.add(new ClearanceAchievement());
	    session.add(new HandAchievement());
	}
	
	@Override
	protected void setupEnvironment()
	{
		// The returned factory is discarded; the call is made only for its effect.
		TablanetMoveFactory.getInstance();
		this.eventBus.appName = "tablanet";
		this.eventBus.statsClass = StatsUpdater.class;
		this.eventBus.host = "server.example";
		this.eventBus.port = 4444;
		this.eventBus.baseUrl = "http://game-info.example/tablanetinfo/";		
	}
}
