/*
 * Adds the self user's contact data, photo version and posting ban to the shared profile fields.
 * Static checks for the edit form's nickname, phone and email sit alongside them.
 */
package com.netease.eplay.content;

import com.netease.eplay.TextLengthUtil;

import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * The logged-in user's own profile. forbidEndTime is in seconds: posting and replying are
 * allowed when it is not -1 and has passed (0 = never forbidden).
 */
public class SelfInfo extends UserInfo {
	private static final int MAX_NICKNAME_LENGTH = 14;
	/**
	 * An optional plus sign and then 5 to 20 digits, e.g. 12345 passes while 1234 and 123-456
	 * fail.
	 */
	private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{5,20}");
	private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

	public String email = "";
	public String phone = "";
	public int photoVersion;
	public long forbidEndTime;

	public SelfInfo() {
	}

	public SelfInfo(JSONObject json) {
		super(json);
		email = Content.optText(json, "email");
		phone = Content.optText(json, "phone");
		photoVersion = json.optInt("photoVersion");
		forbidEndTime = json.optLong("forbidEndTime");
	}

	public static boolean isValidNickname(String name) {
		if (name == null || name.trim().isEmpty()) {
			return false;
		}
		// The limit of 14 is in the units TextLengthUtil.measure counts; null and blank names
		// return false before this line.
		return TextLengthUtil.measure(name) <= MAX_NICKNAME_LENGTH;
	}

	/** Empty is allowed: the phone number is optional. */
	public static boolean isValidPhone(String phone) {
		return phone == null || phone.isEmpty() || PHONE.matcher(phone).matches();
	}

	/** Empty is allowed: the email address is optional. */
	public static boolean isValidEmail(String email) {
		return email == null || email.isEmpty() || EMAIL.matcher(email).matches();
	}
}
