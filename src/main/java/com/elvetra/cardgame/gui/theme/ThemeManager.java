package com.elvetra.cardgame.gui.theme;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.protocol.server.ServerMessageParser;
import com.elvetra.cardgame.util.Prefs;

/**
 * The local player's identity token, and the first step after connecting to the multiplayer
 * server. It is created with the app, so the constructor touches nothing.
 */
public class ThemeManager {
    /** Games asked for at once, as the server games list pages them. */
    private static final int PAGE = 20;

    public String getToken() {
        return Prefs.getDeviceId();
    }

    /**
     * Whether the token belongs to another identified player.
     */
    public boolean isOtherPlayer(String token) {
        // Empty, "_" and "null" all mean no identified player. The own token is not another
        // player.
        if (token == null || token.length() == 0 || "_".equals(token) || "null".equals(token)) {
            return false;
        }
        return !token.equals(getToken());
    }

    /**
     * Just connected: asks the server for the first page of its games.
     */
    public void requestGames() {
        CardApp.log(ServerMessageParser.listGames(PAGE).serialize());
    }
}
