// Stands in for the socket library's service type: a thin wrapper of Apache MINA's IoService.
package com.netease.eplay;

import org.apache.mina.core.service.IoService;

public class NetService {

	final IoService service;

	NetService(IoService service) {
		this.service = service;
	}
}
