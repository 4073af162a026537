// Stand-in for the Unity engine (not served by any registry): it only logs what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /** Logs the message under the tag "Unity" as "gameObject.method(message)". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
