package com.netease.eplay;

/**
 * Callbacks of TopicPopup: onPopupShown when the popup closed (the arrow goes back),
 * onTopicChanged(previous, picked, title) when a topic was picked, onTitleChanged when the
 * current topic's title is known or changed.
 */
public interface TopicListener {
	void onPopupShown();
	void onTopicChanged(int previousTopic, int topic, String title);
	void onTitleChanged(int topic, String title);
}
