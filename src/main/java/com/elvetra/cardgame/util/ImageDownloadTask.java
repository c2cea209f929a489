package com.elvetra.cardgame.util;

import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.elvetra.cardgame.common.log.AppLog;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Downloads the image at the given url in the background; the result handed to onPostExecute is
 * the Bitmap, or null when there is no url or the download fails.
 */
public class ImageDownloadTask extends AsyncTask<String, Object, Object> {

	@Override
	protected Object doInBackground(String... urls) {
		// A missing or empty url gives null without a request.
		if (urls == null || urls.length == 0 || urls[0] == null || urls[0].length() == 0) {
			return null;
		}
		try {
			HttpURLConnection connection = HttpUtils.open(urls[0]);
			try {
				InputStream in = connection.getInputStream();
				try {
					// decodeStream gives null for data that is not an image, so null also covers
					// that.
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			AppLog.error("ImageDownloadTask", "cannot load " + urls[0], e);
			return null;
		}
	}
}
