/* Plain stand-in for the QuickSDK channel SDK (sign-in and billing services, not rebuilt). */
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * There is no account service here: login signs in a local guest, new at each sign-in. A sign-in
 * while a guest is signed in replaces it and answers as a switch of account.
 */
public class User {
    private static final User INSTANCE = new User();
    UserInfo userInfo;

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        boolean switched = userInfo != null;
        String uid = UUID.randomUUID().toString();
        userInfo = new UserInfo(uid, "guest-" + uid.substring(0, 8), UUID.randomUUID().toString());
        Sdk.log("login uid=" + uid + ", userName=" + userInfo.getUserName() + ", switched=" + switched);
        if (switched) {
            QuickSDK.getInstance().switchAccountNotifier.onSuccess(userInfo);
        } else {
            QuickSDK.getInstance().loginNotifier.onSuccess(userInfo);
        }
    }

    public void logout(Activity activity) {
        Sdk.log("logout signedIn=" + (userInfo != null));
        if (userInfo == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("-1", "nobody is signed in");
        } else {
            userInfo = null;
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Sdk.log("setGameRoleInfo isCreate=" + isCreate + ", " + info);
    }
}
