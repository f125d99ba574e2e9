/*
 * Reads the game id, key, account and the two server addresses from the launching intent into an
 * SdkConfig, starts the SDK session with this Activity and opens the community dialog on the home
 * tab. Its lifecycle callbacks pause and resume every SDK dialog along with the Activity, and it
 * hands permission results to the session.
 */
package com.netease.eplay.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.eplay.AppSession;
import com.netease.eplay.DialogManager;
import com.netease.eplay.EplayDialog;
import com.netease.eplay.SdkConfig;

/**
 * The example host: a game's Activity that starts the SDK against the server its intent names
 * (extras gameId, gameKey, account, serverUrl, serverPort, resServerUrl, resServerPort) and opens
 * the community dialog on the home tab.
 */
public class ExampleHostActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		SdkConfig config = new SdkConfig();
		// Missing int extras fall back to 0 and missing string extras come back null; nothing here
		// checks them before init.
		config.gameId = intent.getIntExtra("gameId", 0);
		config.gameKey = intent.getStringExtra("gameKey");
		config.account = intent.getStringExtra("account");
		config.serverUrl = intent.getStringExtra("serverUrl");
		config.serverPort = intent.getIntExtra("serverPort", 0);
		config.resServerUrl = intent.getStringExtra("resServerUrl");
		config.resServerPort = intent.getIntExtra("resServerPort", 0);
		// init must run before show, because show builds the dialog on the Activity that init
		// stored in AppContext.
		AppSession.getInstance().init(this, config);
		AppSession.getInstance().show(EplayDialog.STATE_HOME);
	}

	@Override
	protected void onPause() {
		// pauseAll runs before super.onPause and resumeAll after super.onResume, so the dialogs
		// stay paused for the whole time the Activity is not resumed.
		DialogManager.getInstance().pauseAll();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DialogManager.getInstance().resumeAll();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		AppSession.getInstance().onRequestPermissionsResult(permissions, grantResults);
	}
}
