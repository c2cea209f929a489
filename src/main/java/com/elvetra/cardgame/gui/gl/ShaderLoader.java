/*
 * Reads a raw resource as shader source text through HttpUtils.readText.
 */
package com.elvetra.cardgame.gui.gl;

import android.content.Context;

import com.elvetra.cardgame.util.HttpUtils;

import java.io.IOException;

/**
 * Reads shader source from a raw resource.
 */
public class ShaderLoader {

	public static String readSource(Context context, int rawId) {
		try {
			return HttpUtils.readText(context.getResources().openRawResource(rawId));
		} catch (IOException e) {
			// The unchecked exception carries the resource id, so callers need no IOException
			// handling.
			throw new RuntimeException("Cannot read shader resource " + rawId, e);
		}
	}
}
