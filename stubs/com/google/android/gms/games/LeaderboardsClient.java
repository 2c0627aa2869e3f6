// Stand-in for Google Play Games' leaderboards (outside games service, not rebuilt here): records
// what it is sent in Games.submitted.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class LeaderboardsClient {

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        String entry = "submitScore|" + account.getId() + "|" + leaderboardId + "|" + score;
        Games.submitted.add(entry);
        Log.d("Games", entry);
    }
}
