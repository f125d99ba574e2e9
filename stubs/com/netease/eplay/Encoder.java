// Stands in for the socket library's encoder type: Apache MINA's ProtocolEncoder.
package com.netease.eplay;

import org.apache.mina.filter.codec.ProtocolEncoder;

public interface Encoder extends ProtocolEncoder {
}
