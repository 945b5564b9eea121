/*
 * Plain stand-in for the Unity engine's view (the engine is a host and isn't rebuilt): a solid
 * placeholder. UnitySendMessage logs what the engine would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
        setBackgroundColor(Color.DKGRAY);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + ": " + message);
    }
}
