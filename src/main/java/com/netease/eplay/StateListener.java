package com.netease.eplay;

public interface StateListener
{
	public void onStart2();
	public void onStop2();
}
