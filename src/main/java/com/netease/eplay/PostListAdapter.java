/*
 * Turns PostListView's lists into rows laid out as an optional refined-posts header, the top
 * posts, one divider, then the normal posts. Block sizes are read from the view's lists on every
 * call. getItemViewType maps a position to a row type that getItem and getView both switch on, so
 * all three must agree on the block offsets. Post rows record the post they show in a holder
 * (content key or post id) and skip rebinding when a recycled row already shows the same post.
 * Dividers ignore clicks; every other row is enabled.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReadView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.SquareImageView;

import java.util.Locale;

class PostListAdapter extends BaseAdapter {
	private static final int TYPE_REFINED_HEADER = 0;
	private static final int TYPE_DIVIDER = 1;
	private static final int TYPE_TOP_POST = 2;
	private static final int TYPE_POST_IMAGE = 3;
	private static final int TYPE_POST_NO_IMAGE = 4;
	/**
	 * Same value as TYPE_POST_IMAGE. getItemViewType returns this name for posts with images, so
	 * those rows reach the TYPE_POST_IMAGE branches of getItem and getView.
	 */
	private static final int TYPE_IMAGE_POST_ALT = 3;
	/**
	 * Row types run from 0 to 4, and ListView requires every type returned by getItemViewType to
	 * be below this count.
	 */
	private static final int VIEW_TYPE_COUNT = 5;
	final PostListView postList;

	public PostListAdapter(PostListView postListView) {
		postList = postListView;
	}

	/**
	 * The refined header takes one row only while the server reported a nonzero refined count.
	 */
	private int getHeaderCount() {
		return postList.refinedCount == 0 ? 0 : 1;
	}

	/**
	 * A recycled divider comes back already colored and sized, so styling happens only when a new
	 * view is created.
	 */
	private View createDividerView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = new View(postList.getContext());
			convertView.setBackgroundColor(AppContext
					.getColor(R.color.eplay_color_top_post_divider));
			int height = AppContext
					.getDimensionPixelSize(R.dimen.post_list_divider_height);
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		return convertView;
	}

	private View bindPostView(int position, View convertView,
			ViewGroup parent, boolean hasImage) {
		// getItem resolves the post through the same offsets as getItemViewType, so position must
		// point at a normal-post row.
		PostContent post = (PostContent) getItem(position);
		String postKey = post.getContentKey();
		PostViewHolder2 holder;
		if (convertView == null) {
			if (hasImage) {
				convertView = LayoutInflater.from(postList.getContext())
						.inflate(R.layout.eplay_l_post_list_normal, parent,
								false);
			} else {
				convertView = LayoutInflater.from(postList.getContext())
						.inflate(R.layout.eplay_l_post_list_no_image, parent,
								false);
			}
			holder = new PostViewHolder2(this);
			if (hasImage) {
				// Landscape rows use one image view and portrait rows use three square views. The
				// choice is made when the row is inflated, and later binds use whichever field was
				// filled then.
				if (DeviceUtil.isLandscape(postList.getContext())) {
					holder.singleImageView = (ImageView) convertView
							.findViewById(R.id.squareImageView1);
				} else {
					holder.imageViews = new SquareImageView[3];
					holder.imageViews[0] = (SquareImageView) convertView
							.findViewById(R.id.squareImageView1);
					holder.imageViews[1] = (SquareImageView) convertView
							.findViewById(R.id.squareImageView2);
					holder.imageViews[2] = (SquareImageView) convertView
							.findViewById(R.id.squareImageView3);
					holder.imageViews[0].setSizeRatio(0, 1, 1);
					holder.imageViews[1].setSizeRatio(0, 1, 1);
					holder.imageViews[2].setSizeRatio(0, 1, 1);
				}
			}
			holder.readView = (ReadView) convertView
					.findViewById(R.id.readView);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.imageUserPhoto);
			holder.userNameView = (TextView) convertView
					.findViewById(R.id.textUserName);
			holder.passTimeView = (TextView) convertView
					.findViewById(R.id.textPassTime);
			holder.replyView = (ReplyView) convertView
					.findViewById(R.id.replyView);
			holder.likeView = (LikeView) convertView
					.findViewById(R.id.likeView);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.textContent);
			// wrapPhoto returns the root that is handed back to the list. The holder tag therefore
			// goes on that returned view, and the badge view is looked up inside it.
			convertView = PhotoFrameUtil.wrapPhoto(postList.getContext(), (ViewGroup)convertView);
			holder.avatarFrame = PhotoFrameUtil.findBadgeView((ViewGroup) convertView);
			convertView.setTag(holder);
		} else {
			// A recycled row already holding this post's content key is returned as is. contentKey
			// is set at the end of every full bind, so recycled holders carry one.
			holder = (PostViewHolder2) convertView.getTag();
			if (holder.contentKey.equals(postKey)) {
				return convertView;
			}
		}
		holder.userNameView.setText(post.userName);
		boolean isAdministrator = post.isAdministrator();
		boolean isRefined = post.isRefined();
		// A badge is set in the right compound-drawable slot (index 2), replacing the one a
		// recycled row showed. Plain posts have all compound drawables cleared.
		if (isAdministrator && isRefined) {
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable drawable = AppContext
						.getDrawable(R.drawable.eplay_post_author_refined);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.userNameView.setCompoundDrawables(null, null,
							drawable, null);
					holder.userNameView
							.setCompoundDrawablePadding(AppContext
									.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
				}
			}
		} else if (isAdministrator) {
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable drawable = AppContext
						.getDrawable(R.drawable.eplay_post_administrator);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.userNameView.setCompoundDrawables(null, null,
							drawable, null);
					holder.userNameView
							.setCompoundDrawablePadding(AppContext
									.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
				}
			}
		} else if (isRefined) {
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			if (drawables.length == 4) {
				Drawable drawable = AppContext
						.getDrawable(R.drawable.eplay_post_refined);
				if (drawable != null) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					holder.userNameView.setCompoundDrawables(null, null,
							drawable, null);
					holder.userNameView
							.setCompoundDrawablePadding(AppContext
									.getDimensionPixelSize(R.dimen.post_list_post_author_padding));
				}
			}
		} else {
			Drawable[] drawables = holder.userNameView.getCompoundDrawables();
			// Drawables are cleared only when slot 2 holds one, so rows that never showed a badge
			// are left as they are.
			if (drawables.length == 4 && drawables[2] != null) {
				holder.userNameView.setCompoundDrawables(null, null, null, null);
			}
		}
		holder.passTimeView.setText(FileNameUtil.formatPassTime(post.createTime));
		// Each counter is bound with the post id. A new LikeSuccessListener per bind points at the
		// post object currently shown.
		holder.replyView.setReplyCount(post.postId, post.replyCount);
		holder.likeView.setLikeCount(post.postId, post.likeCount);
		holder.likeView.enableLike();
		holder.likeView.setOnLikeSuccessListener(new LikeSuccessListener(this,
				post));
		holder.readView.setReadCount(post.postId, post.readCount);
		holder.contentView.setText(post.content);
		ImageLoadUtil.display(0, post.avatarUrl, holder.avatarView);
		PhotoFrameUtil.showBadge(holder.avatarView, holder.avatarFrame, post.frameType);
		if (hasImage) {
			if (DeviceUtil.isLandscape(postList.getContext())) {
				// Landscape rows show only the first image; clicking it opens the preview over the
				// whole image list.
				if (!post.images.isEmpty()) {
					ImageLoadUtil.display(6, post.images.get(0).url,
							holder.singleImageView);
					holder.singleImageView.setOnClickListener(new ImagePreviewClickListener(this, post));
				}
			} else {
				// Images fill the square views in order, each with a click listener carrying its
				// index. The next loop blanks the rest: for example, two images leave view 2
				// cleared, without a listener and INVISIBLE, which keeps its space in the row.
				int i = 0;
				while (i < post.images.size()) {
					ImageLoadUtil.display(6, post.images.get(i).url,
							holder.imageViews[i]);
					holder.imageViews[i].setOnClickListener(new ImageClickListener2(this, post, i));
					holder.imageViews[i].setVisibility(View.VISIBLE);
					i++;
				}
				for (i = post.images.size(); i < 3; i++) {
					holder.imageViews[i].setImageDrawable((Drawable) null);
					holder.imageViews[i].setOnClickListener(null);
					holder.imageViews[i].setVisibility(View.INVISIBLE);
				}
			}
		}
		// The key is stored only after every view is bound, so the early return above matches only
		// fully bound rows.
		holder.contentKey = postKey;
		return convertView;
	}

	private int getTopPostCount() {
		return postList.topPosts.isEmpty() ? 0 : postList.topPosts.size();
	}

	/**
	 * The title is set once at inflation. The refined count is formatted into its string on every
	 * bind, since a recycled header may still show an old count.
	 */
	private View getRefinedHeaderView(int position, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(postList.getContext()).inflate(
					R.layout.eplay_l_post_list_refined, parent, false);
			TextView titleView = (TextView) convertView.findViewById(R.id.textView1);
			titleView.setText(AppContext.getString(R.string.etext_refined_post));
		}
		TextView countView = (TextView) convertView.findViewById(R.id.textView2);
		countView.setText(String.format(Locale.getDefault(), AppContext.getString(R.string.etext_refined_post_count),
				postList.refinedCount));
		return convertView;
	}

	/**
	 * One divider row separates the header and top posts from the normal posts; it is dropped only
	 * when both of those blocks are empty.
	 */
	private int getDividerCount() {
		return getHeaderCount() == 0 && getTopPostCount() == 0 ? 0 : 1;
	}

	/**
	 * Top-post rows show the post's content as a title and skip rebinding when the recycled holder
	 * already has the same postId.
	 */
	private View getTopPostView(int position, View convertView,
			ViewGroup parent) {
		PostContent post = (PostContent) getItem(position);
		TopPostViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(postList.getContext()).inflate(
					R.layout.eplay_l_post_list_top, parent, false);
			holder = new TopPostViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (TopPostViewHolder) convertView.getTag();
			if (holder.postId == post.postId) {
				return convertView;
			}
		}
		holder.titleView.setText(post.content);
		holder.postId = post.postId;
		return convertView;
	}

	private int getNormalPostCount() {
		return postList.normalPosts.size();
	}

	/**
	 * Returning false tells ListView that some rows can be disabled, so it asks isEnabled for each
	 * position.
	 */
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Example: refinedCount 3, two top posts and five normal posts give 1 + 2 + 1 + 5 = 9 rows.
	 */
	public int getCount() {
		return getHeaderCount() + getTopPostCount() + getDividerCount()
				+ getNormalPostCount();
	}

	/**
	 * Header and divider rows have no backing object and return null, which
	 * PostListItemClickListener checks for.
	 */
	public Object getItem(int position) {
		Object item = null;
		switch (getItemViewType(position)) {
		case TYPE_TOP_POST:
			item = postList.topPosts.get(position - getHeaderCount());
			break;
		case TYPE_POST_IMAGE:
		case TYPE_POST_NO_IMAGE:
			// Example: with a header and two top posts, position 4 maps to normalPosts index 4 - 1
			// - 2 - 1 = 0.
			item = postList.normalPosts.get(position - getHeaderCount()
					- getTopPostCount() - getDividerCount());
			break;
		}
		return item;
	}

	public long getItemId(int position) {
		// Ids are positions, so they shift whenever rows are inserted above.
		return (long) position;
	}

	/**
	 * Each combination of header and top posts is handled in its own branch. The type defaults to
	 * the header, which covers position 0 whenever a header exists. A post with a non-null,
	 * non-empty image list becomes an image row.
	 */
	public int getItemViewType(int position) {
		int viewType = TYPE_REFINED_HEADER;
		PostContent post;
		if (getHeaderCount() == 0 || getTopPostCount() == 0) {
			if (getHeaderCount() == 0 || getTopPostCount() != 0) {
				// This point is reached only with no header. A true test here means there are no
				// top posts either, so positions index normalPosts directly.
				if (getHeaderCount() != 0 || getTopPostCount() == 0) {
					post = (PostContent) postList.normalPosts.get(position);
					viewType = post.images != null
							&& post.images.size() != 0
							? TYPE_IMAGE_POST_ALT
							: TYPE_POST_NO_IMAGE;
				} else if (position < getTopPostCount()) {
					// With top posts but no header, rows 0 to size-1 are top posts and the divider
					// sits at index size.
					viewType = TYPE_TOP_POST;
				} else if (position == getTopPostCount()) {
					viewType = TYPE_DIVIDER;
				} else {
					post = (PostContent) postList.normalPosts
							.get(position - getTopPostCount() - getDividerCount());
					viewType = post.images != null
							&& post.images.size() != 0
							? TYPE_IMAGE_POST_ALT
							: TYPE_POST_NO_IMAGE;
				}
			} else if (position >= getHeaderCount()) {
				// With a header but no top posts, the divider is at position 1 and position 2 is
				// normalPosts[0].
				if (position == getHeaderCount()) {
					viewType = TYPE_DIVIDER;
				} else {
					post = (PostContent) postList.normalPosts
							.get(position - getHeaderCount() - getDividerCount());
					viewType = post.images != null
							&& post.images.size() != 0
							? TYPE_IMAGE_POST_ALT
							: TYPE_POST_NO_IMAGE;
				}
			}
		} else if (position >= getHeaderCount()) {
			// With both blocks present, a header plus two top posts put the top posts at 1 and 2,
			// the divider at 3 and normalPosts[0] at 4.
			if (position < getHeaderCount() + getTopPostCount()) {
				viewType = TYPE_TOP_POST;
			} else if (position == getHeaderCount() + getTopPostCount()) {
				viewType = TYPE_DIVIDER;
			} else {
				post = (PostContent) postList.normalPosts.get(position
						- getHeaderCount() - getTopPostCount() - getDividerCount());
				viewType = post.images != null
						&& post.images.size() != 0
						? TYPE_IMAGE_POST_ALT
						: TYPE_POST_NO_IMAGE;
			}
		}
		return viewType;
	}

	/**
	 * Dispatches on the row type. Recycled convertViews match that type because ListView groups
	 * its scrap views by getItemViewType. Any other value gets an empty View.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		switch (getItemViewType(position)) {
		case TYPE_REFINED_HEADER:
			view = getRefinedHeaderView(position, convertView, parent);
			break;
		case TYPE_DIVIDER:
			view = createDividerView(position, convertView, parent);
			break;
		case TYPE_TOP_POST:
			view = getTopPostView(position, convertView, parent);
			break;
		case TYPE_POST_IMAGE:
			view = bindPostView(position, convertView, parent, true);
			break;
		case TYPE_POST_NO_IMAGE:
			view = bindPostView(position, convertView, parent, false);
			break;
		default:
			view = new View(postList.getContext());
			break;
		}
		return view;
	}

	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Only dividers ignore clicks; the refined header stays clickable so it can open the refined
	 * list.
	 */
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_DIVIDER;
	}
}
