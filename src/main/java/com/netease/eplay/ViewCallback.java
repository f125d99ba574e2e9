package com.netease.eplay;

public interface ViewCallback
{
	public void onShow();
	public void onResult(boolean result);
	public void onError(int code, String message);
    public void onDismiss();
}
