package com.elvetra.cardgame.gui.util;

import android.content.Context;

import com.elvetra.cardgame.common.log.AppLog;
import com.elvetra.cardgame.util.HttpUtils;

import java.io.IOException;

/**
 * Reads raw resources as text.
 */
public class ResourceReader {

	/**
	 * The whole raw resource as UTF-8 text; "" when it cannot be read.
	 */
	public static String readRaw(Context context, int rawId) {
		// A read error is logged and gives "", so callers cannot tell a failed read from an empty
		// resource.
		try {
			return HttpUtils.readText(context.getResources().openRawResource(rawId));
		} catch (IOException e) {
			AppLog.error("ResourceReader", "Problem reading raw resource " + rawId, e);
		}
		return "";
	}
}
