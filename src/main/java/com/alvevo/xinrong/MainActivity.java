/*
 * Bridges the Unity game to QuickSDK: Unity calls the public methods (Login, Pay, Exit, role
 * updates), which mostly hop onto the UI thread and forward to the SDK's User, Payment and Sdk
 * singletons. Results come back asynchronously through the notifiers registered in
 * initQkNotifiers. Those notifiers store the login token, name and UID in fields and send JSON to
 * Unity through U3DInterface.SendMessage. onCreate registers the notifiers before Sdk init runs,
 * either at once or after the permission request returns, so init's callback always has a
 * listener. Role details inherited from the base activity are packed into GameRoleInfo for reports
 * and payments, and each overridden lifecycle callback is also passed on to Sdk.
 */
package com.alvevo.xinrong;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.beldalix.test.BuildConfig;
import com.unity3d.player.UnityPlayer;
import com.zhwq.mu.MessageType;
import com.zhwq.mu.U3DInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Request code shared by the startup permission request and onRequestPermissionsResult, which
     * matches on it to run SDK init.
     */
    private static final int REQUESTCODE = 415;
    /**
     * Set to this in onCreate so the anonymous notifiers and Runnables can hand the activity to
     * SDK calls.
     */
    private Activity _activity;
    private SharedPreferences sp;

    /**
     * These three fields stay empty until the login or switch-account notifier fills them; userID
     * is later read by the logout notifier.
     */
    private String username = "";
    private String token = "";
    private String userID = "";
    /**
     * Becomes true only when the SDK init callback reports success.
     */
    private boolean init = false;


    /**
     * Runs SDK init at once only when the permission array is empty or every entry is already
     * granted; otherwise init waits for onRequestPermissionsResult.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _activity = this;
        this.initQkNotifiers();
        String[] permissionArray = BuildConfig.PERMISSION_ARRAY;
        int size = permissionArray.length;
        // With the empty PERMISSION_ARRAY in BuildConfig, size is 0, so the else branch inits
        // straight away.
        if (size > 0) {
            try {
                boolean bMissingPermission = false;
                for (int i = 0; i < size; i++) {
                    // A result other than PERMISSION_GRANTED means at least one permission is
                    // missing, so one request covers the whole array.
                    if (ContextCompat.checkSelfPermission(this, permissionArray[i]) != PackageManager.PERMISSION_GRANTED) {
                        bMissingPermission = true;
                        break;
                    }
                }
                if (bMissingPermission) {
                    ActivityCompat.requestPermissions(this, permissionArray, REQUESTCODE);
                } else {
                    Sdk.getInstance().init(_activity, getProductCode(), getProductKey());
                }
            } catch (Exception ex) {
                // Any failure while checking falls back to requesting the whole array, so init
                // still happens through the result callback.
                ActivityCompat.requestPermissions(this, permissionArray, REQUESTCODE);
            }

        } else {
            Sdk.getInstance().init(_activity, getProductCode(), getProductKey());
        }

        // Reached on every path, whether init ran here or is deferred.
        Sdk.getInstance().onCreate(this);
    }

    /**
     * Registers one notifier per SDK event. Each must be in place before init, login, pay or exit
     * is triggered, because their results arrive only through these callbacks.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                init = true;
                sdkInit = true;
                Print("初始化成功");
                // Device info is gathered only once both unityInit and the SDK are ready; setting
                // times to 1 stops a second run if init succeeds again.
                if (unityInit == true && times != 1) {
                    Initmobileinfo();
                    GetNetState();
                    GetMobileInfo();
                    times = 1;
                }

                // Runs on every successful init, whatever the Unity guard decided.
                sendphonedate(_activity, "100");
            }

            @Override
            public void onFailed(String code, String msg) {
                Print("初始化失败：");
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Print("登录成功:" + userInfo.getUserName() + " , " + getPackageName());
                // The token is sent under both token and code, and the UID under both userId and
                // uid, e.g. {"token":"t","userId":"7","uid":"7","username":"n","code":"t"}.
                token = userInfo.getToken();
                username = userInfo.getUserName();
                userID = userInfo.getUID();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", token);
                    jsonObject.put("userId", userID);
                    jsonObject.put("uid", userID);
                    jsonObject.put("username", username);
                    jsonObject.put("code", token);
                    U3DInterface.SendMessage(MessageType.ON_LOGIN, jsonObject.toString());
                } catch (JSONException e) {
                    // A failed put aborts the callback with an unchecked exception instead of
                    // sending a partial message.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onCancel() {
                Print("登录取消");
            }

            @Override
            public void onFailed(String code, String msg) {
                Print("登录失败");
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Print("注销成功");
                JSONObject jsonObject = new JSONObject();
                try {
                    // Sends the last UID stored by login or account switch, or the empty string if
                    // neither has happened.
                    jsonObject.put("account_id", userID);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even if the put failed, in which case the JSON may lack account_id.
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, jsonObject.toString());
            }

            @Override
            public void onFailed(String code, String msg) {
                Print("注销失败");
            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                Print("切换账号成功:" + userInfo.getUserName());
                JSONObject jsonObject = new JSONObject();
                try {
                    // Overwrites the stored identity, so a later logout reports the new account's
                    // UID.
                    token = userInfo.getToken();
                    username = userInfo.getUserName();
                    userID = userInfo.getUID();
                    jsonObject.put("token", token);
                    jsonObject.put("userId", userID);
                    jsonObject.put("uid", userID);
                    jsonObject.put("username", username);
                    jsonObject.put("code", token);
                    U3DInterface.SendMessage(MessageType.ON_CHANGE_USER, jsonObject.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onCancel() {
                Print("切换账号取消");
            }

            @Override
            public void onFailed(String code, String msg) {
                Print("切换账号失败");
            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderNo, String extrasParams, String gkOrderNo) {
                // Payment outcomes are only logged; none of them sends a message to Unity.
                Print("支付成功");
            }

            @Override
            public void onCancel(String extrasParams) {
                Print("支付取消");
            }

            @Override
            public void onFailed(String extrasParams, String code, String msg) {
                Print("支付失败");
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // Reports role state a last time, then ends the process, so nothing after this
                // callback runs.
                Print("退出成功");
                Report(false);
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                Print("退出失败");
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                Sdk.getInstance().init(_activity, getProductCode(), getProductKey());
                break;
        }
    }

    //创建角色
    public void CreateRole(String gameInfo) {
        // super runs first, then Report reads the inherited role fields on the UI thread, with
        // true marking this as a role creation.
        super.CreateRole(gameInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Report(true);
            }
        });
    }

    //角色改名
    public void RenewRoleName(String gameInfo) {
        // Unlike the other role hooks, nothing is reported to the SDK here.
        super.RenewRoleName(gameInfo);
    }

    //升级
    public void UpdateLevel(String gameInfo) {
        // Same flow as CreateRole, but Report(false) marks an update rather than a creation.
        super.UpdateLevel(gameInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Report(false);
            }
        });
    }

    //更新玩家信息
    public void UpdatePlayerInfo(String gameInfo) {
        super.UpdatePlayerInfo(gameInfo);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Report(false);
            }
        });
    }


    //登录
    public void Login() {
        // Both Login overloads end in the same login(); the message only goes to super.
        super.Login();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                login();
            }
        });
    }

    //登录
    public void Login(String _msg) {
        super.Login(_msg);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                login();
            }
        });
    }

    /**
     * Returns at once; the outcome arrives later through the LoginNotifier.
     */
    public void login() {
        User.getInstance().login(_activity);
    }

    //注销
    public void LoginOut() {
        // The logout result reaches Unity only through the LogoutNotifier's ON_LOGOUT message.
        super.LoginOut();
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Print("sdk logout");
                User.getInstance().logout(_activity);
            }
        });
    }

    //支付
    public void Pay(String param) {
        // Expects JSON with orderId, productId and myParam, where myParam is space-separated:
        // price first, a token whose part before the first '|' is reused second, goods name
        // fourth. For example, myParam "6 1001|x a 60钻石" with orderId "A9" gives amount 6.0,
        // extras "1001|A9", count 60 and name "钻石".
        super.Pay(param);
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    Print("支付参数：" + param);
                    String orderID = jsonObject.getString("orderId");
                    String goodID = jsonObject.getString("productId");
                    String orderInfo = jsonObject.getString("myParam");
                    String[] orderArray = orderInfo.split(" ");
                    // Fewer than four fields shows a toast and drops the payment without telling
                    // Unity.
                    if (orderArray.length < 4) {
                        Toast.makeText(MainActivity.this, "支付参数错误", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String price = orderArray[0];
                    String goodsName = orderArray[3];  //商品名称
                    int goodCount = getNumber(goodsName);
                    // split on the escaped pipe keeps the prefix; a field with no '|' is used
                    // whole.
                    String gkOrderId = orderArray[1].split("\\|")[0] + "|" + orderID;
                    // An unparsable or empty price yields 0.
                    double amount = ConvertFloat(price, 0);

                    Print("支付变量：price==" + amount);

                    GameRoleInfo gameRoleInfo = new GameRoleInfo();
                    gameRoleInfo.setServerID(zoneId);
                    gameRoleInfo.setServerName(zoneName);
                    gameRoleInfo.setGameRoleName(roleName);
                    gameRoleInfo.setGameRoleID(roleId);
                    //10位数
                    gameRoleInfo.setRoleCreateTime(String.valueOf(ConvertLong(roleCTime, 0) / 1000));
                    gameRoleInfo.setGameUserLevel(roleLevel);
                    gameRoleInfo.setVipLevel(vip);
                    gameRoleInfo.setGameBalance(balance);
                    gameRoleInfo.setPartyName(partyName);
                    gameRoleInfo.setGameRolePower(rolePower);


                    OrderInfo order = new OrderInfo();
                    order.setCpOrderID(orderID);
                    order.setGoodsName(getGoodsName(goodsName));
                    order.setCount(goodCount);//数量
                    order.setAmount(amount);//游戏币兑换的RMB的金额
                    order.setGoodsID(goodID);//购买的商品id
                    order.setGoodsDesc(getGoodsName(goodsName));
                    order.setPrice(amount);
                    order.setExtrasParams(gkOrderId);


                    // Role info is pushed to the SDK with isCreate false just before pay, so the
                    // order carries current role data.
                    User.getInstance().setGameRoleInfo(_activity, gameRoleInfo, false);
                    Payment.getInstance().pay(_activity, order, gameRoleInfo);

                    Print("支付参数===amount:" + order.getAmount() + " ===price: " + order.getPrice());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //打开客服
    public void ShowService() {
        // Only logs; no SDK call is made.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            Print("打开客服");
        });
    }

    //打开个人中心
    public void OpenUserCenter() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Print("打开个人中心");
            }
        });
    }

    //退出游戏
    public void Exit(String powerInfo) {
        Print("MainActivity.Exit:" + powerInfo);
        // Keeps the first space-separated token as the power value before exiting, so the Report
        // in either exit path sends it.
        rolePower = powerInfo.split(" ")[0];
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Print("退出游戏");
                // If the SDK shows its own exit dialog, its ExitNotifier reports and exits;
                // otherwise the local dialog does both on confirm, and cancel just closes it.
                if (QuickSDK.getInstance().isShowExitDialog()) {
                    Sdk.getInstance().exit(_activity);
                } else {
                    new AlertDialog.Builder(MainActivity.this).setTitle("退出")
                            .setMessage("是否退出游戏?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Report(false);
                                    Sdk.getInstance().exit(MainActivity.this);
                                    System.exit(0);
                                }
                            }).setNegativeButton("取消", null).show();
                }

            }
        });
    }

    public void DownloadChannelApp() {
        // Does nothing when the channel does not support this function id.
        if (Extend.getInstance().isFunctionSupported(17284)) { // 17284 下载渠道APP
            String mpUrl = "yiyuan://yuewan/mainPage?jumpFlag=UO25AOMYIw6tNYZG8dgv31";
            Extend.getInstance().callFunctionWithParams(this, 17284, mpUrl);
        }
    }

    public void OpenChannelCommunity() {
        // Same function id and guard as DownloadChannelApp, with a different jump parameter.
        if (Extend.getInstance().isFunctionSupported(17284)) { // 17284 下载渠道APP
            String mpUrl = "yiyuan://yuewan/mainPage?jumpFlag=BnDJTrAiIG28vVxsZFLEy3";
            Extend.getInstance().callFunctionWithParams(this, 17284, mpUrl);
        }
    }

    public void submitGiftCode(String giftCode) {

    }

    public void getPowerValue(String game_action_type, String game_action_desc) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only trigger_levelup updates rolePower, and the old value stays when
                // after_power_value is absent.
                if (game_action_type.equals("trigger_levelup")) {
                    try {
                        JSONObject data = new JSONObject(game_action_desc);
                        rolePower = data.has("after_power_value") ? data.getString("after_power_value") : rolePower;
                        Print("rolePower==" + rolePower);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public void submitOrdinaryEventsData(String eventId, String eventValue) {
    }

    /**
     * Null input returns an empty map, and malformed JSON returns an empty map once the parse
     * fails. Values go through getString, so numbers become strings, e.g. {"a":1} gives a="1".
     */
    public static HashMap<String, Object> getParams(String paramsStr) {
        Print("getParams==" + paramsStr);
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (null == paramsStr) {
            return params;
        }
        try {
            JSONObject obj = new JSONObject(paramsStr);
            Iterator<String> it = obj.keys();
            while (it.hasNext()) {
                String key = it.next();
                params.put(key, obj.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


    //获取语音权限
    public void onBeginSpeaking() {
        // Requests the microphone with code 234 only when it is not yet granted;
        // onRequestPermissionsResult acts only on REQUESTCODE, so this result triggers nothing
        // here.
        super.onBeginSpeaking();
        {
            String[] permissionArray = new String[]{
                    Manifest.permission.RECORD_AUDIO,

            };
            if (ContextCompat.checkSelfPermission(this, permissionArray[0]) != PackageManager.PERMISSION_GRANTED) {
                Print("开始获取语音权限");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 234);
            }
        }
    }

    //获取应用名称
    public static String getAppName(Context context) {
        // Any failure, including a missing label resource, returns the empty string.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = context.getResources().getString(labelRes);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return appName;
    }


    /**
     * Keeps only non-digit characters in order, e.g. "60钻石" becomes "钻石"; an all-digit name yields
     * an empty string.
     */
    private String getGoodsName(String str) {
        Pattern p = Pattern.compile("[^0-9]"); // 按指定模式在字符串查找
        Matcher m = p.matcher(str); // 获取 String 匹配器
        StringBuilder goodsName = new StringBuilder();
        while (m.find()) {
            goodsName.append(m.group());
        }
        return goodsName.toString();
    }

    /**
     * Joins every digit in order, so "3x10" gives 310; a name with no digits gives a count of 1.
     */
    private int getNumber(String str) {
        Pattern p = Pattern.compile("[0-9]"); // 按指定模式在字符串查找
        Matcher m = p.matcher(str); // 获取 String 匹配器
        StringBuilder goodsNumber = new StringBuilder();
        while (m.find()) {
            goodsNumber.append(m.group());
        }
        if (goodsNumber.toString().isEmpty()) {
            goodsNumber.append(1);
        }
        return Integer.parseInt(goodsNumber.toString());
    }

    /**
     * Null, empty or unparsable input returns def.
     */
    private int ConvertInt(String value, int def) {
        if (value == null || value.isEmpty()) {
            return def;
        } else {
            try {
                return Integer.parseInt(value);
            } catch (Exception ex) {
                ex.printStackTrace();
                return def;
            }
        }
    }

    private long ConvertLong(String value, long def) {
        if (value == null || value.isEmpty()) {
            return def;
        } else {
            try {
                return Long.parseLong(value);
            } catch (Exception ex) {
                ex.printStackTrace();
                return def;
            }
        }
    }

    /**
     * Returns def widened to float when value is null, empty or not a number.
     */
    private float ConvertFloat(String value, long def) {
        if (value != null && !value.isEmpty()) {
            try {
                return Float.parseFloat(value);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return def;
    }

    /**
     * Fills role info from inherited fields plus fixed placeholders for gender, party role,
     * profession and friend list; isCreate tells the SDK whether this is a new role.
     */
    private void Report(boolean isCreate) {
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        gameRoleInfo.setServerID(zoneId);
        gameRoleInfo.setServerName(zoneName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId);
        gameRoleInfo.setGameBalance(balance);
        gameRoleInfo.setVipLevel(vip); //vip
        gameRoleInfo.setGameUserLevel(roleLevel);
        gameRoleInfo.setPartyName(partyName); //工会
        // Same millisecond-to-second conversion as in Pay.
        gameRoleInfo.setRoleCreateTime(String.valueOf(ConvertLong(roleCTime, 0) / 1000));//10位数;
        gameRoleInfo.setPartyId(partyId);//部落id
        gameRoleInfo.setGameRoleGender("男");
        gameRoleInfo.setGameRolePower(rolePower);//角色战力
        gameRoleInfo.setPartyRoleId("0");
        gameRoleInfo.setPartyRoleName("无");

        gameRoleInfo.setProfessionId("无");
        gameRoleInfo.setProfession("无");

        gameRoleInfo.setFriendlist("无");

        User.getInstance().setGameRoleInfo(this, gameRoleInfo, isCreate);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }


    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    protected void onPause() {
        // The SDK is told before super.onPause, the reverse of the order used in the other
        // lifecycle callbacks.
        Sdk.getInstance().onPause(this);
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    protected void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

}
