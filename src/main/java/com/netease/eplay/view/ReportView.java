/*
 * Report link that sends a ReportMessage of the set type and id through AsyncTaskManager, with
 * itself as listener, then answers the server's reply or failure with a toast. The sending flag
 * ties these together: onClick sets it, and a failure clears it so another tap can retry. A
 * success leaves it set and disables the view, so further taps send nothing until setReportObject
 * binds a new object.
 */
package com.netease.eplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.eplay.AsyncTaskManager;
import com.netease.eplay.BaseMessage;
import com.netease.eplay.ErrorInfo;
import com.netease.eplay.IncomingMessage;
import com.netease.eplay.MessageListener;
import com.netease.eplay.R;
import com.netease.eplay.ReportMessage;
import com.netease.eplay.SendError;

/**
 * A "report" link that reports its post (type 0), reply (1) or user (2) to the server itself and
 * tells the result in a toast. One report per object while the view shows it.
 */
public class ReportView extends TextView implements View.OnClickListener, MessageListener {

	private int type;
	private long id;
	private boolean sending;

	public ReportView(Context context) {
		super(context);
		init();
	}

	public ReportView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER_VERTICAL);
		setTextColor(Color.rgb(0x4A, 0x90, 0xE2));
		setText(R.string.etext_view_report);
		setOnClickListener(this);
	}

	public void setReportObject(int type, long id) {
		this.type = type;
		this.id = id;
		// Rebinding clears both the flag and the disabled state, so a recycled row can report its
		// new object.
		sending = false;
		setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		// Drops taps while a report is in flight or after one has succeeded.
		if (sending) {
			return;
		}
		sending = true;
		AsyncTaskManager.getInstance().send(new ReportMessage(type, id), this);
	}

	@Override
	public void OnMessageReceived(int cmdType, IncomingMessage message) {
		setEnabled(false);
		CustomToast.makeText(getContext(), getContext().getString(R.string.etoast_view_report_done), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		failed();
	}

	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {
		failed();
	}

	private void failed() {
		sending = false;
		CustomToast.makeText(getContext(), getContext().getString(R.string.etoast_view_report_failed), Toast.LENGTH_SHORT).show();
	}
}
