/*
 * Implemented by the screen that owns a TopicPopup. The popup calls these from its dismiss,
 * item-click and list-loaded handlers, and only while a listener is set.
 */
package com.netease.eplay;

/**
 * Callbacks of TopicPopup: onPopupClosed when the popup closed (the arrow goes back),
 * onTopicChanged(picked, previous, title) when a topic was picked, onTitleChanged when the
 * current topic's title is known or changed.
 */
public interface TopicListener {
	void onPopupClosed();
	void onTopicChanged(int topic, int previousTopic, String title);
	void onTitleChanged(int topic, String title);
}
