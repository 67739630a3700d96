package com.dalrotor.database;

import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the loaders' requests to the content server and returns the response body as text.
 */
public class ServiceHandler {

	/**
	 * Returns the body of the response to a GET of url, or null when the request fails or the
	 * server answers with anything but 200, so the caller falls back to its cached copy. Every
	 * caller passes 1 as method, a GET, the only kind made here.
	 */
	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);

			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e("ServiceHandler", "HTTP " + connection.getResponseCode() + " from " + url);
				return null;
			}

			Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
			StringBuilder body = new StringBuilder();
			char[] buffer = new char[8192];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				body.append(buffer, 0, count);
			}
			reader.close();
			return body.toString();
		} catch (IOException e) {
			Log.e("ServiceHandler", "Request failed: " + e.toString());
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
