package com.netease.eplay;

/** The type-101 reply as UserInfoView names it; parse builds this, so both casts hold. */
public class DynamicCountMessage extends UnreadCountResponse {
}
