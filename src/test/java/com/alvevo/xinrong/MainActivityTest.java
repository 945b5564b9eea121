/*
 * Robolectric tests that drive MainActivity through the methods the Unity layer calls and check
 * the results only through logs. The UnityPlayer in stubs logs each message under the tag "Unity"
 * as "SDKReceiver.<method>: <message>", the QuickSDK classes log under "QuickSDK", and
 * MainActivity logs under its own tag. launch gives each test a set-up activity. The helpers
 * unity, lastJson and lastReport filter those logs, so a test reads what Unity or the SDK received
 * in the order it was sent.
 */
package com.alvevo.xinrong;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.zhwq.mu.MessageType;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A full role with roleCTime in milliseconds; the reports expect roleCreateTime=1700000000, so
     * 1700000000000 ms must reach the SDK in seconds.
     */
    private static final String ROLE = "{\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleId\":\"r9\",\"roleName\":\"Ann\","
            + "\"roleLevel\":\"12\",\"vip\":\"2\",\"balance\":\"300\",\"partyId\":\"7\",\"partyName\":\"Guild\","
            + "\"roleCTime\":\"1700000000000\",\"rolePower\":\"5000\"}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** An activity whose product key is missing, so the SDK's init fails. */
    public static class NoKeyActivity extends MainActivity {
        @Override
        protected String getProductKey() {
            return "";
        }
    }

    @Before
    public void launch() {
        // setup() runs create, start and resume, so the SDK init and its first lifecycle calls are
        // already logged when a test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Messages for one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the Unity receiver got under the given method, oldest first. */
    private static List<String> unity(String type) {
        // The prefix must match U3DInterface.RECEIVER and the stub's log format; for example,
        // "SDKReceiver.OnNetState: mobile" yields "mobile".
        String prefix = "SDKReceiver." + type + ": ";
        return logs("Unity").stream().filter(msg -> msg.startsWith(prefix))
                .map(msg -> msg.substring(prefix.length())).collect(Collectors.toList());
    }

    /**
     * Parses the newest message; when none was sent, get(-1) throws and the test fails.
     */
    private static JSONObject lastJson(String type) throws Exception {
        List<String> messages = unity(type);
        return new JSONObject(messages.get(messages.size() - 1));
    }

    /**
     * The newest role report that the User stub logged, including reports from earlier calls in
     * the same test.
     */
    private static String lastReport() {
        List<String> reports = logs("QuickSDK").stream().filter(msg -> msg.startsWith("setGameRoleInfo"))
                .collect(Collectors.toList());
        return reports.get(reports.size() - 1);
    }

    @Test
    public void startInitialisesTheSdkAndForwardsTheLifecycle() {
        // Ends the lifecycle so that the pause, stop and destroy forwards are logged as well.
        controller.pause().stop().destroy();
        assertTrue(logs("MainActivity").contains("初始化成功"));
        // The whole QuickSDK log is compared, so any extra SDK call during launch, such as a
        // login, breaks this test.
        assertEquals(List.of("init productCode=product-code, productKey=product-key", "onCreate", "onStart",
                "onResume", "onPause", "onStop", "onDestroy"), logs("QuickSDK"));
    }

    @Test
    public void startWithoutAProductKeyFailsInit() {
        // Clears the successful init logged by launch, so only the failing activity's logs are
        // checked.
        ShadowLog.clear();
        Robolectric.buildActivity(NoKeyActivity.class).setup();
        assertTrue(logs("MainActivity").contains("初始化失败："));
        // A failed init must send nothing to Unity, not even the phone data.
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void deviceInfoGoesToUnityOnceBothSidesAreReady() throws Exception {
        // Launch alone already sent phone data with step "100", but no mobile info, because
        // UnityInit has not run yet.
        assertEquals("100", lastJson(MessageType.ON_PHONE_DATA).getString("step"));
        assertTrue(unity(MessageType.ON_MOBILE_INFO).isEmpty());
        activity.UnityInit();
        // The second call must do nothing, because BaseActivity sets times to 1 after the first
        // run.
        activity.UnityInit();
        // This permission result adds the second phone-data message counted below.
        activity.onRequestPermissionsResult(415, new String[0], new int[0]);
        assertEquals(1, unity(MessageType.ON_INIT_MOBILE_INFO).size());
        // Robolectric's default active network is a connected mobile one, so GetNetState sends
        // "mobile".
        assertEquals(List.of("mobile"), unity(MessageType.ON_NET_STATE));
        assertEquals(1, unity(MessageType.ON_MOBILE_INFO).size());
        assertEquals(2, unity(MessageType.ON_PHONE_DATA).size());
    }

    @Test
    public void loginSendsTheLoginJson() throws Exception {
        activity.Login();
        JSONObject login = lastJson(MessageType.ON_LOGIN);
        // The login JSON must repeat uid as userId and token as code.
        assertEquals(login.getString("uid"), login.getString("userId"));
        assertEquals(login.getString("token"), login.getString("code"));
        assertFalse(login.getString("username").isEmpty());
    }

    @Test
    public void secondLoginSendsTheChangeUserJson() throws Exception {
        activity.Login();
        // The User stub answers a sign-in made while a guest is signed in through the switch
        // notifier with a fresh random uid, so no second OnLogin is sent.
        activity.Login("again");
        JSONObject change = lastJson(MessageType.ON_CHANGE_USER);
        assertNotEquals(lastJson(MessageType.ON_LOGIN).getString("uid"), change.getString("uid"));
        assertEquals(change.getString("uid"), change.getString("userId"));
        assertEquals(1, unity(MessageType.ON_LOGIN).size());
    }

    @Test
    public void logoutReachesUnityOnlyWhenSignedIn() throws Exception {
        // Nobody is signed in yet, so the stub's logout fails and Unity must get no logout
        // message.
        activity.LoginOut();
        assertTrue(unity(MessageType.ON_LOGOUT).isEmpty());
        activity.Login();
        activity.LoginOut();
        assertEquals(lastJson(MessageType.ON_LOGIN).getString("uid"),
                lastJson(MessageType.ON_LOGOUT).getString("account_id"));
    }

    @Test
    public void createRoleReportsTheGameFieldsAsACreation() {
        activity.CreateRole(ROLE);
        // The prefix ends with a comma, so the fields after gameRolePower are not checked.
        assertTrue(lastReport().startsWith("setGameRoleInfo isCreate=true, serverID=1, serverName=S1, gameRoleName=Ann,"
                + " gameRoleID=r9, roleCreateTime=1700000000, gameUserLevel=12, vipLevel=2, gameBalance=300,"
                + " partyName=Guild, partyId=7, gameRolePower=5000,"));
    }

    @Test
    public void roleUpdatesKeepAbsentFieldsAndIgnoreMalformedJson() {
        activity.CreateRole(ROLE);
        // Each partial JSON changes only its own key; the others keep the values from ROLE.
        activity.RenewRoleName("{\"roleName\":\"Bob\"}");
        activity.UpdateLevel("{\"roleLevel\":\"13\"}");
        String report = lastReport();
        assertTrue(report.startsWith("setGameRoleInfo isCreate=false, serverID=1, serverName=S1, gameRoleName=Bob,"
                + " gameRoleID=r9, roleCreateTime=1700000000, gameUserLevel=13, vipLevel=2,"));
        // Malformed JSON; the check passes whether this call sends no report or repeats the same
        // one.
        activity.UpdatePlayerInfo("{\"roleLevel\":");
        assertEquals(report, lastReport());
    }

    @Test
    public void payBuildsTheOrderAndIsAnsweredUnpaid() {
        // The expected order traces the input: A1 and p6 become cpOrderID and goodsID, the leading
        // 6 becomes both amount and price 6.0, 60Gem becomes count 60 and name Gem, and
        // extrasParams joins 12 with the order id as 12|A1.
        activity.Pay("{\"orderId\":\"A1\",\"productId\":\"p6\",\"myParam\":\"6 12|x a 60Gem\"}");
        List<String> sdk = logs("QuickSDK");
        assertTrue(sdk.get(sdk.size() - 1).startsWith("pay cpOrderID=A1, goodsID=p6, goodsName=Gem, goodsDesc=Gem,"
                + " count=60, amount=6.0, price=6.0, extrasParams=12|A1;"));
        // The Payment stub always answers onFailed, so the failure line must be logged.
        assertTrue(logs("MainActivity").contains("支付失败"));
    }

    @Test
    public void payWithTooFewFieldsOnlyShowsAToast() {
        // myParam has three space-separated fields instead of four, so only the error toast
        // appears and the SDK never gets a pay call.
        activity.Pay("{\"orderId\":\"A1\",\"productId\":\"p6\",\"myParam\":\"6 12|x 60Gem\"}");
        assertEquals("支付参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("QuickSDK").stream().noneMatch(msg -> msg.startsWith("pay ")));
    }

    @Test
    public void exitAsksFirstAndKeepsThePower() {
        // QuickSDK.isShowExitDialog returns false, so the game must show its own dialog.
        activity.Exit("1234 x");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", shadowOf(dialog).getTitle().toString());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dismissal posted by the button click run before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.UpdateLevel("{}");
        // The leading 1234 of the Exit argument must survive as the role power in the next report.
        assertTrue(lastReport().contains(" gameRolePower=1234,"));
    }

    @Test
    public void channelLinksOpenTheirUrls() {
        // Both links go through the Extend stub, which starts a VIEW intent for the URL it is
        // given.
        activity.DownloadChannelApp();
        Intent app = shadowOf(activity).getNextStartedActivity();
        activity.OpenChannelCommunity();
        Intent community = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("yiyuan://yuewan/mainPage?jumpFlag=UO25AOMYIw6tNYZG8dgv31", app.getDataString());
        assertEquals(Intent.ACTION_VIEW, community.getAction());
        assertEquals("yiyuan://yuewan/mainPage?jumpFlag=BnDJTrAiIG28vVxsZFLEy3", community.getDataString());
    }

    @Test
    public void onlyLevelUpEventsSetThePower() {
        activity.getPowerValue("trigger_levelup", "{\"after_power_value\":\"9000\"}");
        // Only the levelup event may set the power; the login event's value 1 must not replace
        // 9000.
        activity.getPowerValue("trigger_login", "{\"after_power_value\":\"1\"}");
        activity.UpdateLevel("{}");
        assertTrue(lastReport().contains(" gameRolePower=9000,"));
    }

    @Test
    public void serviceAndUserCenterAreLogged() {
        activity.ShowService();
        activity.OpenUserCenter();
        List<String> logs = logs("MainActivity");
        // Checks the last two MainActivity log lines, in call order.
        assertEquals(List.of("打开客服", "打开个人中心"), logs.subList(logs.size() - 2, logs.size()));
    }

    @Test
    public void beginSpeakingAsksForTheMicrophone() {
        activity.onBeginSpeaking();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code must be 234 and RECORD_AUDIO must be the only permission requested.
        assertEquals(234, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    }

    @Test
    public void getParamsReadsAJsonObject() {
        // Numbers come back as strings, and null or malformed input gives an empty map instead of
        // an exception.
        assertEquals(Map.of("a", "1", "b", "x"), MainActivity.getParams("{\"a\":1,\"b\":\"x\"}"));
        assertTrue(MainActivity.getParams(null).isEmpty());
        assertTrue(MainActivity.getParams("{\"a\":").isEmpty());
    }

    @Test
    public void getAppNameReadsTheLabel() {
        // Expects the application label "Game" from the test build.
        assertEquals("Game", MainActivity.getAppName(activity));
    }
}
