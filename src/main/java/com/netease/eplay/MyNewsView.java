/*
 * Shows a list of news items. On creation it inflates the list, shows the loading state and sends
 * a TypeMessage99 request. A type-99 reply refills the list and picks the empty or content state.
 * items is shared with NewsAdapter, which reads it for every row, and with NewsItemClickListener,
 * which removes tapped entries. Each refill or removal also passes the new size to
 * FriendManager.setDynamicCount. A failed send shows a retry state whose click resends the same
 * request.
 */
package com.netease.eplay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Locale;

public class MyNewsView extends BaseStateView {
	public static final int TITLE_TYPE = 46;

	private ListView listView;
	/**
	 * Created before the adapter is attached and never replaced, only cleared and refilled, so the
	 * adapter and the click listener always read the current entries through owner.items.
	 */
	ArrayList items;
	NewsAdapter adapter;
	
	public MyNewsView(Context context, ViewCallback contentHost) {
		super(context);
		pageHost = contentHost;
		initViews(context);		
	}

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.eplay_l_my_news, this);
		
		items = new ArrayList();
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setCacheColorHint(0x000000);
		listView.setDivider(new ColorDrawable(AppContext.
				getColor(R.color.eplay_color_divider)));
		listView.setDividerHeight(AppContext.getDimensionPixelSize(R.dimen.listview_divider_height));
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		adapter = new NewsAdapter(this);
		listView.setAdapter(adapter);
		
		showLoading();
		sendMessage(new TypeMessage99(1));
	}
	
	@Override
	public void OnMessageReceived(int type, IncomingMessage msg) {
		switch (type) {
		case 99:
			MyNewsResult response = (MyNewsResult) msg;
			ArrayList list = response.news;
			// A null list keeps the old rows on screen but still shows the empty state. An empty
			// list clears the rows first.
			final boolean emptyContent = (list == null || list.isEmpty());
			if (list != null) {
				items.clear();
				items.addAll(list);
				adapter.notifyDataSetChanged();
				FriendManager.setDynamicCount(items.size());
			}
			if (emptyContent) {
				showEmpty();
			} else {
				clearStateViews();
			}
		}
		super.OnMessageReceived(type, msg);
	}
	
	@Override
	public void OnMessageSendFailed(BaseMessage message, SendError error) {
		switch (message.getId()) {
		case TypeMessage99.TYPE:
			showLoadingFailed(new RetryClickListener2(this));
			break;
		}
		super.OnMessageSendFailed(message, error);
	}

	@Override
	protected void onAttachedToWindow() {
		String title = String.format(Locale.getDefault(), 
				getString(R.string.etext_title_dynamics));
		pageHost.showTitle(TITLE_TYPE, title);
		super.onAttachedToWindow();
	}
}
