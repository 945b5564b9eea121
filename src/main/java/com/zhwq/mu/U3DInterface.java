package com.zhwq.mu;

import com.unity3d.player.UnityPlayer;

/**
 * Hands messages to the Unity receiver object; a null message goes as "".
 */
public class U3DInterface {
    public static final String RECEIVER = "SDKReceiver";

    public static void SendMessage(String type, String msg) {
        UnityPlayer.UnitySendMessage(RECEIVER, type, msg == null ? "" : msg);
    }
}
