// Stand-in for Google Play Games (outside games service, not rebuilt here): a plain replacement
// that records every achievement increment/unlock and leaderboard score it is sent.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Games {

    /**
     * Everything sent, in order: "increment|accountId|achievementId|steps",
     * "unlock|accountId|achievementId", "submitScore|accountId|leaderboardId|score".
     */
    public static final List<String> submitted = Collections.synchronizedList(new ArrayList<String>());

    private Games() {
    }

    public static GamesClient getGamesClient(Context context, GoogleSignInAccount account) {
        return new GamesClient();
    }

    public static AchievementsClient getAchievementsClient(Context context, GoogleSignInAccount account) {
        return new AchievementsClient(account);
    }

    public static LeaderboardsClient getLeaderboardsClient(Context context, GoogleSignInAccount account) {
        return new LeaderboardsClient(account);
    }
}
