/*
 * Listener for messages received by command type and for messages that failed to send or to
 * arrive. Each callback may throw JSONException.
 */
package com.netease.eplay;

import org.json.JSONException;

public interface MessageListener {
    void OnMessageReceived(int cmdType, IncomingMessage message) throws JSONException;
    void OnMessageSendFailed(BaseMessage message, SendError error) throws JSONException;
    void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) throws JSONException;
}
