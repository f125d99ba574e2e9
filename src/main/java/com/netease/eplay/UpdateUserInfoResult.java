package com.netease.eplay;

/** Reply to 11 (UpdateUserInfoMessage): only the result code. */
public class UpdateUserInfoResult extends IncomingMessage {
}
