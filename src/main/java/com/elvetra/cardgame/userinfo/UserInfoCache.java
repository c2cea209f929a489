/*
 * Holds the user token, name and coins in memory, loaded from Prefs. The setters mark the cache
 * dirty only when a value changes, and saveIfDue writes it back at most about once per second.
 */
package com.elvetra.cardgame.userinfo;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.Clock;
import com.elvetra.cardgame.util.Prefs;
import com.elvetra.cardgame.protocol.local.LocalMessageFactory;
import com.elvetra.cardgame.protocol.move.MoveFactory;

public class UserInfoCache {
	
	private static final long SAVE_INTERVAL = 1000;
	private long lastSaveTime = Clock.now();
	
	private boolean dirty;
	
	private float coins;
	private String userName;
	private String userToken;
	
	public UserInfoCache() {
		loadFromPrefs();
	}
	
	public void loadFromPrefs() {
		userToken = Prefs.getUserToken();
		userName = Prefs.getUserName();
		coins = Prefs.getCoins();
	}
	
	public void saveIfDue() {
		// Example: with lastSaveTime 0, a call at 1000 does nothing and a call at 1001 saves. The
		// timer restarts even when nothing is dirty.
		if (Clock.now() > lastSaveTime + SAVE_INTERVAL) {
			lastSaveTime = Clock.now();
			
			if (dirty) {
				save();					
				dirty = false;
			}
		}				
	}
	
	protected void save() {
		Prefs.setUserToken(userToken);
		Prefs.setUserName(userName);
		Prefs.setCoins(coins);
		
		// Each save announces user_info_loaded. In single player it also sends a ModifyGame with
		// the coins.
		CardApp.logWithDuration(LocalMessageFactory.createNotification("user_info_loaded", "").serialize(), 0);

		if (CardApp.getInstance().singlePlayer) {
			CardApp.logEntry(MoveFactory.createModifyGame("0", coins));
		}
	}
	
	public float getCoins() {
		return coins;
	}
	
	public void setCoins(float coins) {
		if (this.coins != coins) {
			this.coins = coins;
			dirty = true;
		}		
	}
	
	public void setUserName(String userName) {
		if (this.userName.equals(userName) == false) {
			this.userName = userName;
			dirty = true;
		}		
	}	

	public void setUserToken(String userToken) {
		// A null token is ignored.
		if ((userToken != null) && (this.userToken.equals(userToken) == false)) {
			this.userToken = userToken;
			dirty = true;
		}		
	}
}
