/*
 * Backs a list that shows one post as row 0 and its replies as the rows after it, reading
 * host.post, host.replies and host.onlyAuthor from the PostContentView passed in. Each row is
 * inflated once and keeps a holder in its tag. A recycled row is rebound only when the holder's
 * saved content key differs from the item's key. Binding sets the name badge, text, counts,
 * listeners and avatar, then rebuilds the row's image views. bindPostImage and bindReplyImage size
 * those images and hand them to applyLayoutParams.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.eplay.content.ImageItem;
import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.ReplyContent;
import com.netease.eplay.view.LikeView;
import com.netease.eplay.view.ReplyView;
import com.netease.eplay.view.ReportView;

//this class is used to handle all of post info include post content and reply contents.
class PostDetailAdapter extends BaseAdapter {
    
    // view type for item view
    private final static int typePost = 0;
    /**
     * Every position after 0 is a reply row.
     */
    private final static int typeReply = 1;
    
    /**
     * Must equal the number of distinct values getItemViewType returns, so the list keeps separate
     * recycle pools and a post row is never passed back as a reply row's convertView.
     */
    private final static int viewTypeCount = 2;
    
    /**
     * Supplies the data (post, replies, onlyAuthor), the context and strings used by every bind
     * and by the click listeners that reach it through the adapter.
     */
    final PostContentView host;
    /**
     * These three pixel sizes are read once here and reused as the top margin of a row's image
     * layout.
     */
    private int postImageTopMargin;
    private int replyImageTopMargin;
    private int innerMargin;

    public PostDetailAdapter(PostContentView postContentView) {
        postImageTopMargin = AppContext.getDimensionPixelSize(R.dimen.post_content_post_image_layout_top_margin);
        replyImageTopMargin = AppContext.getDimensionPixelSize(R.dimen.post_content_reply_image_layout_top_margin);
        innerMargin = AppContext.getDimensionPixelSize(R.dimen.edimen_text_view_inner_margin);

        host = postContentView;
    }

    // list items themselves are not selectable
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        if (position == 0) {
            type = typePost;
        }
        else {
            type = typeReply;
        }
        return type;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Because convertView comes from the pool of the same view type, the holder cast inside
        // each bind method matches the row kind.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case typePost:
                view = bindPostItem(position, convertView, parent);
                break;

            case typeReply:
                view = bindReplyItem(position, convertView, parent);
                break;

            default:
                view = new View(host.getContext());
                break;
        }
        return view;
    }

    @Override
    public int getCount() {
        // With no post there are zero rows, even if replies exist. A post with null replies gives
        // 1 row, and a post with 3 replies gives 4.
        int count = 0;
        if (host.post != null) {
            count++;
            if (host.replies != null) {
                count += host.replies.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Position n > 0 maps to replies index n - 1, so position 3 reads replies.get(2).
        if (position == 0) {
            return host.post;
        }
        else {
            return host.replies.get(position - 1);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    private View bindPostItem(int position, View convertView, ViewGroup parent) {
    	// Only position 0 reaches here, so the item is the post.
    	PostContent data = (PostContent) getItem(position);

        final PostViewHolder holder;

        // Computed before the recycle branch so it can be compared with the key saved on the
        // recycled holder.
        final String contentKey = data.getContentKey();
        View view = convertView;
    	if (view == null) {
    	    // create a view and its holder object
    	    view = LayoutInflater.from(host.getContext()).inflate(R.layout.eplay_l_post_content_post, parent, false);
    		holder = new PostViewHolder(this);
    		// find all views
    		holder.userPhoto = (ImageView) view.findViewById(R.id.imageUserPhoto);
            holder.userName = (TextView) view.findViewById(R.id.textUserName);
            holder.passTime = (TextView) view.findViewById(R.id.textPassTime);
            holder.reportView = (ReportView) view.findViewById(R.id.showReportView);
            holder.replyView = (ReplyView) view.findViewById(R.id.replyView);
            holder.likeView = (LikeView) view.findViewById(R.id.likeView);
            holder.contentText = (TextView) view.findViewById(R.id.textContent);
            holder.imageLayout = (LinearLayout) view.findViewById(R.id.layoutImages);
            
            // get horizontal padding
            holder.horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();

            // create user photo frame
            view = PhotoFrameUtil.wrapPhoto(host.getContext(), (ViewGroup) view);
            // The holder is tagged on the view that wrapPhoto returns, because that is the view
            // handed back to the list and later passed in again as convertView.
            holder.avatarFrame = PhotoFrameUtil.findBadgeView((ViewGroup) view);

            view.setTag(holder);
    	}
    	else {
    		// fetch the bind view
    		holder = (PostViewHolder) view.getTag();
    		
            // if content has not changed, then return
            if (holder.contentKey.equals(contentKey)) {
                // The key is saved only at the end of a full bind, so a freshly created holder
                // never reaches this comparison.
                return view;
            }
    	}

    	// initialize user name
        holder.userName.setText(data.userName);

        // update drawable at right of user name.
        boolean administrator = data.isAdministrator();
        boolean isRefined = data.isRefined();
        // The badge lives in the right-hand compound slot. It is installed on every bind, replacing
        // a recycled row's, and removed only when neither flag is set.
        if (administrator && isRefined) {
            // getCompoundDrawables yields left, top, right and bottom. Setting the badge with
            // nulls in the other slots also clears any left, top or bottom drawable.
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_author_refined);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, drawable, null);
                holder.userName.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.post_content_post_author_padding));
            }
        }
        else if (administrator) {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_administrator);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, drawable, null);
                holder.userName.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.post_content_post_author_padding));
            }
        }
        else if (isRefined) {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_refined);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, drawable, null);
                holder.userName.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.post_content_post_author_padding));
            }
        }
        else {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            // Clears the slots only when a right badge is present, leaving a row that never had
            // one untouched.
            if (drawables != null && drawables.length == 4 && drawables[2] != null) {
                holder.userName.setCompoundDrawables(null, null, null, null);
            }
        }

        holder.passTime.setText(FileNameUtil.formatPassTime(data.createTime));

        // initialize content
        if (host.onlyAuthor) {
            // insert eplay icon to the first line
            String icon = "<img src='" + R.drawable.eplay_top_post_inner + "'/>";
            String html = icon + "  " + TextUtils.htmlEncode(String.valueOf(data.content));
            float height = holder.contentText.getLineHeight();
            holder.contentText.setText(Html.fromHtml(html, new ResourceImageGetter(this, height), null));
        }
        else {
            holder.contentText.setText(data.content);
            // With empty text, the text view collapses to height 0 and images sit innerMargin
            // below the header. With text, it wraps content and images sit postImageTopMargin
            // below it, or 0 when there are none. With empty text and no images, the margin keeps
            // its previous value.
            boolean hasImages = (!data.images.isEmpty());
            if (data.content.isEmpty()) {
                holder.contentText.getLayoutParams().height = 0;
                if (hasImages) {
                    ((MarginLayoutParams) holder.imageLayout.getLayoutParams()).topMargin = innerMargin;
                }
            }
            else {
                holder.contentText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                if (hasImages) {
                    ((MarginLayoutParams) holder.imageLayout.getLayoutParams()).topMargin = postImageTopMargin;
                }
                else {
                    ((MarginLayoutParams) holder.imageLayout.getLayoutParams()).topMargin = 0;
                }
            }
        }
 
        // initialize reply count, like count
        holder.replyView.setReplyCount(data.postId, data.replyCount);
        holder.likeView.setLikeCount(data.postId, data.likeCount);
        holder.likeView.enableLike();
        // A new callback per bind captures this bind's data, so a successful like increments the
        // count of the item now shown, not one from an earlier bind of this recycled row.
        holder.likeView.setOnLikeSuccessListener(new PostLikeCallback(this, data));

        // report view
        holder.reportView.setReportObject(0, data.postId);

        // initialize all icons: user photo
        ImageLoadUtil.display(0, data.avatarUrl, holder.userPhoto);
        PhotoFrameUtil.showBadge(holder.userPhoto, holder.avatarFrame, data.frameType);

        // initialize all images
        holder.imageLayout.removeAllViews();
        for (int index = 0; index < data.images.size(); ++index) {

            // create a new image view
            ImageView image = new ImageView(AppContext.getContext());
            image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);

            // For example, a 1080 px screen with 24 px padding on each side gives a maxWidth of
            // 1032.
            int maxWidth = DisplayManager.getScreenWidth() - holder.horizontalPadding;
            // The last image gets no trailing margin, so the row or column ends flush.
            boolean isLast = (index == data.images.size() - 1);
            bindPostImage(data.images.get(index), image, maxWidth, isLast);

            // The index is captured so the preview opens on the tapped image.
            image.setOnClickListener(new PostImageClickListener(this, data, index));

            // add the image to layout
            holder.imageLayout.addView(image);
        }

        // set on click listener on user name and user photo
        OnClickListener clickListener = new ContentClickListener(host, data);
        holder.userPhoto.setOnClickListener(clickListener);
        holder.userName.setOnClickListener(clickListener);

        // set click listener on reply view
        holder.replyView.setOnClickListener(new PostReplyClickListener(this, data));

        // update content key
        holder.contentKey = contentKey;
        
    	return view;
    	
    }
    
    private View bindReplyItem(int position, View convertView, ViewGroup parent) {
        // Positions from 1 on hold replies.
        ReplyContent data = (ReplyContent) getItem(position);

        final ReplyViewHolder holder;

        final String contentKey = data.getContentKey();
        View view = convertView;
        if (view == null) {
            // create a view and its holder object
            view = LayoutInflater.from(host.getContext()).inflate(R.layout.eplay_l_post_content_replys, parent, false);
            
            holder = new ReplyViewHolder(this);
            
            // find all views
            holder.userPhoto = (ImageView) view.findViewById(R.id.imageUserPhoto);
            holder.userName = (TextView) view.findViewById(R.id.textUserName);
            holder.reportView = (ReportView) view.findViewById(R.id.showReportView);
            holder.replyView = (ReplyView) view.findViewById(R.id.replyView);
            holder.likeView = (LikeView) view.findViewById(R.id.likeView);
            holder.replyIndexText = (TextView) view.findViewById(R.id.textReplyIndex);
            holder.releaseTimeText = (TextView) view.findViewById(R.id.textReleaseTime);
            holder.replyToFloorText = (TextView) view.findViewById(R.id.textReplyToFloor);
            holder.contentText = (TextView) view.findViewById(R.id.textContent);
            holder.imageLayout = (LinearLayout) view.findViewById(R.id.layoutImages);
            
            // get horizontal padding
            int horizontalPadding = view.getPaddingLeft() + view.getPaddingRight();

            // get padding
            LayoutParams layoutParams = holder.userPhoto.getLayoutParams();
            // The avatar's size is added only when it sits in a RelativeLayout with explicit
            // params. Otherwise only the row padding counts.
            if(layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
                horizontalPadding += params.width; 
                horizontalPadding += params.rightMargin;
                horizontalPadding += params.leftMargin;
            }
            // add all padding together
            holder.horizontalPadding = horizontalPadding;

            // create user photo frame
            view = PhotoFrameUtil.wrapPhoto(host.getContext(), (ViewGroup) view);
            holder.avatarFrame = PhotoFrameUtil.findBadgeView((ViewGroup) view);

            view.setTag(holder);
        }
        else {
            // fetch the bind view
            holder = (ReplyViewHolder) view.getTag();

            // if content has not changed, then return
            if (holder.contentKey.equals(contentKey)) {
                return view;
            }
        }

        // initialize user name
        holder.userName.setText(data.userName);

        // update drawable at right of user name.
        boolean isAuthor = (data.userId == host.post.userId);
        // Priority is author-and-admin badge, then admin, then author, installed as in the post
        // row.
        if (isAuthor && data.isAdministrator()) {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_author_administrator);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, drawable, null);
                holder.userName.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.post_content_post_author_padding));
            }
        }
        else if (data.isAdministrator()) {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_administrator);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, drawable, null);
                holder.userName.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.post_content_post_author_padding));
            }
        }
        else if (isAuthor) {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4) {
                Drawable drawable = AppContext.getDrawable(R.drawable.eplay_post_author);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                holder.userName.setCompoundDrawables(null, null, drawable, null);
                holder.userName.setCompoundDrawablePadding(AppContext.getDimensionPixelSize(R.dimen.post_content_post_author_padding));
            }
        }
        else {
            Drawable[] drawables = holder.userName.getCompoundDrawables();
            if (drawables != null && drawables.length == 4 && drawables[2] != null) {
                holder.userName.setCompoundDrawables(null, null, null, null);
            }
        }

        // initialize reply count, like count
        holder.replyView.setReplyCount(data.id, data.replyCount);
        holder.likeView.setLikeCount(data.id, data.likeCount);
        holder.likeView.enableLike();
        holder.likeView.setOnLikeSuccessListener(new ReplyLikeCallback(this, data));

        // initialize reply index text
        holder.replyIndexText.setText(String.format(host.getString(R.string.etext_post_floor), data.getFloor()));
        
        // initialize release time
        holder.releaseTimeText.setText(FileNameUtil.formatReleaseTime(data.createTime));
        
        // process the reply_to_floor
        int replyFloor = data.getReplyToFloor();
        // A floor of 0 or less means no target floor. The text is then cleared explicitly so a
        // recycled row does not keep the previous reply's "reply to" label.
        if (replyFloor > 0) {
            String replyText = String.format(host.getString(R.string.etext_reply_to_floor), replyFloor);
            holder.replyToFloorText.setText(replyText);
        }
        else {
            holder.replyToFloorText.setText("");
        }
        
        // initialize reply content
        holder.contentText.setText(data.text);
        
        boolean hasImages = (!data.images.isEmpty());
        // The same collapse rule as the post row, except the image margin is changed only in
        // portrait. In landscape, or with no images, the margin keeps whatever the recycled row
        // had.
        if (data.text.isEmpty()) {
            holder.contentText.getLayoutParams().height = 0;
            if (hasImages && !DeviceUtil.isLandscape(host.getContext())) {
                ((MarginLayoutParams) holder.imageLayout.getLayoutParams()).topMargin = innerMargin;
            }
        }
        else {
            holder.contentText.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            if (hasImages && !DeviceUtil.isLandscape(host.getContext())) {
                ((MarginLayoutParams) holder.imageLayout.getLayoutParams()).topMargin = replyImageTopMargin;
            }
        }

        // report view
        if (holder.reportView != null) {
            holder.reportView.setReportObject(1, data.id);
        }

        // initialize all icons: user photo
        ImageLoadUtil.display(0, data.userPhoto, holder.userPhoto);
        PhotoFrameUtil.showBadge(holder.userPhoto, holder.avatarFrame, data.frameType);

        // initialize all images
        holder.imageLayout.removeAllViews();
        for (int index = 0; index < data.images.size(); ++index) {
            // create a new image view
            ImageView image = new ImageView(AppContext.getContext());
            image.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);

            int maxWidth = DisplayManager.getScreenWidth() - holder.horizontalPadding;
            boolean isLast = (index == data.images.size() - 1);
            bindReplyImage(data.images.get(index), image, maxWidth, isLast);
            // The index is captured so the preview opens on the tapped image within this reply's
            // image list.
            image.setOnClickListener(new ReplyImageClickListener2(this, data, index));
            // add the image to layout
            holder.imageLayout.addView(image);
        }

        // set on click listener on user name and user photo
        OnClickListener clickListener = new ContentClickListener(host, data);
        holder.userPhoto.setOnClickListener(clickListener);
        holder.userName.setOnClickListener(clickListener);

        // process click event on reply button
        holder.replyView.setOnClickListener(new ReplyButtonClickListener(this, data));
        
        // update content key
        holder.contentKey = contentKey;
        
        return view;
    }
    
    /**
     * Sets an image's size and margins and writes them back to the view. It is called once per new
     * image view before its bitmap is loaded.
     */
    private void applyLayoutParams(View view, int viewWidth, int viewHeight, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {

        // do nothing
        if (view == null) {
            return;
        }

        // if width and height do not change, then no need to update
        int prevWidth = view.getWidth();
        int prevHeight = view.getHeight();
        if (prevWidth == viewWidth && prevHeight == viewHeight) {
            return;
        }
        
        // if view has exist layout params, then re-use it
        LayoutParams layoutParams = view.getLayoutParams();
        // Existing params are reused, but margins are applied only when they are LinearLayout
        // params. Otherwise only width and height change.
        if (layoutParams != null) {
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            
            if (layoutParams instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) layoutParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            }
        }
        // create a new layout params
        else {
            // New params are LinearLayout params because the image views are added to the holder's
            // LinearLayout image container.
            layoutParams = new LinearLayout.LayoutParams(viewWidth, viewHeight);
            ((LinearLayout.LayoutParams) layoutParams).setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        }
        // Setting the params back is needed for the changed size and margins to trigger a new
        // layout.
        view.setLayoutParams(layoutParams);
    }

    private void bindPostImage(ImageItem imageInfo, ImageView imageView, int maxWidth, boolean isLast) {

        // The do/while(false) lets break jump straight to the end, so an image with no info or no
        // URL gets no size and no load.
        do {
            // do nothing
            if (imageInfo == null || imageInfo.url == null) {
                break;
            }

            // Landscape lays images out as fixed-size thumbnails in a row, separated by right
            // margins. Portrait uses each image's own size, capped at maxWidth and separated by
            // bottom margins.
            if (DeviceUtil.isLandscape(host.getContext())) {
                int singleMargin = AppContext.getDimensionPixelSize(R.dimen.post_content_post_image_right_margin);
                int imageWidth = AppContext.getDimensionPixelSize(R.dimen.post_content_post_image_width);
                int height = AppContext.getDimensionPixelSize(R.dimen.post_content_post_image_height);

                // shrink the images when three of them do not fit in one row
                int width = imageWidth;
                // Example: imageWidth 300, margin 20, maxWidth 800. Since 900 + 40 = 940 > 800,
                // width becomes (800 - 40) / 3 = 253, and a 200 px height scales to round(253 /
                // 300 × 200) = 169, keeping the aspect ratio.
                if (imageWidth * 3 + singleMargin * 2 > maxWidth) {
                    width = (maxWidth - singleMargin * 2) / 3;
                    height = Math.round((float) width / imageWidth * height);
                }

                int leftMargin = 0;
                int topMargin = 0;
                int rightMargin = 0;
                int bottomMargin = 0;

                if (!isLast) {
                    rightMargin = singleMargin;
                }

                applyLayoutParams(imageView, width, height, leftMargin, topMargin, rightMargin, bottomMargin);
                ImageLoadUtil.display(9, imageInfo.url, imageView);
            }
            else {
                int imageMargin = AppContext.getDimensionPixelSize(R.dimen.post_content_post_image_bottom_margin);
                int width = imageInfo.size.getWidth();
                int height = imageInfo.size.getHeight();

                // Images are only scaled down, never up. A 2000 × 1500 image with maxWidth 1000
                // gets ratio 0.5 and becomes 1000 × 750, while an 800 px wide image keeps its
                // size.
                if (width > maxWidth) {
                    float ratio = (float) maxWidth / width;
                    width = maxWidth;
                    height = (int) (height * ratio);
                }

                int leftMargin = 0;
                int topMargin = 0;
                int rightMargin = 0;
                int bottomMargin = 0;
                if (!isLast) {
                    bottomMargin = imageMargin;
                }

                applyLayoutParams(imageView, width, height, leftMargin, topMargin, rightMargin, bottomMargin);
                ImageLoadUtil.display(8, imageInfo.url, imageView);
            }

        } while (false);
    }

    private void bindReplyImage(ImageItem imageInfo, ImageView imageView, int maxWidth, boolean isLast) {

        // As in bindPostImage, break skips an image with no info or URL.
        do {
            // do nothing
            if (imageInfo == null || imageInfo.url == null) {
                break;
            }

            // Reply images are always laid out as a row of thumbnails, whatever the orientation,
            // using the same shrink-to-three-per-row rule as landscape post images.
            int singleMargin = AppContext.getDimensionPixelSize(R.dimen.post_content_reply_image_right_margin);
            int imageWidth = AppContext.getDimensionPixelSize(R.dimen.post_content_reply_image_width);
            int height = AppContext.getDimensionPixelSize(R.dimen.post_content_reply_image_height);

            // shrink the images when three of them do not fit in one row
            int width = imageWidth;
            if (imageWidth * 3 + singleMargin * 2 > maxWidth) {
                width = (maxWidth - singleMargin * 2) / 3;
                height = Math.round((float) width / imageWidth * height);
            }
            
            int leftMargin = 0;
            int topMargin = 0;
            int rightMargin = 0;
            int bottomMargin = 0;
            
            if (!isLast) {
                rightMargin = singleMargin;
            }
            
            applyLayoutParams(imageView, width, height, leftMargin, topMargin, rightMargin, bottomMargin);
            
            ImageLoadUtil.display(10, imageInfo.url, imageView);
        } while (false);
    }
    
}
