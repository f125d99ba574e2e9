/*
 * Supplies image bytes to the image loader for uris the base downloader does not handle, by asking
 * the resource server through one shared SyncClient. Each fetch opens a session to a cached server
 * address, sends a ResourceRequest and closes the session in finally. A runtime failure drops the
 * cached address and releases it in ServerAddressManager, so the next fetch picks a new one. The
 * static client and address are created lazily behind synchronized accessors, so concurrent loader
 * threads share them.
 */
package com.netease.eplay;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.apache.mina.core.session.IoSession;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;

/**
 * The image loader's downloader for server image ids (ImageUriUtil's id or id@_@w@_@h@_@fmt): asks
 * the resource server for the uri through SyncClient. Other uris (http, file, drawable...) are
 * loaded as the base downloader does.
 */
public class ResourceImageDownloader extends BaseImageDownloader {

	private static SyncClient client;
	private static InetSocketAddress address;

	public ResourceImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
		byte[] content = fetch(imageUri);
		// A null result (no response) and an empty one (the server has none) both become an
		// IOException, which the loader treats as a failed load.
		if (content == null || content.length == 0) {
			throw new IOException("No image for " + imageUri);
		}
		return new ByteArrayInputStream(content);
	}

	/** The resource's bytes (empty when the server has none). */
	static byte[] fetch(String uri) throws IOException {
		SyncClient syncClient = client();
		IoSession session = null;
		try {
			session = syncClient.connect(address());
			ResourceResponse response = syncClient.request(session, new ResourceRequest(uri));
			// With no response object this returns null rather than throwing.
			return response == null ? null : response.getContent();
		} catch (RuntimeException e) {
			// the connect failed: the next fetch asks for an address again
			forgetAddress();
			throw new IOException(e);
		} finally {
			if (session != null) {
				// close(true) closes the session at once, without waiting for pending writes.
				session.close(true);
			}
		}
	}

	private static synchronized SyncClient client() {
		if (client == null) {
			client = new SyncClient();
		}
		return client;
	}

	private static synchronized InetSocketAddress address() throws IOException {
		if (address == null) {
			try {
				address = ServerAddressManager.getInstance().nextResAddress();
			} catch (ServerAddressException e) {
				throw new IOException(e);
			}
		}
		return address;
	}

	private static synchronized void forgetAddress() {
		address = null;
		ServerAddressManager.getInstance().releaseRes();
	}
}
