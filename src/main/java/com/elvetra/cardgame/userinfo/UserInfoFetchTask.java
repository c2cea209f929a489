/*
 * Downloads user info in the background and hands the filled EventBus to an optional listener on
 * the UI thread.
 */
package com.elvetra.cardgame.userinfo;

import android.os.AsyncTask;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.util.AppUtils;
import com.elvetra.cardgame.util.HttpUtils;

import org.json.JSONObject;

public class UserInfoFetchTask extends AsyncTask<Object, Object, Object>
{
	private FetchListener listener;
	
	@Override
	protected Object doInBackground(Object... params) {
		return fetch(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyListener((EventBus)result);
	}

	protected EventBus fetch(Object... params) {
		// params[0] must be the EventBus to fill, and params[1], if present, is the listener.
		EventBus event = (EventBus)params[0];
		if (params.length > 1) {
			listener = (FetchListener) params[1];
		}

		try {
			// An event that is already loaded is returned without a download. Any failure leaves
			// the event as it was.
			if (event.loaded == false) {
				// try to download the url
				String response = HttpUtils.download(buildRequestUrl());

				JSONObject json = new JSONObject(response);
				event.applyJson(json);
				CardApp.getInstance().menuAds.loadAds(json);
			}
		} catch (Exception e) {
		}

		return event;
	}
	
	protected void notifyListener(EventBus result) {
		if (listener != null) {
			listener.onFetched(result);
		}
	}	

	/**
	 * The query carries the app version, the screen's densityDpi and the market.
	 */
	public static String buildRequestUrl() {
		return CardApp.getInstance().eventBus.baseUrl + "?version=" + CardApp.appVersion + "&dpi=" + CardApp.getInstance().getResources().getDisplayMetrics().densityDpi + "&market=" + AppUtils.getMarket();
	}


}
