/*
 * Application subclass that holds app-wide services and state, reached through static getters that
 * read the single instance. onCreate assigns that instance first and then runs setupEnvironment
 * and setupServices. After that it reads the version name, starts a background user-info fetch and
 * finally initialises ACRA. The static helpers log, logEntry and logWithDuration route text and
 * timings through the services set up here. Every static getter dereferences getInstance(), so
 * each one needs onCreate to have run first.
 */
package com.elvetra.cardgame;

import android.app.Application;
import android.content.pm.PackageManager;

import com.elvetra.cardgame.ads.menu.MenuAdManager;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.core.EventLog;
import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.controller.Analytics;
import com.elvetra.cardgame.controller.BaseController;
import com.elvetra.cardgame.controller.RemoteLogger;
import com.elvetra.cardgame.gui.CardGuiActivity;
import com.elvetra.cardgame.gui.LabelProvider;
import com.elvetra.cardgame.gui.SpyCardsItem;
import com.elvetra.cardgame.gui.table.GuiController;
import com.elvetra.cardgame.gui.dialog.DialogManager;
import com.elvetra.cardgame.gui.panels.RateManager;
import com.elvetra.cardgame.gui.theme.ThemeManager;
import com.elvetra.cardgame.protocol.move.Move;
import com.elvetra.cardgame.leaderboard.Session;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.billing.AbstractInAppProducts;
import com.elvetra.cardgame.billing.AmazonInAppProducts;
import com.elvetra.cardgame.billing.GoogleInAppProducts;
import com.elvetra.cardgame.billing.NoOpPaymentStore;
import com.elvetra.cardgame.billing.NokiaPaymentStore;
import com.elvetra.cardgame.resources.ResourceCache;
import com.elvetra.cardgame.ui.GameData;
import com.elvetra.cardgame.support.FallbackLogger;
import com.elvetra.cardgame.server.Preferences;
import com.elvetra.cardgame.userinfo.EventBus;
import com.elvetra.cardgame.userinfo.UserInfoCache;
import com.elvetra.cardgame.userinfo.UserInfoFetchTask;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.acra.ACRA;

public class CardApp extends Application {
    /**
     * Set once in onCreate and read by every static helper; it stays null until then.
     */
    protected static CardApp instance;
    protected GuiController controller;
    protected LabelProvider labels;
    protected GameData gameData;
    protected ResourceCache resourceCache;
    protected UserInfoCache repository;
    protected Session session;
    private CardGuiActivity currentActivity;
    // placeholder key bytes
    public static byte[] keyBytes = new byte[128];
    /**
     * Holds this default until onCreate replaces it with the package's versionName.
     */
    public static String appVersion = "1.1.0";
    public EventBus eventBus = new EventBus();
    public FallbackLogger fallbackLog = new FallbackLogger();
    /**
     * Chooses where log() sends text; volatile lets a write on one thread be seen by log() calls
     * on other threads.
     */
    public volatile boolean singlePlayer = true;
    public boolean offlineMode = false;
    public BaseController gameController = null;
    public Preferences preferences = null;
    public Analytics analytics = null;
    public EventLog eventLog = new EventLog();
    public RemoteLogger remoteLogger = null;
    public MenuAdManager menuAds = null;
    public AbstractInAppProducts socialService = null;
    public SpyCardsItem spyCards = null;
    public DialogManager dialogs = new DialogManager();
    public RateManager rateManager = new RateManager();
    public ThemeManager themes = new ThemeManager();
    public boolean guiInitialized = false;

    public static CardApp getInstance() {
        return instance;
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Assigned before any setup runs, so code started from setupEnvironment or setupServices
        // can already reach the static getters.
        instance = this;
        setupEnvironment();
        setupServices();
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package info cannot be found, appVersion still gets a non-null value rather
            // than keeping the default.
            appVersion = "zzzzz";
        }
        // The remote info is fetched in the background; offline the defaults stay.
        new UserInfoFetchTask().execute(eventBus);
        // ACRA is initialised last, after the services and the fetch task have been created.
        ACRA.init(this);
    }

    /**
     * Empty hook that runs before setupServices; a subclass can override it to prepare state that
     * the services need.
     */
    protected void setupEnvironment() {
    }

    protected void setupServices() {
        // Clock and AppLog receive their loggers before any other service is created.
        Clock.setLogger(new ConsoleLogger());
        AppLog.setLogger(new ErrorLogger());
        this.remoteLogger = new RemoteLogger();
        this.menuAds = new MenuAdManager();
        // Stores are tried in order and the first match wins. The Google branch needs both the
        // Google store and a Play Services check result of 0, which means success. If the Play
        // Services check fails, a Google build falls through to the Amazon and Nokia tests. The
        // last branch ensures socialService is never null after this method.
        if (AppUtils.isGoogleStore() && GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0) {
            this.socialService = new GoogleInAppProducts();
        } else if (AppUtils.isAmazonMarket()) {
            this.socialService = new AmazonInAppProducts();
        } else if (AppUtils.isNokiaStore()) {
            this.socialService = new NokiaPaymentStore();
        } else {
            this.socialService = new NoOpPaymentStore();
        }
        this.spyCards = new SpyCardsItem();
    }

    @Override // android.app.Application
    public void onTerminate() {
        super.onTerminate();
        // Stops the controller's worker first, then shuts down analytics, the remote logger, the
        // fallback log and the preferences, in that order.
        this.controller.worker.stop();
        analytics.shutdown();
        remoteLogger.shutdown();
        fallbackLog.disconnect();
        preferences.shutdown();
    }

    /**
     * Routes each line by mode: when singlePlayer is true, the text goes to remoteLogger;
     * otherwise it goes to fallbackLog.
     */
    public static void log(String text) {
        if (getInstance().singlePlayer) {
            getInstance().remoteLogger.send(text);
        } else {
            getInstance().fallbackLog.log(text);
        }
    }

    public static void logEntry(Move move) {
        // Fills in a missing user name (the game the move is for) from the table state before
        // serializing; this changes the move in place.
        if (move.userName == null) {
            move.userName = getController().getTableState().gameName;
        }
        log(move.serialize());
    }

    public static void logWithDuration(String key, long millis) {
        // A positive duration is recorded as a timing. For example, ("deal", 250) calls
        // trackTiming("deal", 250), while 0 or a negative value calls track("deal") with no
        // duration.
        if (millis > 0) {
            getInstance().analytics.trackTiming(key, millis);
        } else {
            getInstance().analytics.track(key);
        }
    }

    public static GameData getGameData() {
        return getInstance().gameData;
    }

    public static GuiController getController() {
        return getInstance().controller;
    }

    public static LabelProvider getLabels() {
        return getInstance().labels;
    }

    /**
     * currentActivity is private, so this setter is its only writer; getCurrentActivity returns
     * whatever was last stored, which may be null.
     */
    public static void setCurrentActivity(CardGuiActivity a) {
        getInstance().currentActivity = a;
    }

    public static CardGuiActivity getCurrentActivity() {
        return getInstance().currentActivity;
    }

    public static ResourceCache getResourceCache() {
        return getInstance().resourceCache;
    }

    public static UserInfoCache getRepository() {
        return getInstance().repository;
    }

    public static Session getSession() {
        return getInstance().session;
    }
}
