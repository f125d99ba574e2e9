// Stands in for the socket library's TCP connector: Apache MINA's NioSocketConnector.
package com.netease.eplay;

import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TcpConnector extends NetConnector {

	public TcpConnector() {
		super(new NioSocketConnector());
	}
}
