/* Plain stand-in for the QuickSDK channel SDK (sign-in and billing services, not rebuilt). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/** A billing stand-in: it logs the order and always answers unpaid. */
public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Sdk.log("pay " + order + "; role " + role);
        QuickSDK.getInstance().payNotifier.onFailed(order.getExtrasParams(), "-1", "unpaid: no billing service here");
    }
}
