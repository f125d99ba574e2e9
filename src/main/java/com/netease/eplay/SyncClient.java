/*
 * Blocking request/response client with its own MINA connector, using the resource codec and a
 * handler that only logs. Callers first call connect() to get a session. They then pass it to
 * request() with a ResourceRequest, which writes the request and waits through session.read() for
 * the next decoded ResourceResponse, up to the request's own timeout. Sessions belong to the
 * caller; close() only disposes the connector.
 */
package com.netease.eplay;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.ReadFuture;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

public class SyncClient {

	private static final int RESPONSE_TIMEOUT_MS = 10000;

	private static final int HEARTBEAT_SECONDS = 60;

	private static final int BUFFER_SIZE = 10240;

	private NioSocketConnector		connector;

	public SyncClient() {
		connector = new NioSocketConnector();

		connector.getSessionConfig().setReceiveBufferSize(BUFFER_SIZE);
		connector.getSessionConfig().setSendBufferSize(BUFFER_SIZE);
		// Enables session.read(), which request depends on to receive the reply.
		connector.getSessionConfig().setUseReadOperation(true);

		connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new ResponseCodecFactory()));
		connector.setHandler(new LoggingMessageListener());

		// Sessions report idle after 60 seconds without traffic; LoggingMessageListener ignores
		// that event.
		connector.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, HEARTBEAT_SECONDS);
		connector.setConnectTimeoutMillis(RESPONSE_TIMEOUT_MS);
	}

	public ResourceResponse request(IoSession session, Object queryMessage) throws IOException {
		ResourceResponse packet;
		// Bad arguments raise IllegalArgumentException, while a timeout raises IOException, so
		// callers can tell the two apart.
		if (queryMessage == null || session == null || !session.isConnected()) {
			throw new IllegalArgumentException();
		}
		session.write(queryMessage);
		ReadFuture blocker = session.read();
		// The wait uses each request's own timeout, not RESPONSE_TIMEOUT_MS.
		boolean success = blocker.awaitUninterruptibly(((ResourceRequest) queryMessage).getTimeoutMillis(), TimeUnit.MILLISECONDS);
		if (!success) {
			// The request has already been written when the timeout is reported.
			throw new IOException();
		}
		packet = (ResourceResponse) blocker.getMessage();
		return packet;
	}

	public IoSession connect(InetSocketAddress socketAddress) {
		IoSession session;
		if (connector == null) {
			session = null;
		}
		else {
			ConnectFuture future = connector.connect(socketAddress);
			future.awaitUninterruptibly();
			// MINA's getSession throws when the connect attempt failed, so a failure reaches the
			// caller as an exception rather than a null.
			session = future.getSession();
		}
		return session;
	}

	public void close() {
		if (connector != null)
			connector.dispose();
	}
}
