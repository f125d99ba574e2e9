/*
 * Filters ranks for the rules page: a null rank, or one whose name is null or empty, is left out.
 */
package com.netease.eplay.content;

/** Which community ranks the rules page lists. */
public class UserCommunityRank {

	/** A rank is listed when it has a name to show. */
	public static boolean isAvailable(CommunityRank rank) {
		return rank != null && rank.name != null && !rank.name.isEmpty();
	}
}
