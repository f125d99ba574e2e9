/*
 * Builds one slot of an image row in code: a centre-cropped image on a grey background, topped
 * either by a "+" label or by a delete badge in the top-right corner. Sizes are set as
 * LinearLayout params, so the slot is made for a LinearLayout row. setLimit stores the lasting
 * size and right margin, resize applies a passing size, and restore puts the stored size back.
 * Every size change goes through applySize.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.ImageLoadUtil;

/**
 * A slot of the editors' image row. As an image slot it shows a picked local image with a delete
 * badge, and is visible only while it holds an image; as the add button it shows a "+".
 */
public class AddImageBtn extends FrameLayout {

	/**
	 * The default side is 64dp, converted to pixels with the screen density, e.g. 128px at density
	 * 2.0.
	 */
	private static final int DEFAULT_SIZE_DP = 64;
	private final ImageView imageView;
	/**
	 * Null on the add button, so setting a delete listener there does nothing.
	 */
	private TextView delButton;
	private int limitWidth;
	private int limitHeight;
	private int limitMarginRight;

	public AddImageBtn(Context context, boolean isAddButton) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		limitWidth = limitHeight = (int) (DEFAULT_SIZE_DP * density);
		limitMarginRight = (int) (8 * density);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setBackgroundColor(Color.rgb(0xE1, 0xE0, 0xDE));
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (isAddButton) {
			TextView plus = new TextView(context);
			plus.setText("+");
			plus.setTextSize(32);
			plus.setTextColor(Color.rgb(0x80, 0x80, 0x80));
			plus.setGravity(Gravity.CENTER);
			// Lets the label take on the slot's pressed and focused state.
			plus.setDuplicateParentStateEnabled(true);
			addView(plus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			delButton = new TextView(context);
			delButton.setText("\u00D7");
			delButton.setTextColor(Color.WHITE);
			delButton.setBackgroundColor(Color.rgb(0xE8, 0x4C, 0x3D));
			delButton.setGravity(Gravity.CENTER);
			// The badge is a 20dp square, e.g. 40px at density 2.0.
			int badge = (int) (20 * density);
			addView(delButton, new LayoutParams(badge, badge, Gravity.TOP | Gravity.RIGHT));
		}
		// Applies the default square before any setLimit call.
		applySize(limitWidth, limitHeight);
	}

	public void setOnDelBtnClickListener(View.OnClickListener l) {
		if (delButton != null) {
			delButton.setOnClickListener(l);
		}
	}

	public void setOnImageClickListener(View.OnClickListener l) {
		setOnClickListener(l);
	}

	/**
	 * A uri shows that local image and makes the slot visible; null clears it and hides the slot.
	 */
	public void setImage(String uri) {
		if (uri != null) {
			ImageLoadUtil.display(13, uri, imageView);
			setVisibility(View.VISIBLE);
		} else {
			imageView.setImageDrawable(null);
			// GONE rather than INVISIBLE gives up the slot's room in the row, so the other slots
			// close up.
			setVisibility(View.GONE);
		}
	}

	/**
	 * The size the slot keeps; -1 for a side takes the other side (square).
	 */
	public void setLimit(int width, int height, int marginRight) {
		// Example: setLimit(-1, 100, 8) stores 100 by 100 with an 8px margin; with both sides -1
		// the stored size is -1 by -1, which LayoutParams reads as MATCH_PARENT.
		limitWidth = width < 0 ? height : width;
		limitHeight = height < 0 ? width : height;
		limitMarginRight = marginRight;
		applySize(limitWidth, limitHeight);
	}

	/**
	 * A temporary size, e.g. while the keyboard shows; restore goes back to the setLimit size.
	 */
	public void resize(int width, int height) {
		// limitWidth and limitHeight stay untouched so restore can return to them; the stored
		// right margin still applies.
		applySize(width < 0 ? height : width, height < 0 ? width : height);
	}

	public void restore() {
		applySize(limitWidth, limitHeight);
	}

	private void applySize(int width, int height) {
		// A new params object on each call, always carrying the stored right margin whatever the
		// size.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		params.rightMargin = limitMarginRight;
		setLayoutParams(params);
	}
}
