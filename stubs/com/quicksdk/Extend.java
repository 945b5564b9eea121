/* Plain stand-in for the QuickSDK channel SDK (sign-in and billing services, not rebuilt). */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Supports only function 17284, which opens the channel's URL. */
public class Extend {
    private static final int OPEN_CHANNEL_URL = 17284;
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public boolean isFunctionSupported(int functionType) {
        return functionType == OPEN_CHANNEL_URL;
    }

    public void callFunctionWithParams(Activity activity, int functionType, String url) {
        Sdk.log("callFunctionWithParams " + functionType + " " + url);
        if (isFunctionSupported(functionType)) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
