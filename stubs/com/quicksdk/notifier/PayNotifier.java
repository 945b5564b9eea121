/* Plain stand-in for the QuickSDK channel SDK (sign-in and billing services, not rebuilt). */
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderNo, String extrasParams, String gkOrderNo);
    void onCancel(String extrasParams);
    void onFailed(String extrasParams, String code, String msg);
}
