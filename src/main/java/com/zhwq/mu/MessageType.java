package com.zhwq.mu;

/**
 * Names of the Unity receiver's methods, one for each kind of message.
 */
public class MessageType {
    public static final String ON_LOGIN = "OnLogin";
    public static final String ON_LOGOUT = "OnLogout";
    public static final String ON_CHANGE_USER = "OnChangeUser";
    public static final String ON_INIT_MOBILE_INFO = "OnInitMobileInfo";
    public static final String ON_NET_STATE = "OnNetState";
    public static final String ON_MOBILE_INFO = "OnMobileInfo";
    public static final String ON_PHONE_DATA = "OnPhoneData";
}
