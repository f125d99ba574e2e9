/*
 * A process-wide singleton that init wires up for a host Activity: it stores the Activity and
 * config, rebuilds the image loader, sets display options and server addresses, loads the rank and
 * starts a background connect. show and setCurrentTab drive one EplayDialog and reuse it while it
 * is showing. All keyboard listeners share a single KeyboardWatcher on the host's decor view,
 * which is created with the first listener and stopped with the last. The host's permission
 * results are filtered down to granted ones and passed to the one registered callback.
 */
package com.netease.eplay;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The SDK's session: the game's config, the login state and the keyboard listeners of the open
 * pages. The host calls init once with its Activity and config.
 */
public class AppSession {
	/**
	 * Created eagerly, so getInstance never returns null and needs no locking.
	 */
	private static final AppSession instance = new AppSession();

	/**
	 * Holds an empty SdkConfig until init replaces it with the host's own object, which is stored
	 * as given rather than copied.
	 */
	private SdkConfig config = new SdkConfig();
	private EplayDialog dialog;
	private PermissionCallback permissionCallback;
	private final ArrayList<ResultCallback> keyboardListeners = new ArrayList<ResultCallback>();
	private KeyboardWatcher keyboardWatcher;

	private AppSession() {
	}

	public static AppSession getInstance() {
		return instance;
	}

	/**
	 * Starts the SDK for the host: the Activity and config, the image loader (server image ids come
	 * from the resource server), the display options, the server addresses and the rank list
	 * (reloaded at each login), then connects and logs in in the background.
	 */
	public void init(Activity activity, SdkConfig sdkConfig) {
		AppContext.setCurrentActivity(activity);
		config = sdkConfig;
		// a second init replaces the loader's configuration, so it holds this Activity
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		imageLoader.init(new ImageLoaderConfiguration.Builder(activity)
				.imageDownloader(new ResourceImageDownloader(activity)).build());
		DisplayOptionsHolder.initOptions();
		ServerAddressManager.getInstance().init(activity, config.gameId);
		CommunityRankLoader.getInstance().loadRank();
		ConnectionManager.getInstance().connectInBackground();
	}

	/** Opens the community dialog on a tab (EplayDialog's STATE_* values). */
	public void show(int tab) {
		// A dialog that is no longer showing is replaced by a new one on the current Activity
		// rather than shown again; a showing dialog only switches tab.
		if (dialog == null || !dialog.isShowing()) {
			dialog = new EplayDialog(AppContext.getCurrentActivity(), R.style.dialog_eplay);
		}
		dialog.showWithTab(tab);
	}

	public SdkConfig getConfig() {
		return config;
	}

	/** The SDK is active while its host Activity is set and not finishing. */
	public boolean isActive() {
		Activity activity = AppContext.getCurrentActivity();
		return activity != null && !activity.isFinishing();
	}

	/**
	 * Whether the game's own account session takes over profile edits. No such hand-off exists
	 * here, so the edit page always edits itself (the SDK's login state is LoginManager's).
	 */
	public boolean isLoggedIn() {
		return shouldHandleEditAction();
	}

	public boolean shouldHandleEditAction() {
		return false;
	}

	public int getCurrentGameId() {
		return config.gameId;
	}

	/** The save that waits for the storage permission the SDK asked the host for. */
	void setPermissionCallback(PermissionCallback callback) {
		permissionCallback = callback;
	}

	/** The host forwards its onRequestPermissionsResult here; granted permissions reach the waiting save. */
	public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
		ArrayList<String> granted = new ArrayList<String>();
		// Permissions and results are paired by index up to the shorter array, so entries past
		// that length are dropped.
		for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			}
		}
		// The callback is kept after it is called, and it is not called at all when nothing was
		// granted.
		if (permissionCallback != null && !granted.isEmpty()) {
			permissionCallback.onPermissionsResult(granted.toArray(new String[granted.size()]));
		}
	}

	/** Switches the open dialog to a tab (EplayDialog's STATE_* values). */
	public void setCurrentTab(int tab) {
		if (dialog != null && dialog.isShowing()) {
			dialog.showWithTab(tab);
		}
	}

	/**
	 * The listener hears onComplete(shown, keyboardHeight) each time the soft keyboard opens or
	 * closes over the host Activity.
	 */
	public void addKeyboardListener(ResultCallback listener) {
		// Null and duplicate listeners are ignored, so each listener is notified once per change.
		if (listener == null || keyboardListeners.contains(listener)) {
			return;
		}
		keyboardListeners.add(listener);
		// The watcher starts only when an Activity is set; a listener added before init is kept,
		// but nothing watches until a later add creates the watcher.
		if (keyboardWatcher == null && AppContext.getCurrentActivity() != null) {
			keyboardWatcher = new KeyboardWatcher(this, AppContext.getCurrentActivity().getWindow().getDecorView());
		}
	}

	public void removeKeyboardListener(ResultCallback listener) {
		keyboardListeners.remove(listener);
		// Removing the last listener stops and drops the watcher, and the next add makes a new
		// one.
		if (keyboardListeners.isEmpty() && keyboardWatcher != null) {
			keyboardWatcher.stop();
			keyboardWatcher = null;
		}
	}

	void notifyKeyboard(boolean shown, int height) {
		// A copy, so that a listener may remove itself.
		ArrayList<ResultCallback> listeners = new ArrayList<ResultCallback>(keyboardListeners);
		for (ResultCallback listener : listeners) {
			listener.onComplete(shown, height);
		}
	}
}
