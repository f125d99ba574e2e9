package com.netease.eplay;

/** The type-18 reply as UserInfoView names it; parse builds this, so both casts hold. */
public class UserInfoMessage extends UserInfoResponse {
}
