/*
 * Toggles the topic dropdown under the title bar's right button. When TopicPopup allows showing,
 * it opens the popup centred below the button and swaps the button's icon; otherwise it hides the
 * popup.
 */
package com.netease.eplay;

import android.graphics.drawable.Drawable;
import android.view.View;

class TopicDropdownClickListener implements View.OnClickListener {
    final EplayDialog dialog;
    
    TopicDropdownClickListener(EplayDialog eplayDialog) {
        dialog = eplayDialog;
    }
    
    @Override
    public void onClick(View v) {
        if (TopicPopup.canShow()) {
            // Minus half the width difference centres the popup on the button. Example: a popup of
            // 400 and a button of 200 give -200 / 2 = -100.
            int xOffset = (-1) * (dialog.topicPopup.getWidth() - dialog.rightButton.getWidth()) / 2;
            dialog.topicPopup.showAsDropDown(dialog.rightButton, xOffset, 0);
            // Set the button image
            Drawable d = AppContext.getDrawable(R.drawable.eplay_topic_hide);
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            dialog.rightButton.setCompoundDrawables(null, null, d, null);

        } else {
            dialog.topicPopup.hide(false);
        }
    }
}
