package com.elvetra.cardgame.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.StringResources;
import com.elvetra.cardgame.common.log.AppLog;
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
 * the single-player and the multiplayer server. Methods given a null activity do nothing.
 */
public class AppUtils {

    public static String getMarket() {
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

    /**
     * Opens a store page; without a store app the web page of the same package is opened.
     */
    public static void openMarket(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse(url);
            String pkg = uri.getQueryParameter("id");
            if (pkg == null) {
                pkg = uri.getQueryParameter("p");
            }
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (ActivityNotFoundException e2) {
                AppLog.error("AppUtils", "cannot open " + url, e2);
            }
        }
    }

    public static void openRatePage(Activity activity) {
        if (activity == null) {
            return;
        }
        openMarket(activity, getMarketUrl(activity.getPackageName()));
    }

    public static void shareApp(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(StringResources.app_name) + " "
                + getMarketUrl(activity.getPackageName()));
        try {
            activity.startActivity(Intent.createChooser(send, activity.getString(StringResources.share_it)));
        } catch (ActivityNotFoundException e) {
            AppLog.error("AppUtils", "cannot share", e);
        }
    }

    public static void openExternalLink(Activity activity, String url) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            AppLog.error("AppUtils", "cannot open " + url, e);
        }
    }

    /**
     * The drawable of that name, or null when there is none.
     */
    public static Drawable getDrawableByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            return null;
        }
        return context.getResources().getDrawable(id);
    }

    public static int getLayoutIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    /**
     * Puts value in place of every {key} of the template. Commas in the value become spaces, since
     * the text travels inside a comma-framed message.
     */
    public static String formatMessage(String template, String key, String value) {
        String v = (value == null) ? "" : value.replace(',', ' ');
        return template.replace("{" + key + "}", v);
    }

    /**
     * The cards the views show, in the order of the views.
     */
    public static List<Card> toCardList(Deck deck, List<SeatView> views) {
        List<Card> cards = new ArrayList<Card>();
        for (SeatView view : views) {
            cards.add(deck.getCard(view.code));
        }
        return cards;
    }

    public static void startMultiplayer() {
        CardApp app = CardApp.getInstance();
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
        CardApp.getInstance().preferences.setRole(RemoteLogger.LOCAL_ADDRESS);
        CreateGameMessage createGame = ServerMessageParser.newCreateGame();
        createGame.deviceId = Prefs.getDeviceId();
        CardApp.log(createGame.serialize());
    }
}
