/*
 * Draws a coloured ring over an avatar without changing the avatar's own layout. wrapPhoto must
 * run first: it puts a FrameLayout between the avatar's group and its parent and adds a hidden,
 * tagged ImageView on top. findBadgeView finds that view again by its tag. showBadge paints the
 * ring and, on first use, attaches a BadgeLayoutListener to the avatar. placeOver sizes and
 * offsets the ring to the avatar's bounds inside the wrapper, and does nothing until the avatar
 * has been laid out.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The frame drawn over a user's avatar by frame type (0 = none). wrapPhoto puts a view group in a
 * FrameLayout that also holds the frame view; showBadge lays the frame over the avatar.
 */
public class PhotoFrameUtil {
	/**
	 * findBadgeView searches by this tag and returns the first match, so the root it searches
	 * should hold one wrapped avatar.
	 */
	private static final String BADGE_TAG = "eplay_photo_frame";
	/** Frame colours by type, 1 upwards; higher types reuse the last one. */
	private static final int[] FRAME_COLORS = { 0xFF3F7FD8, 0xFFB0B7C0, 0xFFE0A020, 0xFFD84040 };

	/**
	 * Returns the FrameLayout holding group and the frame view. An attached group is replaced in
	 * its parent by the wrapper, with the same layout parameters and id.
	 */
	public static View wrapPhoto(Context context, ViewGroup group) {
		FrameLayout wrapper = new FrameLayout(context);
		ViewParent parent = group.getParent();
		ViewGroup.LayoutParams params = group.getLayoutParams();
		// Only an attached group can be swapped; without a parent the wrapper just copies the
		// group's layout parameters, and the caller adds it in the group's place.
		if (parent instanceof ViewGroup) {
			ViewGroup parentGroup = (ViewGroup) parent;
			// Read before the removal, so the wrapper goes back into the same position among its
			// siblings.
			int index = parentGroup.indexOfChild(group);
			parentGroup.removeView(group);
			// The wrapper takes the group's id, so siblings placed relative to it stay in place.
			wrapper.setId(group.getId());
			// The group gives up its id, so lookups by that id find only the wrapper.
			group.setId(View.NO_ID);
			parentGroup.addView(wrapper, index, params);
		} else if (params != null) {
			wrapper.setLayoutParams(params);
		}
		wrapper.addView(group, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ImageView badge = new ImageView(context);
		badge.setTag(BADGE_TAG);
		badge.setVisibility(View.GONE);
		// Starts hidden at 0 by 0; placeOver gives it a real size once the avatar is measured.
		wrapper.addView(badge, new FrameLayout.LayoutParams(0, 0));
		return wrapper;
	}

	public static ImageView findBadgeView(ViewGroup root) {
		return (ImageView) root.findViewWithTag(BADGE_TAG);
	}

	/** Shows the frame of type over avatar, or hides it for type 0. */
	public static void showBadge(ImageView avatar, ImageView badge, int type) {
		if (badge == null) {
			return;
		}
		if (type <= 0) {
			badge.setVisibility(View.GONE);
			return;
		}
		GradientDrawable frame = new GradientDrawable();
		frame.setShape(GradientDrawable.OVAL);
		frame.setColor(Color.TRANSPARENT);
		// Never below 2 px; e.g. 3 dp on a density-1.5 screen is 4.5, truncated to 4 px.
		int stroke = Math.max(2, (int) (3 * avatar.getResources().getDisplayMetrics().density));
		// The type is clamped to the table's length, so type 1 takes the first colour and any type
		// from 4 up takes the last.
		frame.setStroke(stroke, FRAME_COLORS[Math.min(type, FRAME_COLORS.length) - 1]);
		badge.setImageDrawable(frame);
		badge.setScaleType(ImageView.ScaleType.FIT_XY);
		badge.setVisibility(View.VISIBLE);
		// The avatar stored under this key marks that the listener is attached, so repeated calls
		// add only one listener per badge.
		if (badge.getTag(R.id.imageUserPhoto) == null) {
			badge.setTag(R.id.imageUserPhoto, avatar);
			avatar.addOnLayoutChangeListener(new BadgeLayoutListener(avatar, badge));
		}
		// Placed now as well; this does nothing while the avatar still has no width.
		placeOver(avatar, badge);
	}

	/** Gives the frame view the avatar's bounds within the wrapper. */
	static void placeOver(View avatar, View badge) {
		View wrapper = (View) badge.getParent();
		// A zero width means the avatar is not laid out yet, so there are no bounds to copy.
		if (wrapper == null || avatar.getWidth() == 0) {
			return;
		}
		int left = 0;
		int top = 0;
		View v = avatar;
		// Adds up the offsets of the avatar and each ancestor below the wrapper; e.g. an avatar at
		// 4,4 inside a group at 10,0 gives 14,4.
		while (v != null && v != wrapper) {
			left += v.getLeft();
			top += v.getTop();
			ViewParent p = v.getParent();
			v = p instanceof View ? (View) p : null;
		}
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) badge.getLayoutParams();
		// setLayoutParams asks for a new layout, so it is called only when a value changed;
		// otherwise every layout pass that reaches here would set off another.
		if (params.leftMargin != left || params.topMargin != top
				|| params.width != avatar.getWidth() || params.height != avatar.getHeight()) {
			params.leftMargin = left;
			params.topMargin = top;
			params.width = avatar.getWidth();
			params.height = avatar.getHeight();
			badge.setLayoutParams(params);
		}
	}
}
