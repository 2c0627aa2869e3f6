// Stand-in for Google Play Games' client (outside games service, not rebuilt here).
package com.google.android.gms.games;

import android.util.Log;
import android.view.View;

public class GamesClient {

    GamesClient() {
    }

    public void setViewForPopups(View view) {
        Log.d("Games", "setViewForPopups:" + view);
    }
}
