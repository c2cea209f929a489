/*
 * Click handler that opens the event bus's external link through an ACTION_VIEW intent started
 * from the given activity. Any exception from parsing the link or starting the activity is logged
 * and swallowed, so a bad or unhandled link does not crash the click.
 */
package com.elvetra.cardgame.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.elvetra.cardgame.CardApp;
import com.elvetra.cardgame.common.log.AppLog;

class ExternalLinkListener implements View.OnClickListener {
	
	final HouseBanner owner;
	final Activity activity;
	
	ExternalLinkListener(HouseBanner owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(CardApp.getInstance().eventBus.externalLink));
			activity.startActivity(intent);
		} catch (Exception e) {
			AppLog.error("ExternalComponent", "Problem sending intent", e);
		}
	}
}
