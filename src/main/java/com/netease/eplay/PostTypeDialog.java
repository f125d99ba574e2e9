/*
 * A popup whose board list every instance shares through the static types field. The constructor
 * fills the adapter from that list and, if it is empty, sends a type-47 request with the dialog as
 * listener. OnMessageReceived stores the reply and refills that dialog's rows. The static loading
 * flag keeps one request in flight across instances, and every reply or failure path clears it.
 * showAtLocation calls onPrepare and sizes the popup before showing it.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.eplay.content.CommunityRank;

import java.util.ArrayList;

/**
 * Popup listing the post types (boards) a new post can go to; picking one calls
 * PostSendListener.onTypeSelected. The list comes from the server (type 47) and is kept for all
 * instances.
 */
public class PostTypeDialog extends PopupWindow implements MessageListener, AdapterView.OnItemClickListener {

	private static final int WIDTH_DP = 160;
	/**
	 * Static, so a list loaded by one dialog serves the next one without a new request.
	 */
	static ArrayList<CommunityRank> types;
	/**
	 * Set when a request goes out and cleared by each of the three listener callbacks; a dialog
	 * built in the meantime sends nothing.
	 */
	private static boolean loading;

	private final Context context;
	private final TextView titleView;
	private final ListView listView;
	private final ArrayAdapter<String> adapter;
	private PostSendListener callback;
	/**
	 * -1 means no limit; showAtLocation then lets the popup wrap its content.
	 */
	private int maxHeight = -1;

	public PostTypeDialog(Context context) {
		super(context);
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		int pad = (int) (8 * density);
		titleView = new TextView(context);
		titleView.setPadding(pad, pad, pad, pad);
		titleView.setTextColor(Color.rgb(0x80, 0x80, 0x80));
		root.addView(titleView);
		listView = new ListView(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		root.addView(listView);
		setContentView(root);
		setWidth((int) (WIDTH_DP * density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setOutsideTouchable(true);
		setFocusable(true);
		// Fills from the shared list first, so a dialog built after a load shows the boards at
		// once.
		fillList();
		reloadTypes(false);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCallback(PostSendListener l) {
		callback = l;
	}

	public static boolean isTypesReady() {
		// An empty list counts as not ready, so reloadTypes asks again.
		return types != null && !types.isEmpty();
	}

	/**
	 * Asks the server for the list unless it is loaded (or force) or a request is on its way.
	 */
	public void reloadTypes(boolean force) {
		if (loading || (isTypesReady() && !force)) {
			return;
		}
		loading = true;
		AsyncTaskManager.getInstance().send(new EmptyMessage47(), this);
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		if (callback != null) {
			callback.onPrepare();
		}
		View content = getContentView();
		// A list measured without a bound counts one row: measure it within the room it has.
		content.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
				maxHeight > 0 ? View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST)
						: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// With a limit the popup takes the measured height; e.g. rows and title that would need
		// 600 pixels under a 400 limit give 400, and the list scrolls.
		setHeight(maxHeight > 0 ? content.getMeasuredHeight() : ViewGroup.LayoutParams.WRAP_CONTENT);
		super.showAtLocation(parent, gravity, x, y);
	}

	private void fillList() {
		// The adapter holds only names, in the same order as types, so a row position is also an
		// index into types.
		adapter.clear();
		if (types != null) {
			for (int i = 0; i < types.size(); i++) {
				adapter.add(types.get(i).name);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		// The position indexes types directly, since fillList built the rows from that list in
		// order.
		CommunityRank type = types.get(position);
		if (callback != null) {
			callback.onTypeSelected(0, type.id, type.name);
		}
	}

	@Override
	public void OnMessageReceived(int cmdType, IncomingMessage message) {
		// Cleared before the type check, so a reply of any class ends the load and a later
		// reloadTypes can ask again; a reply of another class leaves types unchanged.
		loading = false;
		if (message instanceof PostTypeListResponse) {
			// Replaces the shared list for all dialogs, but only this dialog's rows are refilled.
			types = ((PostTypeListResponse) message).types;
			fillList();
		}
	}

	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		// Both failure paths clear the flag and pass only the error code; the list keeps what it
		// held.
		loading = false;
		if (callback != null) {
			callback.onTypeFailed(error.getCode(), null);
		}
	}

	@Override
	public void OnMessageRecvFailed(BaseMessage message, ErrorInfo error) {
		loading = false;
		if (callback != null) {
			callback.onTypeFailed(error.getCode(), null);
		}
	}
}
