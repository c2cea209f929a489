package com.elvetra.cardgame.gui.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.elvetra.cardgame.common.log.AppLog;

import java.util.Map;

/**
 * Turns drawables into GL textures.
 */
public class TextureLoader {

	/**
	 * Replaces each value of the map, a drawable id, by the GL texture made from it. A drawable that
	 * cannot be decoded gets a one-pixel texture of a colour taken from its key, so every key stays
	 * bound to a texture.
	 */
	public static void loadTextures(Context context, Map<String, Integer> ids) {
		// Setting values while iterating entrySet is allowed; only adding or removing keys would
		// break the loop.
		for (Map.Entry<String, Integer> entry : ids.entrySet()) {
			Bitmap bitmap = null;
			int resId = entry.getValue();
			// Id 0 means no drawable and takes the fallback texture at once.
			if (resId != 0) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inScaled off keeps the stored pixel size instead of scaling to the screen
				// density.
				options.inScaled = false;
				bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
			}
			if (bitmap == null) {
				AppLog.warn("TextureLoader", "No image for texture " + entry.getKey());
				bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				// String.hashCode is fixed for a given key, so a missing texture gets the same
				// colour on every run.
				int hash = entry.getKey().hashCode();
				bitmap.setPixel(0, 0, Color.rgb((hash >> 16) & 0xff, (hash >> 8) & 0xff, hash & 0xff));
			}
			entry.setValue(load(bitmap));
		}
	}

	/**
	 * Needs a current GL context, so it runs on the GL thread.
	 */
	private static int load(Bitmap bitmap) {
		int[] handle = new int[1];
		GLES20.glGenTextures(1, handle, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Recycled once uploaded; callers must not use the bitmap again.
		bitmap.recycle();
		return handle[0];
	}
}
