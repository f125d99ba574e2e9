/*
 * Centered dialog showing a body text with a cancel and a revise button. initDialog sizes the
 * window at construction and onCreate builds the view and attaches the two listeners.
 * ConfirmReviseListener sets confirmed before dismissing, while ConfirmCancelListener only
 * dismisses, so after the dialog closes isConfirmed tells which one was pressed; a back press also
 * leaves it false.
 */
package com.netease.eplay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends HideableDialog {

	private Context context;
	/**
	 * Package-visible so ConfirmReviseListener can set it; reset only in the constructor, so a
	 * reused dialog keeps a true from an earlier show.
	 */
	boolean confirmed;

	public ConfirmDialog(Context context) {
		super(context);
		initDialog(context);
	}

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		initDialog(context);
	}

	@SuppressLint("InflateParams")
	private void initDialog(Context context) {
		this.context = context;
		confirmed = false;
		Window win = getWindow();
		win.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = win.getAttributes();
		params.x = 0;
		params.y = 0;
		// Fixed width from resources with content height; x and y of 0 keep the window exactly at
		// the gravity center.
		params.width = AppContext.getDimensionPixelSize(R.dimen.confirm_dialog_width);
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win.setAttributes(params);
		setCancelable(true);
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflated with a null parent because a dialog has no parent view, hence the suppressed
		// lint warning.
		View view = LayoutInflater.from(context).inflate(R.layout.eplay_dialog_confirm, null);
		setContentView(view);
		TextView txtBody = (TextView) view.findViewById(R.id.textView1);
		Button btnCancel = (Button) view.findViewById(R.id.button1);
		Button btnRevise = (Button) view.findViewById(R.id.button2);
		txtBody.setText(AppContext.getString(R.string.etext_first_login_content));
		btnCancel.setText(AppContext.getString(R.string.etext_cancel));
		btnRevise.setText(AppContext.getString(R.string.etext_first_login_revise));

		btnCancel.setOnClickListener(new ConfirmCancelListener(this));
		btnRevise.setOnClickListener(new ConfirmReviseListener(this));
	}

}
