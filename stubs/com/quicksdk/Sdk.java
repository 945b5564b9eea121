/* Plain stand-in for the QuickSDK channel SDK (sign-in and billing services, not rebuilt). */
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/** Init, exit and the lifecycle calls, which are only logged. */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    static void log(String msg) {
        Log.i("QuickSDK", msg);
    }

    /** Fails when the product code or key is empty. A new init starts with nobody signed in. */
    public void init(Activity activity, String productCode, String productKey) {
        log("init productCode=" + productCode + ", productKey=" + productKey);
        User.getInstance().userInfo = null;
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().initNotifier.onFailed("-1", "product code or key is empty");
        } else {
            QuickSDK.getInstance().initNotifier.onSuccess();
        }
    }

    public void exit(Activity activity) {
        log("exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onCreate(Activity activity) {
        log("onCreate");
    }

    public void onStart(Activity activity) {
        log("onStart");
    }

    public void onResume(Activity activity) {
        log("onResume");
    }

    public void onPause(Activity activity) {
        log("onPause");
    }

    public void onStop(Activity activity) {
        log("onStop");
    }

    public void onRestart(Activity activity) {
        log("onRestart");
    }

    public void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        log("onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
    }
}
