/*
 * Plain holder for the settings a game passes in at startup. Its fields are public and read
 * directly, and isGameConfigedServerUrl is the only logic. The flags default to false, which
 * leaves every feature on.
 */
package com.netease.eplay;

/**
 * What the game gives the SDK at init: its id and key, the player's account, the servers to use
 * and the parts of the community it turns off.
 */
public class SdkConfig {
	public int gameId;
	public String gameKey;
	public String account;

	/** The gateway and the resource server. A null port leaves that server unset. */
	public String serverUrl;
	/**
	 * Boxed, so an unset port is null rather than 0.
	 */
	public Integer serverPort;
	public String resServerUrl;
	public Integer resServerPort;

	/** Profile fields the player may not change in the SDK. */
	public boolean disableUserNameModify;
	public boolean disableSexModify;
	public boolean disablePhotoModify;
	public boolean disableEmailModify;
	public boolean disablePhoneModify;
	/** The home page shows friends instead of recommended games. */
	public boolean disableCrossPromotion;
	/** The avatar picker offers only the preset photos. */
	public boolean disableLocalPhotoSelect;

	/**
	 * True when the game names its own gateway; ServerAddressManager then uses the configured
	 * addresses instead of the server list.
	 */
	public boolean isGameConfigedServerUrl() {
		// Null and the empty string both count as no gateway: "" returns false.
		return serverUrl != null && serverUrl.length() > 0;
	}
}
