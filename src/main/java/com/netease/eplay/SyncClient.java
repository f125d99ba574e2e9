package com.netease.eplay;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

/**
 * Blocking request-response client for named resources, framed by ResponseCodecFactory. The caller
 * owns the session it gets from connect.
 */
public class SyncClient {

	private static final int RESPONSE_TIMEOUT_MS = 10000;

	private static final int HEARTBEAT_SECONDS = 60;

	private static final int BUFFER_SIZE = 10240;

	private NetConnector		connector;

	public SyncClient() {
		connector = new TcpConnector();

		connector.getConfig().setReceiveBufferSize(BUFFER_SIZE);
		connector.getConfig().setSendBufferSize(BUFFER_SIZE);
		connector.getConfig().setUseReadOperation(true);

		connector.getFilterChain().addLast("codec", new CodecFilter(new ResponseCodecFactory()));
		connector.setHandler(new LoggingMessageListener());

		connector.getConfig().setIdleTime(IdleState.BOTH, HEARTBEAT_SECONDS);
		connector.setConnectTimeoutMillis(RESPONSE_TIMEOUT_MS);
	}

	public ResourceResponse request(NetSession session, Object queryMessage) throws IOException {
		ResourceResponse packet;
		// A null argument or an unconnected session throws IllegalArgumentException before
		// anything is written.
		if (queryMessage == null || session == null || !session.isConnected()) {
			throw new IllegalArgumentException();
		}
		session.write(queryMessage);
		PendingRead blocker = session.read();
		// The timeout comes from each request, and the message must be a ResourceRequest. When the
		// timeout runs out, IOException is thrown.
		boolean success = blocker.await(((ResourceRequest) queryMessage).getTimeoutMillis(), TimeUnit.MILLISECONDS);
		if (!success) {
			throw new IOException();
		}
		packet = (ResourceResponse) blocker.getMessage();
		return packet;
	}

	/**
	 * Blocks until the attempt ends, bounded by the 10 s connect timeout.
	 */
	public NetSession connect(InetSocketAddress socketAddress) {
		NetSession session;
		if (connector == null) {
			session = null;
		}
		else {
			PendingConnection future = connector.connect(socketAddress);
			future.waitForConnection();
			session = future.getSession();
		}
		return session;
	}

	public void close() {
		if (connector != null)
			connector.dispose();
	}
}
