/*
 * Lays a single-line text field and a search button side by side. A tap on the button and the
 * keyboard's search action both end in onClick, which hands the button to the listener given to
 * setSearchButtonOnClickListener. The caller then reads the field with getSearchString and resets
 * it with clearSearchString.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text field and a search button. The button, or the keyboard's search action, calls the
 * listener with the button view.
 */
public class MySearchView extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	public interface OnSearchButtonClickListener {
		void onClick(View v);
	}

	private EditText input;
	private Button button;
	private OnSearchButtonClickListener listener;

	public MySearchView(Context context) {
		super(context);
		init(context);
	}

	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		input = new EditText(context);
		input.setSingleLine(true);
		input.setHint(com.netease.eplay.R.string.etext_view_search_hint);
		input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		input.setOnEditorActionListener(this);
		// Width 0 with weight 1 lets the field take all the row width that the wrap-content button
		// leaves.
		addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		button = new Button(context);
		button.setText(com.netease.eplay.R.string.etext_view_search);
		button.setOnClickListener(this);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setSearchButtonOnClickListener(OnSearchButtonClickListener l) {
		listener = l;
	}

	/**
	 * The trimmed text; never null.
	 */
	public String getSearchString() {
		return input.getText().toString().trim();
	}

	public void clearSearchString() {
		input.setText("");
	}

	@Override
	public void onClick(View v) {
		// The button is passed whatever v is, so a keyboard search and a tap look the same to the
		// listener; with no listener set nothing happens.
		if (listener != null) {
			listener.onClick(button);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is consumed (true); any other action returns false so the field
		// keeps its default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			onClick(button);
			return true;
		}
		return false;
	}
}
