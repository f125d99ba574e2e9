/*
 * Reacts to the topic dropdown for EplayDialog. Closing it restores the right button's show icon,
 * and picking a different topic relabels the button and reloads the post list. A title update
 * relabels the button only when the text differs.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;

class TopicCallback implements TopicListener {
    final EplayDialog owner;
    
    TopicCallback(EplayDialog eplayDialog) {
        owner = eplayDialog;
    }
    
    @Override
    public void onPopupClosed() {
        // Set the button image
        Drawable d = AppContext.getDrawable(R.drawable.eplay_topic_show);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // intrinsic size first.
        d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        owner.rightButton.setCompoundDrawables(null, null, d, null);
    }

    @Override
    public void onTopicChanged(int newTopic, int previousTopic, String title) {
        if (newTopic != previousTopic) {
            owner.rightButton.setText(title);
            Navigator.showPostList(newTopic);
        }
    }

    @Override
    public void onTitleChanged(int topic, String title) {
        if (title != null && !owner.rightButton.getText().equals(title)) {
            owner.rightButton.setText(title);
        }
    }
}
