// Stand-in for the Unity engine's native-to-C# bridge (outside engine, not rebuilt here): a plain
// replacement that keeps every message sent to the game so a run can read them.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** Every message sent, in order, as "gameObject|methodName|message". */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        String entry = gameObject + "|" + methodName + "|" + message;
        sentMessages.add(entry);
        Log.d("Unity", "UnitySendMessage:" + entry);
    }
}
