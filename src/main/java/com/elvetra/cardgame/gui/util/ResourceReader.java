package com.elvetra.cardgame.gui.util;

import android.content.Context;
import android.content.res.Resources;

import com.elvetra.cardgame.common.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads raw resources as text.
 */
public class ResourceReader {

	/**
	 * The whole raw resource as UTF-8 text; "" when it cannot be read.
	 */
	public static String readRaw(Context context, int rawId) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Resources.NotFoundException e) {
			AppLog.error("ResourceReader", "No raw resource " + rawId, e);
		} catch (IOException e) {
			AppLog.error("ResourceReader", "Problem reading raw resource " + rawId, e);
		}
		return "";
	}
}
