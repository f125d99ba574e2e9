package com.netease.eplay;

/** The type-100 push as UserInfoView names it; parse builds this, so both casts hold. */
public class DynamicStatusMessage extends NoticeResponse {
}
