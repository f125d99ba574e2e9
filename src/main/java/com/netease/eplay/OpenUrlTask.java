/*
 * Opens a recommended game's link: the URL check runs off the UI thread, and its result code is
 * stored on the owning listener so onPostExecute can pick the right toast. On success a game-open
 * statistic is sent before the link is handed to a view intent.
 */
package com.netease.eplay;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.netease.eplay.content.RecommendGames;

/**
 * Task that checks the URL of a recommended game in the background. If the
 * check succeeds, the URL is opened, otherwise a toast is shown.
 */
class OpenUrlTask extends AsyncTask<Void, Void, Boolean> {
    private final RecommendGames games;
    final RecommendGameClickListener owner;

    OpenUrlTask(RecommendGameClickListener owner, RecommendGames games) {
        this.owner = owner;
        this.games = games;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // resultCode is shared with onPostExecute through the listener, since only true or false
        // is returned from here.
        owner.resultCode = UrlResolver.checkUrl(games.url, AppContext.getContext());
        return owner.resultCode == 0 ? true : false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            GameOpenStatRequest gameOpenRequest = new GameOpenStatRequest(games.gameId, AppSession.getInstance().getCurrentGameId());
            owner.page.sendMessage(gameOpenRequest);

            Uri uri = Uri.parse(games.url);
            // If starting the activity throws, such as when no app can handle the URI, a toast is
            // shown instead.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            AppContext.getContext().startActivity(intent);
            } catch (Exception e) {
                owner.page.showToastResource(R.string.etoast_home_url_open_failed);
            }
        } else {
            // Codes 3 and 4 share one toast; any other non-zero code shows nothing.
            switch (owner.resultCode) {
            case 1:
                owner.page.showToastResource(R.string.etoast_send_failed_network_error);
                break;
            case 2:
                owner.page.showToastResource(R.string.etoast_home_invalid_url);
                break;
            case 3:
                owner.page.showToastResource(R.string.etoast_home_connect_url_failed);
                break;
            case 4:
                owner.page.showToastResource(R.string.etoast_home_connect_url_failed);
                break;
            case 5:
                owner.page.showToastResource(R.string.etoast_home_url_abnormal);
                break;
            }
        }
    }
}
