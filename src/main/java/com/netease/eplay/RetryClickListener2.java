/*
 * Resends the same news request MyNewsView sends on creation when its retry state is clicked.
 */
package com.netease.eplay;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener {
	final MyNewsView owner;
	
	RetryClickListener2(MyNewsView parent) {
		this.owner = parent;
	}
	
	@Override
	public void onClick(View view) {
		owner.sendMessage(new TypeMessage99(1));
	}
}
