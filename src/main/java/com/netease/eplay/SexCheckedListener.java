package com.netease.eplay;

import android.widget.RadioGroup;

class SexCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final UserInfoEditView owner;
	
	SexCheckedListener(UserInfoEditView parent) {
		this.owner = parent;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every sex change is passed to onLoggedIn on the page.
		owner.onLoggedIn();
	}
}
