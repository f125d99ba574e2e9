// Stands in for the socket library's decoder type: Apache MINA's ProtocolDecoder.
package com.netease.eplay;

import org.apache.mina.filter.codec.ProtocolDecoder;

public interface Decoder extends ProtocolDecoder {
}
