/*
 * Runs the user tab's jobs through Robolectric against the server from startServer, logged in as
 * the account "user-me", and creates the other players, posts, replies and likes straight in
 * ServerState. Each test clicks views and then polls with waitFor until the page, text, toast or
 * server field it expects appears, because the server answers on its own threads. Server fields
 * that those threads also write are read inside synchronized (state), the same lock ServerState's
 * methods take. Names and texts carry the run counter, so what one test adds never matches what
 * another test looks for.
 */
package com.netease.eplay;

import static com.netease.eplay.EplayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.server.ServerState;
import com.netease.eplay.server.ServerState.Item;
import com.netease.eplay.server.ServerState.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The user tab's jobs (U1-U9) as a player runs them against the replacement server, with the other
 * players made in the server's state; then the rules they rest on (lock flags, crop cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {

	/**
	 * Counts the tests that have logged in so far in this JVM. It is static, so it outlives the
	 * new instance JUnit makes for each test, and logIn raises it last, so the first test sees 1.
	 */
	private static int run;
	private Activity host;
	private ServerState state;
	private User me;

	/** Logs in (every test as the same player: the connection outlives a test) and waits for home. */
	@Before
	public void logIn() throws Exception {
		state = startServer().state;
		host = startHost("user-me");
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return LoginManager.getInstance().isLoggedIn();
			}
		});
		waitForPage(HomePageView.class);
		// The server's login makes the user of an account only on its first login, and addUser
		// returns the existing one later, so me is the same ServerState.User in every test.
		me = state.byAccount("user-me");
		run++;
	}

	/** A new player of this test (names differ per test, so tests do not depend on their order). */
	private User user(String name) {
		// addUser uses the name as both account and nickname: user("Fan") in a test whose run is 3
		// makes "Fan3" for both. An account that already exists comes back unchanged.
		return state.addUser(name + run, name + run);
	}

	private static UserInfoView openUserTab() throws Exception {
		find(R.id.userLayout).performClick();
		UserInfoView page = waitForPage(UserInfoView.class);
		// "EXP" only appears once the summary has its data (see the expected summary text below),
		// so the tab counts as open only after that.
		waitForText("summary", "EXP");
		return page;
	}

	private static void waitForText(String what, final String text) throws Exception {
		waitFor(what + ": " + text, new Callable<Boolean>() {
			public Boolean call() {
				// The page's texts are read again on every poll, so text the page adds after the
				// call is still found.
				return texts(page()).contains(text);
			}
		});
	}

	private static void waitForToast(final int resId) throws Exception {
		waitFor("toast " + AppContext.getString(resId), new Callable<Boolean>() {
			public Boolean call() {
				// Only the most recent toast is compared, so the string resource must be the last
				// one shown.
				return AppContext.getString(resId).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static void tapRow(ListView list, int position) {
		// The row view comes fresh from the adapter, and the position is passed as the item id
		// too.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void like(int uid, Item target) {
		// Writes straight into the server's lists under its lock, without request 16/17: there is
		// no duplicate check and, unlike ServerState.like, the author gains no exp.
		synchronized (state) {
			ServerState.Like l = new ServerState.Like();
			l.uid = uid;
			l.target = target.id;
			// The like time is set as many seconds in the past as the item's id: for post 7 it is
			// now minus 7 s.
			l.time = System.currentTimeMillis() / 1000 - target.id;
			state.likes.add(l);
			target.likeCount++;
		}
	}

	private static boolean dot(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void summaryShowsProfileAndCountsAndPush100LightsTheNewsDots() throws Exception {
		User fan = user("Fan");
		Item post = state.addPost(me.uid, 1, "Summary post");
		like(fan.uid, post);
		// The expected counts are computed as ServerState.userInfo computes them: every post whose
		// uid is me's, whatever its status, and every like on any item of me. This keeps the test
		// right whatever posts and likes other tests left.
		int posts = 0, likes = 0;
		synchronized (state) {
			// Set before the tab opens, so the summary reads "EXP 120". Neither addPost nor this
			// test's like() changes exp.
			me.exp = 120;
			for (Item it : state.items.values()) {
				posts += it.isPost() && it.uid == me.uid ? 1 : 0;
			}
			for (ServerState.Like l : state.likes) {
				likes += state.items.get(l.target).uid == me.uid ? 1 : 0;
			}
		}
		final UserInfoView page = openUserTab();
		waitForText("summary", me.nickname + "\nEXP 120\n" + posts + "\nMy posts\n" + likes + "\nMy likes\n");

		// addReply goes through reply(), which adds a news entry for the post's author, raises
		// me.unread and pushes type 100 to me's sessions. The summary must then show that count
		// and light both red dots.
		state.addReply(fan.uid, post.id, "Nice post");
		waitForText("news count", me.unread + "\nMy news");
		assertTrue(dot(page.findViewById(R.id.myNewsRedPoint)) && dot(find(R.id.indicatorView2)));
	}

	@Test
	public void editSavesEachFieldAndAPresetPhotoThenTheSummaryShowsThem() throws Exception {
		final String photo = me.photo;
		openUserTab();
		find(R.id.imageTitle).performClick();
		UserInfoEditView edit = waitForPage(UserInfoEditView.class);
		((EditText) edit.findViewById(R.id.userName)).setText("Edited");
		((EditText) edit.findViewById(R.id.userPhoneNumber)).setText("13800138000");
		((EditText) edit.findViewById(R.id.userEmail)).setText("edited@example.com");
		// The assertion below expects Sex 0 to be stored; updateUser keeps 0 as 0 and turns any
		// other non-negative value into 1.
		edit.findViewById(R.id.radio1).performClick();

		edit.findViewById(R.id.layout1).performClick();
		PhotoSelectView photos = waitForPage(PhotoSelectView.class);
		GridView presets = (GridView) photos.findViewById(R.id.myGrid);
		// The preset at grid position 1 must end up as PhotoVersion 2, as the assertion below
		// reads. updateUser stores PhotoVersion only when it is not 0.
		presets.performItemClick(presets.getAdapter().getView(1, null, presets), 1, 1);
		photos.findViewById(R.id.button2).performClick();
		waitForPage(UserInfoEditView.class).findViewById(R.id.saveUserInfoBtn).performClick();

		// handle runs synchronized on state and writes every field of request 11 in one call.
		// Seeing the new photo under that same lock therefore means the nickname, phone, email,
		// sex and version are written too.
		waitFor("saved", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (state) {
					return !me.photo.equals(photo);
				}
			}
		});
		assertEquals("Edited 13800138000 edited@example.com 0 2", me.nickname + " " + me.phone + " " + me.email
				+ " " + me.sex + " " + me.photoVersion);
		// The photo URL must be an image id that addImage stored, not some other string.
		assertTrue(state.images.containsKey(me.photo));
		waitForToast(R.string.etoast_user_info_revise_success);
		waitForPage(UserInfoView.class);
		waitForText("summary", "Edited\nEXP");
		assertEquals(me.photo, FriendManager.getSelfInfo().photo);
	}

	@Test
	public void cameraPictureIsCroppedToASquareUploadedAndSavedWithTheProfile() throws Exception {
		PackageManager pm = host.getPackageManager();
		// Robolectric is told there is a camera and that an app answers ACTION_IMAGE_CAPTURE.
		// Without that, the assertion in takePicture that the camera button is visible would fail.
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "Capture";
		shadowOf(pm).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		final String photo = me.photo;
		openUserTab();
		find(R.id.imageTitle).performClick();
		UserInfoEditView edit = waitForPage(UserInfoEditView.class);

		// the crop cancelled: no photo picked
		ImageCropDialog crop = takePicture(edit);
		crop.findViewById(R.id.imageReturn).performClick();
		assertNull(crop.getCroppedBitmap());
		assertNull(edit.pendingImage);

		takePicture(edit).findViewById(R.id.ok_button).performClick();
		final UserInfoEditView page = edit;
		waitFor("cropped", new Callable<Boolean>() {
			public Boolean call() {
				return page.pendingImage != null;
			}
		});
		edit.findViewById(R.id.saveUserInfoBtn).performClick();
		waitFor("saved", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (state) {
					return !me.photo.equals(photo);
				}
			}
		});
		ServerState.Image saved = state.images.get(me.photo);
		// The picture taken is 400x300, so an equal width and height shows the crop made it
		// square. A width above 0 shows the upload carried its size, since upload stores Width and
		// Height from the request.
		assertTrue(saved.width > 0 && saved.width == saved.height);
		waitForPage(UserInfoView.class);
	}

	/** Takes a 400x300 picture through the photo row's camera entry; returns the crop dialog shown. */
	private ImageCropDialog takePicture(UserInfoEditView edit) throws Exception {
		edit.findViewById(R.id.layout1).performClick();
		waitForPage(PhotoSelectView.class).findViewById(R.id.button1).performClick();
		waitForPage(UserInfoEditView.class);
		Dialog picker = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, picker.findViewById(R.id.cameraButton).getVisibility());
		picker.findViewById(R.id.cameraButton).performClick();
		Uri out = shadowOf(host).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is deliberately not square, so the crop has something to cut.
		final byte[] png = ServerState.solidPng(400, 300, 0x60A030);
		// The client reads the captured picture from the output URI it put in the capture intent.
		// Registering a stream there hands it this PNG.
		shadowOf(AppContext.getContext().getContentResolver()).registerInputStreamSupplier(out, () -> new ByteArrayInputStream(png));
		// The picker's window regains focus as it does after the camera app closes. The crop
		// dialog is awaited only after that.
		picker.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		waitFor("crop", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof ImageCropDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return (ImageCropDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void refusalsAndAnOverlongNicknameAreShownAndNothingChanges() throws Exception {
		String before = me.nickname;
		User other = user("Taken");
		openUserTab();
		find(R.id.imageTitle).performClick();
		UserInfoEditView edit = waitForPage(UserInfoEditView.class);
		EditText name = (EditText) edit.findViewById(R.id.userName);
		// updateUser compares nicknames case-insensitively with every other user and refuses a
		// match with result 5.
		name.setText(other.nickname);
		edit.findViewById(R.id.saveUserInfoBtn).performClick();
		waitForToast(R.string.etoast_user_info_nickname_is_used);

		// Fifteen characters are typed, one more than the server's maxNickname of 14. The field
		// must keep at most 14, and the save must still be refused with a toast. The server's
		// renameIntervalMs is 0 unless set, so earlier renames in other tests never cause code 9.
		name.setText("FifteenCharName");
		assertTrue(name.getText().length() <= 14);
		edit.findViewById(R.id.saveUserInfoBtn).performClick();
		waitForToast(R.string.etoast_user_info_invalid_name);
		assertEquals(before, me.nickname);
	}

	@Test
	public void newsListsRepliesOpensThePostAndReadingClearsTheDots() throws Exception {
		User fan = user("Replier");
		Item post = state.addPost(me.uid, 1, "Post with news");
		String pic = state.addImage(ServerState.solidPng(8, 8, 0x3060A0), 8, 8);
		// Each reply puts its news entry at the front of me.news and raises me.unread by one, so
		// the reply with two pictures is listed first.
		state.addReply(fan.uid, post.id, "Reply with a picture", pic);
		state.addReply(fan.uid, post.id, "Reply with two pictures", pic, pic);
		UserInfoView summary = openUserTab();
		waitForText("news count", me.unread + "\nMy news");
		summary.findViewById(R.id.myNews).performClick();
		MyNewsView news = waitForPage(MyNewsView.class);
		waitForText("news", fan.nickname + ": \nReply with a picture");

		ListView list = (ListView) news.findViewById(R.id.listView);
		View row = list.getAdapter().getView(0, null, list);
		// A reply picture in a news row opens a preview dialog when tapped.
		row.findViewById(R.id.squareImageView1).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
		ShadowDialog.getLatestDialog().dismiss();
		// a row that showed two pictures, bound again for a reply with one (as a scroll recycles
		// it), shows just one
		View two = list.getAdapter().getView(ForumJobsTest.rowPosition(list, "Reply with two pictures"), null, list);
		View one = list.getAdapter().getView(ForumJobsTest.rowPosition(list, "Reply with a picture"), two, list);
		assertEquals(View.INVISIBLE, one.findViewById(R.id.squareImageView2).getVisibility());

		// each news opened opens its post and lowers the count; the last one clears the dots
		for (int left = list.getAdapter().getCount(); left > 0; left--) {
			assertEquals(left, FriendManager.getDynamicCount());
			assertTrue(dot(find(R.id.indicatorView2)));
			tapRow(list, 0);
			waitForPage(PostContentView.class);
			find(R.id.imageReturn).performClick();
			waitForPage(MyNewsView.class);
		}
		assertEquals(0, FriendManager.getDynamicCount());
		assertFalse(dot(find(R.id.indicatorView2)));
	}

	@Test
	public void myPostsArePagedWithoutHiddenOnesAndOpen() throws Exception {
		for (int i = 1; i <= 12; i++) {
			// Posts 1 to 11 are visible (status 0) and post 12 is hidden (status 1). userPosts for
			// request 19 does not filter by status, so leaving post 12 out is the client's job.
			state.addPost(me.uid, 1, "Numbered post " + i + "/" + run).status = i == 12 ? 1 : 0;
		}
		openUserTab().findViewById(R.id.myDiscuss).performClick();
		final UserDiscussView page = waitForPage(UserDiscussView.class);
		waitFor("first page", new Callable<Boolean>() {
			public Boolean call() {
				// The server lists posts newest first, ten to a page, so page 0 holds posts 12
				// down to 3. Dropping hidden post 12 leaves 9, and the newest of them is post 11.
				// Posts that other tests made for me are older, so they only appear on later
				// pages.
				return page.visiblePosts.size() == 9;
			}
		});
		assertEquals("Numbered post 11/" + run, ((PostContent) page.visiblePosts.get(0)).content);
		ListView list = (ListView) page.getChildAt(0);
		// Clicking the list's last adapter row asks for the next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("second page", new Callable<Boolean>() {
			public Boolean call() {
				return page.visiblePosts.size() > 9;
			}
		});
		// Rows 0 to 8 are posts 11 down to 3 and row 9 is post 2, so row 10 is post 1.
		tapRow(list, 10);
		waitForPage(PostContentView.class);
		waitForText("post", "Numbered post 1/" + run);
	}

	@Test
	public void whoLikedMyPostsListsThemAndATapOpensTheUser() throws Exception {
		User fan = user("Admirer");
		like(fan.uid, state.addPost(me.uid, 1, "Likeable"));
		openUserTab().findViewById(R.id.myLike).performClick();
		UserLikeListView page = waitForPage(UserLikeListView.class);
		// likesOf lists likes on my items with the newest stored first, whatever their time field,
		// so the like just added is row 0.
		waitForText("likes", fan.nickname);
		tapRow((ListView) page.getChildAt(0), 0);
		waitForPage(UserInfoView2.class);
		waitForText("profile", fan.nickname);
	}

	@Test
	public void rulesPageListsTheNamedRanksAndTheAgreementShows() throws Exception {
		// Case 45 sends every rank, this unnamed one included, so the page itself must leave out
		// ranks without a name. The run in the id keeps it from matching a rank added by another
		// test.
		state.addRank(9 + run, "", 900, "A rank without a name");
		Navigator.showCommunityRules();
		waitForPage(CommunityRulePage.class);
		// "Veteran" is one of the ranks the server seeds at start.
		waitForText("ranks", "Veteran");
		assertFalse(texts(page()).contains("A rank without a name"));
		Navigator.showAgreement();
		waitForPage(AgreementView.class);
		waitForText("agreement", AppContext.getString(R.string.etext_agreement_content));
	}

	@Test
	public void firstLoginPromptShowsOncePerUserAndReviseOpensTheEditPage() throws Exception {
		// the host's dialog prompted this player's first login (the newest prompt)
		waitFor("prompt", new Callable<Boolean>() {
			public Boolean call() {
				return !prompts().isEmpty() && prompts().get(prompts().size() - 1).isShowing();
			}
		});
		// The prompt count is remembered, so that opening the user state again can be shown to add
		// no prompt.
		int shown = prompts().size();
		// button2 is the prompt's revise button, which must open the edit page.
		prompts().get(shown - 1).findViewById(R.id.button2).performClick();
		waitForPage(UserInfoEditView.class);

		find(R.id.imageClose).performClick();
		AppSession.getInstance().show(EplayDialog.STATE_USER);
		openUserTab();
		// A second prompt for the same player would make the list one longer.
		assertEquals(shown, prompts().size());
	}

	/** The first-login prompts shown, in order (the list keeps those of earlier tests). */
	private static List<Dialog> prompts() {
		List<Dialog> shown = new ArrayList<Dialog>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// ShadowDialog keeps every dialog shown, so the ConfirmDialog instances are picked out
			// of all of them.
			if (d instanceof ConfirmDialog) {
				shown.add(d);
			}
		}
		return shown;
	}

	@Test
	public void lockFlagsLockTheirFieldsAndSendThemUnchanged() throws Exception {
		final String email = me.email;
		final int sex = me.sex;
		SdkConfig config = AppSession.getInstance().getConfig();
		// The flags are set on the session's config before the edit page opens, and that page must
		// then show those fields disabled.
		config.disableEmailModify = true;
		config.disablePhoneModify = true;
		config.disableSexModify = true;
		openUserTab();
		find(R.id.imageTitle).performClick();
		UserInfoEditView edit = waitForPage(UserInfoEditView.class);
		// An email is then typed into the disabled field anyway. The server must still hold the
		// old email and sex, because the client sent Email as null or unchanged, and Sex as -1 or
		// unchanged.
		assertFalse(edit.findViewById(R.id.userEmail).isEnabled() || edit.findViewById(R.id.userPhoneNumber).isEnabled()
				|| edit.findViewById(R.id.radio1).isEnabled());
		((EditText) edit.findViewById(R.id.userName)).setText("Locked" + run);
		((EditText) edit.findViewById(R.id.userEmail)).setText("locked@example.com");
		edit.findViewById(R.id.saveUserInfoBtn).performClick();
		waitFor("saved", new Callable<Boolean>() {
			public Boolean call() {
				synchronized (state) {
					// Only the nickname may change, so its arrival marks the save; the run keeps
					// it unique among users, which updateUser requires.
					return me.nickname.equals("Locked" + run);
				}
			}
		});
		assertEquals(email + "/" + sex, me.email + "/" + me.sex);
		waitForPage(UserInfoView.class);

		// Once names and photos are locked too, there is nothing left to edit. The summary is
		// rebuilt by going home and back, and must then hide the edit entry.
		config.disableUserNameModify = true;
		config.disablePhotoModify = true;
		find(R.id.homeLayout).performClick();
		openUserTab();
		assertEquals(View.GONE, find(R.id.imageTitle).getVisibility());
	}
}
