package com.alvevo.xinrong;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.U3DInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the role fields that the game reports, read from the JSON that the Unity layer sends under
 * the fields' names, and hands the device's data to Unity. roleCTime is in milliseconds.
 */
public class BaseActivity extends UnityPlayerActivity {
    private static final String TAG = "MainActivity";

    protected String zoneId = "";
    protected String zoneName = "";
    protected String roleId = "";
    protected String roleName = "";
    protected String roleLevel = "";
    protected String vip = "";
    protected String balance = "";
    protected String partyId = "";
    protected String partyName = "";
    protected String roleCTime = "";
    protected String rolePower = "";

    protected boolean sdkInit = false;
    protected boolean unityInit = false;
    protected int times = 0;

    public static void Print(String msg) {
        Log.i(TAG, msg);
    }

    /** The code and key that the SDK's backend issues for each game; these are placeholders. */
    protected String getProductCode() {
        return "product-code";
    }

    protected String getProductKey() {
        return "product-key";
    }

    /** Called by the Unity layer once its side is ready; the device-info steps run once both sides are. */
    public void UnityInit() {
        Print("UnityInit");
        unityInit = true;
        if (sdkInit && times != 1) {
            Initmobileinfo();
            GetNetState();
            GetMobileInfo();
            times = 1;
        }
    }

    public void CreateRole(String gameInfo) {
        readRole("CreateRole", gameInfo);
    }

    public void RenewRoleName(String gameInfo) {
        readRole("RenewRoleName", gameInfo);
    }

    public void UpdateLevel(String gameInfo) {
        readRole("UpdateLevel", gameInfo);
    }

    public void UpdatePlayerInfo(String gameInfo) {
        readRole("UpdatePlayerInfo", gameInfo);
    }

    /** A key that is absent keeps its field; malformed JSON changes nothing. */
    private void readRole(String method, String gameInfo) {
        Print(method + ":" + gameInfo);
        try {
            JSONObject info = new JSONObject(gameInfo);
            zoneId = info.optString("zoneId", zoneId);
            zoneName = info.optString("zoneName", zoneName);
            roleId = info.optString("roleId", roleId);
            roleName = info.optString("roleName", roleName);
            roleLevel = info.optString("roleLevel", roleLevel);
            vip = info.optString("vip", vip);
            balance = info.optString("balance", balance);
            partyId = info.optString("partyId", partyId);
            partyName = info.optString("partyName", partyName);
            roleCTime = info.optString("roleCTime", roleCTime);
            rolePower = info.optString("rolePower", rolePower);
        } catch (JSONException e) {
            Print(method + " ignored malformed JSON: " + e.getMessage());
        }
    }

    public void Login() {
        Print("Login");
    }

    public void Login(String msg) {
        Print("Login:" + msg);
    }

    public void LoginOut() {
        Print("LoginOut");
    }

    public void Pay(String param) {
        Print("Pay:" + param);
    }

    public void onBeginSpeaking() {
        Print("onBeginSpeaking");
    }

    /** Sends the device's ANDROID_ID. */
    public void Initmobileinfo() {
        U3DInterface.SendMessage(MessageType.ON_INIT_MOBILE_INFO, deviceData(this).get("androidId"));
    }

    /** Sends "wifi", "mobile" or "none". */
    public void GetNetState() {
        NetworkInfo network = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        String state = network == null || !network.isConnected() ? "none"
                : network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        U3DInterface.SendMessage(MessageType.ON_NET_STATE, state);
    }

    public void GetMobileInfo() {
        U3DInterface.SendMessage(MessageType.ON_MOBILE_INFO, new JSONObject(deviceData(this)).toString());
    }

    /** Sends the step code with the phone data. */
    public void sendphonedate(Activity activity, String step) {
        Map<String, String> data = deviceData(activity);
        data.put("step", step);
        U3DInterface.SendMessage(MessageType.ON_PHONE_DATA, new JSONObject(data).toString());
    }

    private static Map<String, String> deviceData(Context context) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("model", Build.MODEL);
        data.put("brand", Build.BRAND);
        data.put("osVersion", Build.VERSION.RELEASE);
        data.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return data;
    }
}
