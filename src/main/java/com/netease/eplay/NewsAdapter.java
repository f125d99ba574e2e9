/*
 * Binds each entry of MyNewsView.items to a row. A row shows the local user's nickname and post
 * text, the replier's name and reply text, and up to three thumbnails each for post and reply
 * images. Rows are recycled through a NewsItemHolder kept as the view tag, so every bind must
 * reset the text, images, visibility and click listeners left by the previous item. Tapping a
 * thumbnail opens a preview through ContentImageClickListener or ReplyImageClickListener at that
 * image's index.
 */
package com.netease.eplay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.eplay.content.NewsItem;
import com.netease.eplay.content.SelfInfo;
import com.netease.eplay.view.SquareImageView;

class NewsAdapter extends BaseAdapter {
    /**
     * The holder arrays are sized by these constants, but getView fills exactly three slots each,
     * so both must stay equal to the number of slots looked up there.
     */
    private static final int MAX_CONTENT_IMAGES = 3;
    private static final int MAX_REPLY_IMAGES = 3;
	final MyNewsView owner;
	
	public NewsAdapter(MyNewsView parent) {
		super();
		owner = parent;
	}

	@Override
	public int getCount() {
		return owner.items == null ? 0 : owner.items.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null, and getView then binds nothing.
		return owner.items != null && position < owner.items.size() ? 
				owner.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        NewsItemHolder holder;
        
        // First use of a row view: inflate it, look up every child once and store the holder as
        // the tag. Recycled rows take the holder back from the tag.
        if (convertView == null) {
        	convertView = LayoutInflater.from(owner.getContext()).inflate(
        			R.layout.eplay_l_my_news_item, parent, false);
        	holder = new NewsItemHolder(this);
        	holder.postNameText = 
        			(TextView) convertView.findViewById(R.id.text_post_name);
        	holder.postContentText =
        			(TextView) convertView.findViewById(R.id.text_post_content);
        	holder.postImagesLayout = 
        			(LinearLayout) convertView.findViewById(R.id.layoutPostImages);
        	holder.postImages = new SquareImageView[MAX_CONTENT_IMAGES];
        	holder.postImages[0] = 
        			(SquareImageView) convertView.findViewById(R.id.squareImageView4);
        	holder.postImages[1] =
        			(SquareImageView) convertView.findViewById(R.id.squareImageView5);
        	holder.postImages[2] = 
        			(SquareImageView) convertView.findViewById(R.id.squareImageView6);
        	holder.replyNameText = 
        			(TextView) convertView.findViewById(R.id.text_reply_name);
        	holder.replyContentText =
        			(TextView) convertView.findViewById(R.id.text_reply_content);
        	holder.replyImagesLayout = 
        			(LinearLayout) convertView.findViewById(R.id.layoutReplyImages);
        	holder.replyImages = new SquareImageView[MAX_REPLY_IMAGES];
        	holder.replyImages[0] = 
        			(SquareImageView) convertView.findViewById(R.id.squareImageView1);
        	holder.replyImages[1] =
        			(SquareImageView) convertView.findViewById(R.id.squareImageView2);
        	holder.replyImages[2] = 
        			(SquareImageView) convertView.findViewById(R.id.squareImageView3);
        	// The ratio is set once when the row is inflated, not on each bind.
        	holder.postImages[0].setSizeRatio(0, 1, 1);
        	holder.postImages[1].setSizeRatio(0, 1, 1);
        	holder.postImages[2].setSizeRatio(0, 1, 1);
        	holder.replyImages[0].setSizeRatio(0, 1, 1);
        	holder.replyImages[1].setSizeRatio(0, 1, 1);
        	holder.replyImages[2].setSizeRatio(0, 1, 1);
        	
        	convertView.setTag(holder);
        } else {
        	holder = (NewsItemHolder) convertView.getTag();
        }
        
        NewsItem item = (NewsItem) getItem(position);
        if (item != null) {
        	SelfInfo userInfo = FriendManager.getSelfInfo();
        	// The post name comes from the local user's self info, not from the item. With no self
        	// info the name shows as just ": ".
        	String ownName = userInfo != null ? userInfo.nickname : "";
        	holder.postNameText.setText(ownName + ": ");
        	holder.postContentText.setText(item.postContent);
        	
        	holder.replyNameText.setText(item.replierName + ": ");
        	holder.replyContentText.setText(item.replyContent);
        	
        	// item.postImages is assumed non-null. An empty list hides the whole strip.
        	if (item.postImages.isEmpty()) {
        		holder.postImagesLayout.setVisibility(View.GONE);
        	} else {
        		holder.postImagesLayout.setVisibility(View.VISIBLE);
        		int count = item.postImages.size();
        		// Both bounds apply. With five images only slots 0 to 2 are filled; with two
        		// images only slots 0 and 1.
        		for (int i = 0; i < count && i < MAX_CONTENT_IMAGES; i++) {
        			String url = item.postImages.get(i).url;
        			ImageLoadUtil.display(6, 
        					url, holder.postImages[i]);
        			
        			// A new listener on each bind captures this item and slot, so a recycled row
        			// does not open the previous item's images.
        			holder.postImages[i].setOnClickListener(
        					new ContentImageClickListener(this, item, i));
        			holder.postImages[i].setVisibility(View.VISIBLE);
        		}
        		// Slots a recycled row used before and this item does not are cleared.
        		for (int i = count; i < MAX_CONTENT_IMAGES; i++) {
        			// The loop starts at count. With one image, slots 1 and 2 are emptied; with
        			// three or more it does nothing. INVISIBLE rather than GONE keeps each slot's
        			// space, so the filled thumbnails keep their positions.
        			holder.postImages[i].setImageDrawable(null);
        			holder.postImages[i].setVisibility(View.INVISIBLE);
        		}
        	}
  
        	// Reply images follow the same rules as post images, using their own three slots and
        	// ReplyImageClickListener.
        	if (item.replyImages.isEmpty()) {
        		holder.replyImagesLayout.setVisibility(View.GONE);
        	} else {
        		holder.replyImagesLayout.setVisibility(View.VISIBLE);
        		int count = item.replyImages.size();
        		for (int i = 0; i < count && i < MAX_REPLY_IMAGES; i++) {
        			String url = item.replyImages.get(i).url;
        			ImageLoadUtil.display(6, 
        					url, holder.replyImages[i]);
        			holder.replyImages[i].setOnClickListener(
        					new ReplyImageClickListener(this, item, i));
        			holder.replyImages[i].setVisibility(View.VISIBLE);
        		}
        		for (int i = count; i < MAX_REPLY_IMAGES; i++) {
        			holder.replyImages[i].setImageDrawable(null);
        			holder.replyImages[i].setVisibility(View.INVISIBLE);
        		}
        	}
        }
        return convertView;
	}
}
