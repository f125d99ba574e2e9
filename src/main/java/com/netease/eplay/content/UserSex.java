/*
 * Wraps a sex value as an immutable int, with -1 as the unknown value.
 */
package com.netease.eplay.content;

/** 0 female, 1 male; the no-argument value (-1) means unknown or not changed. */
public class UserSex {
	public static final int UNKNOWN = -1;

	public final int value;

	public UserSex() {
		value = UNKNOWN;
	}

	public UserSex(int sex) {
		// Any nonzero argument, -1 included, becomes male; only fromJson and the no-argument
		// constructor give unknown.
		value = sex == 0 ? 0 : 1;
	}

	/** The JSON value: 0, 1, or anything else for unknown. */
	static UserSex fromJson(int sex) {
		return sex == 0 || sex == 1 ? new UserSex(sex) : new UserSex();
	}

	public boolean isFemale() {
		return value == 0;
	}

	public boolean isMale() {
		return value == 1;
	}
}
