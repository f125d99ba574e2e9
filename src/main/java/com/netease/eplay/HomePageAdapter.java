/*
 * Feeds the home page's looping post carousel from the page's postList, showing each post's author
 * avatar, name, reply count and text. Rows are inflated once and then reused through an ItemHolder
 * kept in the view tag.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.RoundedImageView;

class HomePageAdapter extends BaseAdapter {
	
	final HomePageView page;

	HomePageAdapter(HomePageView page) {
		this.page = page;
	}
	
	@Override
	public int getCount() {
		// With two or more posts the count is Integer.MAX_VALUE so the carousel can keep
		// scrolling; with 0 or 1 it is the real size, so a single post never repeats. For 3 posts,
		// position 7 shows post 7 % 3 = 1.
		return page.postList.size() > 1 ? Integer.MAX_VALUE : page.postList
                .size();
	}
	
	@Override
	public Object getItem(int position) {
		return page.postList != null
                && position < page.postList.size() ? page.postList
                .get(position) : null;
	}

	@Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
	    ItemHolder holder;
	    if (null == convertView) {
	        LayoutInflater inflater = LayoutInflater.from(AppContext.getContext());
	        convertView = inflater.inflate(R.layout.eplay_l_home_page_a, viewGroup, false);
	        holder = new ItemHolder(this);
	        holder.avatar = (RoundedImageView) convertView.findViewById(R.id.photo);
	                
	        // Border color and width are set only when a row is inflated, since recycled rows keep
	        // them.
	        int photo_border_color = AppContext.getColor(R.color.eplay_color_white);
	        float photo_border_width = AppContext.getDimensionPixelSize(R.dimen.home_page_a_photo_border_width);
	        holder.avatar.setBorder(photo_border_color, photo_border_width);
	        holder.nameText = (TextView) convertView.findViewById(R.id.name);
	        holder.replyView = (ReplyView) convertView.findViewById(R.id.replyView);
	        holder.contentText = (TextView) convertView.findViewById(R.id.content);
	        convertView.setTag(holder);
	    } else {
            holder = (ItemHolder) convertView.getTag();
        }
	    // The adapter reports a huge count, so positions wrap around the list
	    PostContent item = (PostContent) page.postList.get(position%page.postList.size());
	    ImageLoadUtil.display(0, item.avatarUrl, holder.avatar);
	    holder.nameText.setText(item.userName);
        holder.replyView.setReplyCount(item.postId, item.replyCount, false, true);
	    holder.contentText.setText(item.content);
	    return convertView;
    }
}
