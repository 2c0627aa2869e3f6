// Stand-in for the Unity engine's host activity (outside engine, not rebuilt here): a plain
// Activity that FSActivity extends; the game view itself is not part of this build.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
