/*
 * Checks the url's form and scheme before any network access, then makes one request with
 * 10-second connect and read timeouts. Each outcome maps to a code, and the connection is always
 * disconnected in finally. The call blocks for up to those timeouts.
 */
package com.netease.eplay;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * Checks, off the main thread, that a game's page can be opened. The codes are those OpenUrlTask
 * shows: 0 ok, 1 no network, 2 not a web address, 3 no connection, 4 timed out, 5 the server
 * answered with an error.
 */
public class UrlResolver {
	private static final int TIMEOUT_MS = 10000;

	public static int checkUrl(String url, Context context) {
		URL target;
		try {
			target = new URL(url);
		} catch (MalformedURLException e) {
			return 2;
		}
		String protocol = target.getProtocol();
		// Only http and https pass; an ftp url returns 2 without opening a connection.
		if (!"http".equals(protocol) && !"https".equals(protocol)) {
			return 2;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) target.openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setInstanceFollowRedirects(true);
			int status = connection.getResponseCode();
			// 2xx and 3xx count as reachable. A 3xx reaches this line only when a redirect was not
			// followed, such as one that switches between http and https.
			return status >= 200 && status < 400 ? 0 : 5;
		} catch (UnknownHostException e) {
			// A host that cannot be resolved is read as no network.
			return 1;
		} catch (SocketTimeoutException e) {
			return 4;
		} catch (IOException e) {
			// The two IOException subclasses are caught first, so only other I/O failures become
			// 3.
			return 3;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
