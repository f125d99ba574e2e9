/*
 * One picture reference, built either directly or from JSON; listOf turns an array into a list and
 * skips elements that are not objects. equals and hashCode compare the url and the width and
 * height values. Two items for the same image are therefore equal even with distinct ImageSize
 * objects, and they behave consistently as set or map keys.
 */
package com.netease.eplay.content;

import com.netease.eplay.ImageSize;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One picture of a post, reply or news item: the server's image id and its size.
 * JSON: {"url": image id, "width": int, "height": int}.
 */
public class ImageItem {
	public String url;
	public ImageSize size;

	public ImageItem(String url, ImageSize size) {
		this.url = url;
		this.size = size;
	}

	public ImageItem(JSONObject json) {
		url = Content.optText(json, "url");
		// A missing width or height parses as 0.
		size = new ImageSize(json.optInt("width"), json.optInt("height"));
	}

	/** Reads a JSON array of pictures; a missing array gives an empty list. */
	static ArrayList<ImageItem> listOf(JSONArray array) {
		ArrayList<ImageItem> list = new ArrayList<ImageItem>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json != null) {
					list.add(new ImageItem(json));
				}
			}
		}
		return list;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ImageItem)) {
			return false;
		}
		ImageItem other = (ImageItem) o;
		// Size is compared by its width and height values, not through ImageSize's own equals.
		return (url == null ? other.url == null : url.equals(other.url))
				&& (size == null ? other.size == null
						: other.size != null && size.getWidth() == other.size.getWidth()
								&& size.getHeight() == other.size.getHeight());
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, mixed with 31: width 2 and height 3 give (h*31+2)*31+3.
		int h = url == null ? 0 : url.hashCode();
		if (size != null) {
			h = h * 31 + size.getWidth();
			h = h * 31 + size.getHeight();
		}
		return h;
	}
}
