/*
 * Runs the forum tab's jobs end to end. Each test seeds the replacement server's ServerState,
 * drives the example host's dialog as a player would, and checks both the screen and what the
 * server stored. start prepares every test the same way: server state, an author account, the
 * Pictures provider for MediaStore, the host logged in as forum-player on the home page, and no
 * drafts. Rows are read by binding the adapter's views afresh, so checks do not depend on what is
 * scrolled into view, while tap and tapShownRow also require the target to be wholly on screen.
 */
package com.netease.eplay;

import static com.netease.eplay.EplayTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.eplay.server.ServerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The forum tab's jobs as a player runs them against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

	/**
	 * Static so the helpers and anonymous callables can reach them; start reassigns them before
	 * each test. The server and its state live for the whole class, so data from earlier tests
	 * stays in them.
	 */
	static ServerState state;
	static int author;
	static Activity host;

	@Before
	public void start() throws Exception {
		state = startServer().state;
		author = state.addUser("forum-author", "Ann").uid;
		// Registered before the host starts, so the image picker lists this provider's four
		// pictures.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
		host = startHost("forum-player");
		// Login runs over the network, so the test waits for it before opening any page.
		waitFor("login", new Callable<Boolean>() {
			public Boolean call() {
				return LoginManager.getInstance().isLoggedIn();
			}
		});
		waitForPage(HomePageView.class);
		// each test starts without the drafts an earlier one left
		PendingPostStore.clear();
		ReplyCache.getDraft();
	}

	@Test
	public void boardListShowsRefinedRowPinnedPostsAndPagesOfTen() throws Exception {
		// A pinned, refined post in board 2 and twelve posts in board 1, of which only the last is
		// refined; each title carries its number so rows can be told apart.
		ServerState.Item pinned = state.addPost(author, 2, "Board pinned rules");
		pinned.top = true;
		pinned.refined = true;
		for (int i = 1; i <= 12; i++) {
			state.addPost(author, 1, "Board post " + i).refined = i == 12;
		}
		final ListView list = openForum();
		waitForRows(list, "Board post 12");
		String shown = rows(list);
		// The list carries the refined entry and the pinned post as well as the board's posts.
		assertTrue(shown, shown.contains("Refined posts") && shown.contains("Board pinned rules"));
		// Posts come newest first in pages of ten, so the first page ends at post 3 and post 2
		// must wait for load more.
		assertTrue(shown.contains("Board post 3") && !shown.contains("Board post 2\n"));
		// The title counts every post in the shared state, including those earlier tests added, so
		// the expected number is computed rather than fixed.
		int posts = 0;
		for (ServerState.Item it : state.items.values()) {
			posts += it.isPost() ? 1 : 0;
		}
		final String title = "Forum (" + posts + ")";
		waitFor(title, new Callable<Boolean>() {
			public Boolean call() {
				return title.equals(title());
			}
		});

		// load more: the next page of ten, each post once
		tapFooter(list);
		// The newline keeps "Board post 1" from matching posts 10, 11 and 12.
		waitForRows(list, "Board post 1\n");
		// Post 12 appearing once shows the second page was appended without repeating the first.
		assertEquals(1, count(rows(list), "Board post 12\n"));

		// pull to refresh brings a post written meanwhile, here by the community team
		state.addPost(team(), 1, "Board fresh");
		pull(list);
		waitForRows(list, "Board fresh");
		// The fresh post's author is an administrator, so its row must show the administrator
		// badge even when bound into the view post 12 used.
		assertBadgeOnRecycledRow(list, "Board post 12\n", "Board fresh", R.drawable.eplay_post_administrator);
	}

	@Test
	public void topicDropdownOpensTheChosenBoard() throws Exception {
		state.addPost(author, 2, "Topic guide post");
		state.addPost(author, 4, "Topic feedback post");
		openForum();
		final EplayDialog frame = (EplayDialog) dialog();
		// Topic index 1 opens board 2, whose name Guides then shows on the right button; index 3
		// opens board 4.
		ListView list = pickTopic(frame, 1);
		waitForRows(list, "Topic guide post");
		assertFalse(rows(list).contains("Topic feedback post"));
		assertEquals("Guides", frame.rightButton.getText().toString());
		// the next pick opens the board picked, not the one shown before
		list = pickTopic(frame, 3);
		waitForRows(list, "Topic feedback post");
		assertFalse(rows(list).contains("Topic guide post"));
	}

	@Test
	public void refinedListShowsEachPostOncePagedAndOpensIt() throws Exception {
		// Keeps the id of post 5 so the page opened later can be checked against it.
		long fifth = 0;
		for (int i = 1; i <= 12; i++) {
			ServerState.Item p = state.addPost(i == 12 ? team() : author, 1, "Refined post " + i);
			p.refined = true;
			fifth = i == 5 ? p.id : fifth;
		}
		ListView list = openForum();
		waitForRows(list, "Refined posts");
		clickRow(list, "Refined posts");
		ListView refined = listOf(waitForPage(RefinedPostListView.class));
		waitForRows(refined, "Refined post 12\n");
		String shown = rows(refined);
		assertEquals(1, count(shown, "Refined post 12\n"));
		// The refined list also pages by ten, newest first: 12 down to 3.
		assertTrue(shown, shown.contains("Refined post 3\n") && !shown.contains("Refined post 2\n"));
		// Post 11's author is not an administrator, so bound into post 12's recycled view it must
		// show the refined badge, whatever post 12's row showed.
		assertBadgeOnRecycledRow(refined, "Refined post 12\n", "Refined post 11\n", R.drawable.eplay_post_refined);
		tapFooter(refined);
		waitForRows(refined, "Refined post 1\n");
		clickRow(refined, "Refined post 5\n");
		// The opened page must be the post that was clicked, checked by id.
		assertEquals(fifth, waitForPage(PostContentView.class).postId);
	}

	@Test
	public void postPageShowsRepliesInPages() throws Exception {
		ServerState.Item post = state.addPost(author, 1, "Thread post with replies");
		// Twelve replies, plus one by the team, fill more than one page of ten.
		for (int i = 1; i <= 12; i++) {
			state.addReply(author, post.id, "Thread reply " + i);
		}
		state.addReply(team(), post.id, "Thread reply from the team");
		ListView page = openPost("Thread post with replies");
		// Replies come oldest first: the first page ends at reply 10, and reply 11 waits for load
		// more.
		waitForRows(page, "Thread reply 10\n");
		assertFalse(rows(page).contains("Thread reply 11"));
		tapFooter(page);
		waitForRows(page, "Thread reply 12\n");
		// With the newline, only reply 1 itself is counted, not 10, 11 or 12.
		assertEquals(1, count(rows(page), "Thread reply 1\n"));
		// The team's reply, bound into the view of reply 12, must carry the administrator badge.
		assertBadgeOnRecycledRow(page, "Thread reply 12\n", "Thread reply from the team", R.drawable.eplay_post_administrator);
	}

	@Test
	public void likesRiseOnceAndStay() throws Exception {
		final ServerState.Item post = state.addPost(author, 1, "Likeable post");
		final ServerState.Item reply = state.addReply(author, post.id, "Likeable reply");
		ListView page = openPost("Likeable post");
		waitForRows(page, "Likeable reply");
		// rowView binds a fresh row, so these clicks go through the like listener the adapter
		// sets, with no scrolling needed.
		rowView(page, "Likeable post", R.id.likeView).performClick();
		rowView(page, "Likeable reply", R.id.likeView).performClick();
		// The server's stored counts show that each like was sent once.
		waitFor("likes stored", new Callable<Boolean>() {
			public Boolean call() {
				return post.likeCount == 1 && reply.likeCount == 1;
			}
		});
		// a second tap on the same post, here or in the board list, sends nothing and counts nothing
		rowView(page, "Likeable post", R.id.likeView).performClick();
		ListView list = openForum();
		waitForRows(list, "Likeable post");
		// The board list's like tap on the already liked post must also send nothing.
		rowView(list, "Likeable post", R.id.likeView).performClick();
		clickRow(list, "Likeable post");
		waitForRows(listOf(waitForPage(PostContentView.class)), "Likeable reply");
		// The server still holds 1, and both the reopened post page and the board list show 1.
		assertEquals(1, post.likeCount);
		assertEquals("1", likeText(page(), "Likeable post"));
		assertEquals("1", likeText(list, "Likeable post"));
	}

	@Test
	public void reportsOfPostReplyAndUserReachTheServer() throws Exception {
		ServerState.Item post = state.addPost(author, 1, "Reported post");
		ServerState.Item reply = state.addReply(author, post.id, "Reported reply");
		// Reports are stored as reporter, type and id separated by spaces: type 0 is a post, 1 a
		// reply and 2 a user.
		final int me = FriendManager.getSelfInfo().userId;
		ListView page = openPost("Reported post");
		waitForRows(page, "Reported reply");
		rowView(page, "Reported post", R.id.showReportView).performClick();
		rowView(page, "Reported reply", R.id.showReportView).performClick();
		waitForReport(me + " 0 " + post.id);
		waitForReport(me + " 1 " + reply.id);
		assertEquals("Reported. Thank you.", ShadowToast.getTextOfLatestToast());
		// Tapping the author's name opens the profile; its report link is clicked only after it
		// becomes visible.
		rowView(page, "Reported post", R.id.textUserName).performClick();
		waitForPage(UserInfoView2.class);
		waitFor("report shown", new Callable<Boolean>() {
			public Boolean call() {
				return find(R.id.reportView).getVisibility() == View.VISIBLE;
			}
		});
		find(R.id.reportView).performClick();
		waitForReport(me + " 2 " + author);
	}

	/**
	 * Landscape, so the editor and its dialogs must fit a short screen for tap and tapShownRow to
	 * pass.
	 */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void newPostWithPicturesIsRefusedForItsFaultsThenGoesToTheChosenBoard() throws Exception {
		openForum();
		find(R.id.newPostButton).performClick();
		NewPostReplyView editor = waitForPage(NewPostReplyView.class);
		// a 2-character post is refused before sending
		send(editor, "hi", null);
		// With no type given, send stops after the tap; the refusal shows at once with no network
		// wait.
		assertEquals("Too little content", ShadowToast.getTextOfLatestToast());
		// the server's refusals
		state.minText = 30;
		send(editor, "too short here", "General");
		waitForToast("The post is too short");
		state.minText = 2;
		state.maxText = 10;
		send(editor, "longer than ten", "General");
		waitForToast("The post is too long");
		state.maxText = 2000;
		send(editor, "a badword inside", "General");
		waitForToast("The post contains words that are not allowed");
		// A last post stamped now with a 60 s interval makes the next one too fast.
		state.postIntervalMs = 60000;
		state.byAccount("forum-player").lastPost = System.currentTimeMillis();
		send(editor, "again so soon", "General");
		waitForToast("You are posting too fast");
		state.postIntervalMs = 0;
		// Board 4 is removed on the server only; the editor still offers Feedback, and the server
		// refuses it.
		state.boards.remove(4);
		send(editor, "to a gone board", "Feedback");
		waitForToast("The post type does not exist");
		// Put back so later tests find the board.
		state.boards.put(4, "Feedback");

		// two pictures from the device, then the text, sent to Guides
		tap(editor.addImageButton);
		tapCheck(editor.selectDialog, 0);
		tapCheck(editor.selectDialog, 1);
		confirm(editor.selectDialog);
		// The first slot's image view must receive a real picture, not a GradientDrawable, before
		// the post is sent.
		final ImageView slot = (ImageView) editor.imageButtons[0].getChildAt(0);
		waitFor("picture in its slot", new Callable<Boolean>() {
			public Boolean call() {
				return slot.getDrawable() != null && !(slot.getDrawable() instanceof GradientDrawable);
			}
		});
		send(editor, "Hello with pictures", "Guides");
		// Sending returns to the board list, where the new post must appear.
		waitForRows(waitForPage(PostListView.class).listView, "Hello with pictures");
		// lastItem picks the newest stored item, which is this post.
		ServerState.Item sent = lastItem();
		assertEquals("Hello with pictures", sent.text);
		assertEquals(2, sent.board);
		assertEquals(2, sent.pics.length());
		// The second picture's URL must be one the server stored, which shows the upload happened
		// along with the post.
		assertTrue(state.images.containsKey(sent.pics.getJSONObject(1).getString("url")));
	}

	@Test
	public void pickerShowsFoldersKeepsTheLimitAndPreviewsTheSelection() throws Exception {
		openForum();
		find(R.id.newPostButton).performClick();
		NewPostReplyView editor = waitForPage(NewPostReplyView.class);
		editor.addImageButton.performClick();
		ImageSelectDialog picker = editor.selectDialog;
		// With no folder chosen, the grid holds all four provided pictures.
		assertEquals(4, picker.imageGrid.getAdapter().getCount());
		ShadowLooper.idleMainLooper();
		// Columns are known only once the looper has laid the grid out.
		assertTrue(picker.imageGrid.getNumColumns() > 1);
		// one picture from Screenshots, two from Camera; a fourth is one too many
		picker.findViewById(R.id.btnImageType).performClick();
		ListView folders = listOf(picker.bucketPopup.getContentView());
		clickRow(folders, "Screenshots");
		assertEquals(1, picker.imageGrid.getAdapter().getCount());
		tapCheck(picker, 0);
		clickRow(folders, "Camera");
		assertEquals(3, picker.imageGrid.getAdapter().getCount());
		tapCheck(picker, 0);
		tapCheck(picker, 1);
		tapCheck(picker, 2);
		// The fourth tick is refused with the limit toast, and the selection stays at three.
		assertEquals(host.getString(R.string.etoast_image_select_exceed_num), ShadowToast.getTextOfLatestToast());
		assertEquals(3, picker.selectedImages.size());
		assertTrue(((TextView) picker.findViewById(R.id.ok_button)).getText().toString().endsWith("(3/3)"));
		// the selection full screen
		picker.findViewById(R.id.preview).performClick();
		// The preview opens on the first selected picture.
		assertEquals("1/3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().dismiss();
		confirm(picker);
		// All three slots are filled, so the add button hides.
		assertEquals(View.GONE, editor.addImageButton.getVisibility());
		// one taken off in the picker: the add button comes back
		editor.imageButtons[2].getChildAt(1).performClick();
		editor.addImageButton.performClick();
		tapCheck(picker, 0);
		confirm(picker);
		// After these two changes one picture is left: slot 1 hides and the add button returns.
		assertEquals(1, editor.selectedImages.size());
		assertEquals(View.VISIBLE, editor.addImageButton.getVisibility());
		assertEquals(View.GONE, editor.imageButtons[1].getVisibility());
		// the selection full screen again shows the one picture left, and no page of before
		editor.addImageButton.performClick();
		picker.findViewById(R.id.preview).performClick();
		ShadowLooper.idleMainLooper();
		// The pager holds one page, with none kept from the earlier preview of three.
		assertEquals(1, ((ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPagerFixed1)).getChildCount());
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land")
	public void replyToAReplyWithAPictureShowsOnReturnAndTellsTheAuthor() throws Exception {
		ServerState.Item post = state.addPost(author, 1, "Post to answer");
		ServerState.Item first = state.addReply(author, post.id, "First reply");
		ListView page = openPost("Post to answer");
		waitForRows(page, "First reply");
		// The author's news count before answering, to check that exactly one notice is added.
		int news = state.users.get(author).news.size();
		rowView(page, "First reply", R.id.replyView).performClick();
		ReplyInputView editor = waitForPage(ReplyInputView.class);
		// Replying from a reply row targets that reply's id, not the post's.
		assertEquals(first.id, editor.postId);
		typeInto(editor, "ab");
		editor.findViewById(R.id.buttonSend).performClick();
		// Two characters are refused on the device, as in the new post editor.
		assertEquals("Too little content", ShadowToast.getTextOfLatestToast());
		tap(editor.addImageButton);
		tapCheck(editor.selectDialog, 0);
		confirm(editor.selectDialog);
		typeInto(editor, "Answer to the first reply");
		// tap, not performClick, because the send button must be wholly on the landscape screen.
		tap(editor.findViewById(R.id.buttonSend));
		// A sent reply returns to the post page, where the answer must show.
		page = listOf(waitForPage(PostContentView.class));
		waitForRows(page, "Answer to the first reply");
		ServerState.Item sent = lastItem();
		assertEquals(1, sent.pics.length());
		assertEquals(first.id, sent.parentId);
		// The id is the post id times FLOOR_BASE plus 2, the second reply under the post.
		assertEquals(post.id * ServerState.FLOOR_BASE + 2, sent.id);
		// Answering the author's reply adds exactly one item to the author's news.
		assertEquals(news + 1, state.users.get(author).news.size());
	}

	@Test
	public void imagesOfAPostAndAReplyShowFullScreenAndPage() throws Exception {
		// Two solid images, 40x30 and 30x40, are stored on the server; the post uses both and the
		// reply only the first.
		String a = state.addImage(ServerState.solidPng(40, 30, 0xFF0000), 40, 30);
		String b = state.addImage(ServerState.solidPng(30, 40, 0x00FF00), 30, 40);
		ServerState.Item post = state.addPost(author, 1, "Post with two pictures", a, b);
		state.addReply(author, post.id, "Reply with one picture", a);
		ListView page = openPost("Post with two pictures");
		waitForRows(page, "Reply with one picture");
		ViewGroup images = (ViewGroup) rowView(page, "Post with two pictures", R.id.layoutImages);
		// Child 1 is the post's second image, so the viewer opens on 2/2.
		images.getChildAt(1).performClick();
		Dialog viewer = ShadowDialog.getLatestDialog();
		assertTrue(viewer instanceof ImagePreviewDialog && viewer.isShowing());
		TextView index = (TextView) viewer.findViewById(R.id.textView1);
		assertEquals("2/2", index.getText().toString());
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewPagerFixed1);
		pager.setCurrentItem(0);
		// The index text follows the pager when it moves to the first page.
		assertEquals("1/2", index.getText().toString());
		viewer.dismiss();
		((ViewGroup) rowView(page, "Reply with one picture", R.id.layoutImages)).getChildAt(0).performClick();
		// The reply's viewer counts only the reply's single image.
		assertEquals("1/1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView1)).getText().toString());
	}

	@Test
	public void savingAViewedImageAsksForStorageThenSavesOrTellsTheFault() throws Exception {
		String a = state.addImage(ServerState.solidPng(40, 30, 0x0000FF), 40, 30);
		state.addPost(author, 1, "Picture to keep", a);
		ListView page = openPost("Picture to keep");
		waitForRows(page, "Picture to keep");
		((ViewGroup) rowView(page, "Picture to keep", R.id.layoutImages)).getChildAt(0).performClick();
		final ViewPager pager = (ViewPager) ShadowDialog.getLatestDialog().findViewById(R.id.viewPagerFixed1);
		// Waits until the pager has built its first page before long-pressing its image.
		waitFor("page", new Callable<Boolean>() {
			public Boolean call() {
				return pager.getChildCount() > 0;
			}
		});
		View image = pager.getChildAt(0).findViewById(R.id.image);
		image.performLongClick();
		// Without storage permission the save is refused with a toast, and the permission is
		// requested through the host.
		waitForToast("no permission");
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
		// granted: the save goes on
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The grant is delivered through the host's permission result, which lets the waiting save
		// go on.
		host.onRequestPermissionsResult(123, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				new int[] { PackageManager.PERMISSION_GRANTED });
		waitForToast("Image saved");
		File[] saved = new File(Environment.getExternalStorageDirectory(), "netease/eplay/Eplay").listFiles();
		// Exactly one file lands in the save folder.
		assertEquals(1, saved.length);
		// read-only storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		// A second save on read-only storage is refused with its own toast.
		image.performLongClick();
		waitForToast("storage is read-only");
	}

	// ---- rules

	@Test
	public void draftsAreKeptWhenLeavingAndRestoredForTheSamePostOnly() throws Exception {
		state.addPost(author, 1, "Draft post one");
		state.addPost(author, 1, "Draft post two");
		openForum();
		find(R.id.newPostButton).performClick();
		NewPostReplyView editor = waitForPage(NewPostReplyView.class);
		// The new post draft is text plus one picture, and the editor is then left with the return
		// button.
		typeInto(editor, "half written post");
		editor.addImageButton.performClick();
		tapCheck(editor.selectDialog, 0);
		confirm(editor.selectDialog);
		find(R.id.imageReturn).performClick();
		find(R.id.newPostButton).performClick();
		editor = waitForPage(NewPostReplyView.class);
		// Reopening the editor restores the text, the picture and its visible slot.
		assertEquals("half written post", ((TextView) editor.findViewById(R.id.textContent)).getText().toString());
		assertEquals(1, editor.selectedImages.size());
		assertEquals(View.VISIBLE, editor.imageButtons[0].getVisibility());

		ListView page = openPost("Draft post one");
		waitForRows(page, "Draft post one");
		find(R.id.newReplyButton).performClick();
		typeInto(waitForPage(ReplyInputView.class), "half written reply");
		find(R.id.imageReturn).performClick();
		find(R.id.newReplyButton).performClick();
		// The reply draft comes back for the same post.
		assertEquals("half written reply", ((TextView) waitForPage(ReplyInputView.class).findViewById(R.id.textContent)).getText().toString());
		find(R.id.imageReturn).performClick();
		openPost("Draft post two");
		find(R.id.newReplyButton).performClick();
		// Another post's reply box opens empty, since reply drafts belong to one post.
		assertEquals("", ((TextView) waitForPage(ReplyInputView.class).findViewById(R.id.textContent)).getText().toString());
	}

	// ---- helpers

	static void typeInto(View editor, String text) {
		((TextView) editor.findViewById(R.id.textContent)).setText(text);
	}

	/** Types the text, taps send and, when the type list opens, taps the type named in it. */
	static void send(NewPostReplyView editor, String text, String type) {
		// Sets the text directly, with no key events, before the on-screen tap on send.
		typeInto(editor, text);
		tap(editor.sendButton);
		if (type != null) {
			// With a type given, the type list must open; with a null type the caller checks the
			// outcome itself.
			assertTrue(editor.typeDialog.isShowing());
			tapShownRow(listOf(editor.typeDialog.getContentView()), type);
		}
	}

	/** Scrolls the shown list to the row and taps it where it shows, whole and on the screen. */
	static void tapShownRow(ListView list, String text) {
		// The position comes from freshly bound rows, whatever is scrolled into view.
		int position = rowPosition(list, text);
		ShadowLooper.idleMainLooper();
		// scrolled to the row, as a player does, and laid out again at once
		list.setSelection(position);
		// Measuring and laying out at once makes the list's children match the new selection, so
		// the row is found among them.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		// Child indexes start at the first visible position, so position 7 with 5 first visible is
		// child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		int[] at = new int[2];
		row.getLocationOnScreen(at);
		// The row must lie within the list and end above the window's bottom.
		assertTrue("row " + text + " not shown", row.getTop() >= 0 && row.getBottom() <= list.getHeight()
				&& at[1] + row.getHeight() <= DisplayManager.getWindowSize().getHeight());
		// Clicks with the row actually on screen, unlike clickRow, which uses a detached binding.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	static void waitForToast(final String text) throws Exception {
		waitFor("toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Cleared after a match so the same toast text from an earlier step cannot satisfy the
		// next wait.
		ShadowToast.reset();
	}

	/** Taps the picker's confirm button; its dismiss listener runs from the main looper. */
	static void confirm(ImageSelectDialog picker) {
		picker.findViewById(R.id.ok_button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps the tick of the picker's grid cell at the position. */
	static void tapCheck(ImageSelectDialog picker, int position) {
		// A fresh cell bound with no recycled view; child 1 is its tick, and clicking it runs the
		// listener that getView attached.
		ViewGroup cell = (ViewGroup) picker.imageGrid.getAdapter().getView(position, null, picker.imageGrid);
		cell.getChildAt(1).performClick();
	}

	static ServerState.Item lastItem() {
		ServerState.Item last = null;
		for (ServerState.Item it : state.items.values()) {
			// Using >= lets a later item with the same createTime win, in the map's iteration
			// order.
			last = last == null || it.createTime >= last.createTime ? it : last;
		}
		return last;
	}

	/** The device's pictures as MediaStore lists them: three in Camera, one in Screenshots. */
	public static class Pictures extends ContentProvider {
		final List<Object[]> rows = new ArrayList<Object[]>();

		Pictures() throws IOException {
			// Three pictures in Camera and one in Screenshots, each a solid PNG of its own width
			// and colour in the app's cache folder.
			String[] names = { "Camera", "Camera", "Camera", "Screenshots" };
			for (int i = 0; i < names.length; i++) {
				File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture" + i + ".png");
				FileOutputStream out = new FileOutputStream(file);
				out.write(ServerState.solidPng(40 + i, 30, 0x203040 * (i + 1)));
				out.close();
				// Each row is the file path, then the folder name.
				rows.add(new Object[] { file.getPath(), names[i] });
			}
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Selection and order are ignored; the requested columns must be exactly two, path
			// then folder, or addRow throws.
			MatrixCursor cursor = new MatrixCursor(columns);
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static ListView pickTopic(EplayDialog frame, int index) throws Exception {
		// The topic list can show only once the topics have arrived from the server.
		waitFor("topics", new Callable<Boolean>() {
			public Boolean call() {
				return TopicPopup.canShow();
			}
		});
		frame.rightButton.performClick();
		assertTrue(frame.topicPopup.isShowing());
		ListView topics = (ListView) frame.topicPopup.getContentView();
		View before = page();
		// Passes no row view, only the index as both position and id.
		topics.performItemClick(null, index, index);
		// Checks that the page was replaced, so the board list returned is the new one, not the
		// one shown before.
		assertNotSame(before, page());
		return waitForPage(PostListView.class).listView;
	}

	static ListView openPost(String text) throws Exception {
		ListView list = openForum();
		waitForRows(list, text);
		clickRow(list, text);
		return listOf(waitForPage(PostContentView.class));
	}

	static ListView listOf(View view) {
		// Depth-first search for the first ListView under the view, or null.
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = listOf(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static int rowPosition(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound afresh and read as texts, so off-screen rows count too; the first
			// row containing the text wins.
			if (texts(adapter.getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		// The failure lists every row, to show what was there instead.
		throw new AssertionError("no row " + text + " in\n" + rows(list));
	}

	static void clickRow(ListView list, String text) {
		int i = rowPosition(list, text);
		// Clicks with a detached binding, so the row need not be on screen.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	/** A view in the row showing the text, bound as the list binds it. */
	static View rowView(ListView list, String text, int id) {
		// The view comes from a fresh binding, not from the screen, but clicks on it still reach
		// the listeners the adapter set.
		return list.getAdapter().getView(rowPosition(list, text), null, list).findViewById(id);
	}

	static String likeText(View page, String text) {
		return ((TextView) rowView(listOf(page), text, R.id.likeView)).getText().toString();
	}

	static void waitForReport(final String report) throws Exception {
		waitFor("report " + report, new Callable<Boolean>() {
			public Boolean call() {
				// Reports are matched as whole strings in the server's report list.
				return state.reports.contains(report);
			}
		});
	}

	/** The community team's player, an administrator. */
	static int team() {
		// Adds the forum-team account and marks it an administrator before returning its uid.
		ServerState.User team = state.addUser("forum-team", "Team");
		team.admin = true;
		return team.uid;
	}

	/**
	 * Binds the row showing text into the view of the row showing before, as a scroll recycles it,
	 * and checks the badge beside the name.
	 */
	static void assertBadgeOnRecycledRow(ListView list, String before, String text, int badge) {
		ListAdapter adapter = list.getAdapter();
		// The row for text is bound into the view made for before, as a scrolling list reuses
		// views, so a badge left over from before would show.
		View row = adapter.getView(rowPosition(list, text), adapter.getView(rowPosition(list, before), null, list), list);
		Drawable shown = ((TextView) row.findViewById(R.id.textUserName)).getCompoundDrawables()[2];
		// Index 2 of the compound drawables is the right-hand one; both drawables must be
		// GradientDrawables and are compared by colour.
		assertEquals(((GradientDrawable) AppContext.getDrawable(badge)).getColor().getDefaultColor(),
				((GradientDrawable) shown).getColor().getDefaultColor());
	}

	static ListView openForum() throws Exception {
		// Opens the forum tab and waits for its board list.
		find(R.id.bbsLayout).performClick();
		return waitForPage(PostListView.class).listView;
	}

	static String title() {
		TextView left = (TextView) find(R.id.textTitleLeft);
		// The left title is used when it is visible, otherwise the centre one.
		return left.getVisibility() == View.VISIBLE ? left.getText().toString()
				: ((TextView) find(R.id.textTitle)).getText().toString();
	}

	/** What the list's rows show, in order (as bound by its adapter). */
	static String rows(ListView list) {
		StringBuilder out = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joined row by row, each text on its own line, so a title followed by a newline marks
			// its end.
			out.append(texts(adapter.getView(i, null, list)));
		}
		return out.toString();
	}

	static void waitForRows(final ListView list, final String text) throws Exception {
		waitFor("row " + text, new Callable<Boolean>() {
			public Boolean call() {
				// Rows are rebound on every poll, so data loaded in the meantime is seen.
				return rows(list).contains(text);
			}
		});
	}

	static int count(String in, String what) {
		// A limit of -1 keeps trailing empty parts, so the count is parts minus one: "x\nx\n"
		// split on "x\n" gives three parts, count 2. quote makes the text literal.
		return in.split(java.util.regex.Pattern.quote(what), -1).length - 1;
	}

	static void tapFooter(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// The last adapter row is taken as the load-more footer and clicked on a fresh binding.
		adapter.getView(adapter.getCount() - 1, null, list).performClick();
	}

	/** A finger dragging the list down from its top and letting go. */
	static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Sent straight to onTouchEvent: down at y 10, a move to y 600 after 50 ms, and release
		// there after 100 ms, a 590 px drag past the header.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
	}
}
