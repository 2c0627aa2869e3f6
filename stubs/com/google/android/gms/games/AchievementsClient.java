// Stand-in for Google Play Games' achievements (outside games service, not rebuilt here): records
// what it is sent in Games.submitted.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class AchievementsClient {

    private final GoogleSignInAccount account;

    AchievementsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void increment(String achievementId, int numSteps) {
        String entry = "increment|" + account.getId() + "|" + achievementId + "|" + numSteps;
        Games.submitted.add(entry);
        Log.d("Games", entry);
    }

    public void unlock(String achievementId) {
        String entry = "unlock|" + account.getId() + "|" + achievementId;
        Games.submitted.add(entry);
        Log.d("Games", entry);
    }
}
