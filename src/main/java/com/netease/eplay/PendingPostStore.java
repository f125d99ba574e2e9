/*
 * Holds, across the whole process in static fields, at most one pending post and one pending
 * draft. savePost stamps the time that isExpired checks against a ten-second window. takePost and
 * takeDraft hand their object back once and then clear it, and clear resets all three fields.
 */
package com.netease.eplay;

import com.netease.eplay.content.PostContent;
import com.netease.eplay.content.PostDraft;

import java.util.GregorianCalendar;

public class PendingPostStore {

    private static PostContent pendingPost;
    private static PostDraft pendingDraft;
    private static long savedAt;
    private static final int TIMEOUT_MS = 10000;

    public static void savePost(PostContent post) {
        savedAt = System.currentTimeMillis();
        pendingPost = post;
    }

    public static void saveDraft(PostDraft draft) {
        pendingDraft = draft;
    }

    public static boolean isExpired() {
        GregorianCalendar now = new GregorianCalendar();
        // The test is strictly greater, so 10000 ms after saving is still fresh and 10001 ms is
        // expired. With savedAt at 0, whether never saved or cleared, it reports expired. Only
        // savePost sets the time.
        return now.getTimeInMillis() - savedAt > TIMEOUT_MS;
    }

    public static boolean hasPendingPost() {
        return pendingPost != null;
    }

    public static PostContent takePost() {
        PostContent post = pendingPost;
        pendingPost = null;
        // Returns null when nothing is pending. A second call in a row also returns null.
        return post;
    }

    public static PostDraft takeDraft() {
        if (pendingDraft != null) {
            PostDraft draft = pendingDraft;
            pendingDraft = null;
            return draft;
        }
        return null;
    }

    public static void clear() {
        pendingPost = null;
        pendingDraft = null;
        savedAt = 0;
    }
}
