/*
 * Tapping a news row removes that item from MyNewsView's list, redraws the adapter and updates
 * FriendManager's dynamic count. It refreshes the host's user indicator once the list is empty,
 * then opens the item's post.
 */
package com.netease.eplay;

import android.view.View;
import android.widget.AdapterView;

import com.netease.eplay.content.NewsItem;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final MyNewsView owner;
	
	NewsItemClickListener(MyNewsView parent) {
		this.owner = parent;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NewsItem item = (NewsItem) parent.getItemAtPosition(position);
		if (item != null) {
			owner.items.remove(item);
			owner.adapter.notifyDataSetChanged();
			FriendManager.setDynamicCount(owner.items.size());
			if (owner.items.size() == 0) {
				owner.pageHost.updateUserIndicator();
			}
			Navigator.showPostContent(item.postId, false);
		}
	}
}
