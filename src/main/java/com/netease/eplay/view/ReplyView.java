/*
 * Text view showing a reply count after a dot. setIcon draws that dot for this view and for
 * ReadView, and the four-argument setReplyCount also sets clickability and switches between white
 * and the shared grey text.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An icon and the reply count of a post or reply. Clicks go to the listener its row sets.
 */
public class ReplyView extends TextView {

	/**
	 * Shared text colour, also used by ReadView and restored by setReplyCount when light is false.
	 */
	static final int TEXT_COLOR = Color.rgb(0x80, 0x80, 0x80);

	public ReplyView(Context context) {
		super(context);
		init();
	}

	public ReplyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(TEXT_COLOR);
		setIcon(this, Color.rgb(0x4A, 0x90, 0xE2));
	}

	/**
	 * A solid dot before the text, sized to the text.
	 */
	static void setIcon(TextView view, int color) {
		// The dot takes the text size at call time, so the text size must be set first; 42 px text
		// gives a 42 px dot and 14 px padding.
		int size = (int) view.getTextSize();
		ShapeDrawable dot = new ShapeDrawable(new OvalShape());
		dot.getPaint().setColor(color);
		dot.setIntrinsicWidth(size);
		dot.setIntrinsicHeight(size);
		// Bounds must be set here because setCompoundDrawables, unlike its IntrinsicBounds
		// variant, draws with the drawable's current bounds.
		dot.setBounds(0, 0, size, size);
		Drawable[] old = view.getCompoundDrawables();
		// Only the left slot is replaced; top, right and bottom drawables already on the view are
		// kept.
		view.setCompoundDrawables(dot, old[1], old[2], old[3]);
		view.setCompoundDrawablePadding(size / 3);
	}

	public void setReplyCount(long id, int count) {
		setText(String.valueOf(count));
	}

	/**
	 * clickable false lets taps reach the parent (the home carousel); light draws white text for
	 * use over images.
	 */
	public void setReplyCount(long id, int count, boolean clickable, boolean light) {
		setReplyCount(id, count);
		setClickable(clickable);
		setTextColor(light ? Color.WHITE : TEXT_COLOR);
	}
}
