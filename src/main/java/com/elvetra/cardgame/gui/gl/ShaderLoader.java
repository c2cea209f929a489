package com.elvetra.cardgame.gui.gl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads shader source from a raw resource.
 */
public class ShaderLoader {

	public static String readSource(Context context, int rawId) {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read shader resource " + rawId, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
