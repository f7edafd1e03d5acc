/*
 * Tests the tiantuo channel module through the same bridge calls the game makes, with xftrack
 * loaded beside it and fresh test servers for each test. Results are read back from logs.
 * JavaMessage holds the calls that reached Lua, as "CallLuaGL <function> <json>", and BDGameSDK
 * holds what the Baidu SDK was asked and answered. zbcq holds the messages shown to the player,
 * and the server tags hold what the servers received. BDGameSDK's static switches steer the next
 * login, pay or session, and stop resets the paid one.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static plugin.HostFixture.await;
import static plugin.HostFixture.call;
import static plugin.HostFixture.logs;
import static plugin.HostFixture.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.dalterio.msdk.SJoyMSDK;
import com.dalterio.msdk.platform.BAIDUSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel module's jobs, called as the game's bridge calls them. */
@RunWith(RobolectricTestRunner.class)
public class TiantuoTest {
    /**
     * Mutable and concurrent because one test clears and refills it while the mapping server is
     * running.
     */
    private final Map<String, String> channelTable = new ConcurrentHashMap<>(Map.of("1001-12", "3012"));
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = HostFixture.start(channelTable);
        HostFixture.load("tiantuo", "xftrack");
    }

    @After
    public void tearDown() {
        HostFixture.stop();
    }

    private static List<String> luaCalls(String function) {
        return lua().stream().filter(msg -> msg.startsWith("CallLuaGL " + function)).collect(Collectors.toList());
    }

    private static JSONObject loggedIn(int n) throws Exception {
        String call = luaCalls("OnLoginSuccess").get(n);
        // The JSON starts right after the function name and its space.
        return new JSONObject(call.substring("CallLuaGL OnLoginSuccess ".length()));
    }

    private void loginOnce() throws Exception {
        call("onCreate");
        call("login", new JSONObject());
        await("JavaMessage", "OnLoginSuccess");
    }

    @Test
    public void initStartsBaiduAndOnlyThenLetsLoginThrough() {
        // Before onCreate, login only hides the loading view and never reaches Baidu's login.
        call("login", new JSONObject());
        assertEquals(List.of("CallLuaGL HideLoadingView "), lua());
        assertFalse(logs("BDGameSDK").stream().anyMatch(msg -> msg.startsWith("login")));

        call("onCreate");
        assertTrue(logs("BDGameSDK").contains("init appId=100001 LANDSCAPE -> 0"));
        assertTrue(logs("zbcq").contains("初始化成功，游戏中不需要此提示"));
    }

    @Test
    public void loginReachesLuaWithTheServersToken() throws Exception {
        loginOnce();
        JSONObject login = loggedIn(0);
        assertEquals("1001_12", login.getString("account"));
        // The token comes from the SDK server's login check, so the test only knows it is
        // non-empty.
        assertFalse(login.getString("token").isEmpty());
        assertEquals(1, luaCalls("HideLoadingView").size());
        // That report is PlatformCore.postEventPlatformLoginSuccess, sent under the "event" path.
        assertTrue(logs("SdkServer").stream().anyMatch(msg -> msg.contains("platform_login_success")));
    }

    @Test
    public void cancelledOrFailedLoginGivesNoLoginSuccess() throws Exception {
        call("onCreate");
        // The two results are set one login at a time; the zbcq assertion below shows the first
        // ends as login_cancel and the second as a failure.
        BDGameSDK.setNextLoginResult(-20);
        call("login", new JSONObject());
        BDGameSDK.setNextLoginResult(-21);
        call("login", new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        // subList(1, 3) skips the first zbcq message, which onCreate's start-up logs.
        assertEquals(List.of("取消登录:\nlogin_cancel", "登录失败:\n登录失败"),
                logs("zbcq").subList(1, 3));
        assertTrue(luaCalls("OnLoginSuccess").isEmpty());
        // Each attempt still hides the loading view once, even without a success.
        assertEquals(2, luaCalls("HideLoadingView").size());
    }

    @Test
    public void accountSwitchLogsOutThenLogsTheNewAccountIn() throws Exception {
        loginOnce();
        SJoyMSDK.getInstance().userSwitch(activity);
        await("zbcq", "切换帐号成功");
        BDGameSDK.changeAccountFromFloatView();
        await("JavaMessage", "OnLoginSuccess", 3);
        // Without the loading-view calls, the Lua sequence is login, logout, login, logout, login,
        // so the logouts sit at indexes 1 and 3.
        List<String> calls = lua().stream().filter(msg -> !msg.contains("HideLoadingView")).collect(Collectors.toList());
        assertEquals(5, calls.size());
        assertEquals(List.of("CallLuaGL SdkLoginOut ", "CallLuaGL SdkLoginOut "), List.of(calls.get(1), calls.get(3)));
        // The first and second logins got different tokens from the server.
        assertNotEquals(loggedIn(0).getString("token"), loggedIn(1).getString("token"));
        assertTrue(logs("BDGameSDK").contains("closeFloatView"));
    }

    @Test
    public void cancelledReloginAfterSwitchOrExpiredSessionLogsOutAndLogsInAgain() throws Exception {
        loginOnce();
        // A cancelled relogin after the switch still ends in a logout and a later login, seen as
        // the second OnLoginSuccess.
        BDGameSDK.setNextLoginResult(-20);
        SJoyMSDK.getInstance().userSwitch(activity);
        await("JavaMessage", "CallLuaGL SdkLoginOut");
        assertTrue(logs("zbcq").contains("用户登出"));
        await("JavaMessage", "OnLoginSuccess", 2);

        // An expired session also logs out and back in, which makes two logouts in all.
        BDGameSDK.expireSession();
        await("JavaMessage", "OnLoginSuccess", 3);
        assertEquals(2, luaCalls("SdkLoginOut").size());
    }

    private static JSONObject order(String money) throws Exception {
        return new JSONObject().put("extern", "ext9").put("money", money).put("pid", "7").put("pname", "Bob")
                .put("sid", "1").put("sname", "S1").put("level", "30");
    }

    @Test
    public void payIsUnpaidUnlessBaiduPays() throws Exception {
        loginOnce();
        // Without setPaid(true) the pay stays unpaid: money "6" goes to Baidu as 600 cents (6 ×
        // 100), the answer is -31 and the player sees the unpaid failure.
        call("pay", order("6"));
        await("zbcq", "支付失败:\nunpaid");
        assertTrue(logs("BDGameSDK").stream().anyMatch(msg -> msg.matches("pay 1001-\\d+ 600 cents -> -31")));
        assertTrue(luaCalls("OnPaySuccess").isEmpty());

        BDGameSDK.setPaid(true);
        call("pay", order("6"));
        await("JavaMessage", "OnPaySuccess");
        JSONObject paid = new JSONObject(luaCalls("OnPaySuccess").get(0).substring("CallLuaGL OnPaySuccess ".length()));
        // The order returned to Lua starts with the game's extern value ext9.
        assertTrue(paid.getString("order").startsWith("ext9"));
    }

    @Test
    public void refusedOrUnreadableOrderFailsThePay() throws Exception {
        loginOnce();
        BDGameSDK.setPaid(true);
        // The SDK server refuses money "0", and SJoyMSDK.userPay hands the server's msg to the pay
        // failure.
        call("pay", order("0"));
        await("zbcq", "支付失败:\nmoney must be positive");

        BAIDUSDK baidu = new BAIDUSDK();
        // mInit stores the context the platform's shared helpers use.
        baidu.mInit(activity);
        // order_cch_data is not valid JSON here, and the pay goes straight to the platform without
        // the server.
        HashMap<String, String> payParams = new HashMap<>(Map.of("money", "6", "order_cch_data", "{serial"));
        baidu.mUserPay(activity, payParams);
        assertTrue(logs("zbcq").contains("支付失败:\n支付参数解析失败"));
        assertTrue(luaCalls("OnPaySuccess").isEmpty());
    }

    @Test
    public void roleDataReachesTheSdkServer() throws Exception {
        call("onCreate");
        JSONObject role = order("6").put("ctime", 1700000000L).put("vip", "2").put("balance", "50");
        call("onRoleCreate", role);
        call("onEnterGame", role);
        // Taken before the call, so timeLevelUp must lie within a minute of it.
        long before = System.currentTimeMillis() / 1000L;
        call("onLevelUp", role);
        await("SdkServer", "\"type\":\"upgrade\"");
        List<JSONObject> reports = new ArrayList<>();
        for (String msg : logs("SdkServer")) {
            if (msg.startsWith("role ")) {
                reports.add(new JSONObject(msg.substring("role ".length())));
            }
        }
        assertEquals(3, reports.size());
        JSONObject upgrade = reports.stream().filter(r -> r.optString("type").equals("upgrade")).findFirst().get();
        // The report renames fields: pid becomes roleId, pname becomes roleName, and ctime becomes
        // the string timeCreate.
        assertEquals("7", upgrade.getString("roleId"));
        assertEquals("Bob", upgrade.getString("roleName"));
        assertEquals("1700000000", upgrade.getString("timeCreate"));
        assertTrue(Math.abs(upgrade.getLong("timeLevelUp") - before) < 60);
    }

    @Test
    public void extraOpensTheCustomerServicePage() {
        call("onCreate");
        call("onExtra", new JSONObject());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://127.0.0.1:18090/service", page.getDataString());
    }

    @Test
    public void exitKeyFinishesTheActivityAndEndsTheProcess() {
        call("onCreate");
        // 4 is KeyEvent.KEYCODE_BACK; the back key finishes the activity, logs terminateProcess
        // under Cocos2dxHelper and calls System.exit(1), which exitStatus traps.
        assertEquals(Integer.valueOf(1), HostFixture.exitStatus(() -> call("onKeyDown", 4, null)));
        assertTrue(activity.isFinishing());
        assertEquals(List.of("terminateProcess"), logs("Cocos2dxHelper"));
    }

    @Test
    public void lifecycleReachesBaidu() {
        call("onCreate");
        call("onResume");
        call("onPause");
        call("onStop");
        call("onDestroy");
        List<String> baidu = logs("BDGameSDK");
        // Skips everything up to getAnnouncementInfo, so only the logs from the lifecycle calls
        // are compared.
        List<String> lifecycle = baidu.subList(baidu.indexOf("getAnnouncementInfo") + 1, baidu.size());
        // Resume and pause reach the ad page, analytics and the SDK in that order; stop reaches
        // only the ad page, and destroy also closes the float view.
        assertEquals(List.of("ad page onResume", "analytics onResume", "onResume", "ad page onPause",
                "analytics onPause", "onPause", "ad page onStop", "ad page onDestroy", "closeFloatView"), lifecycle);
    }

    @Test
    public void channelIdIsAskedForAgainUntilTheServerMapsIt() throws Exception {
        // An empty table makes the mapping server answer 0 for the key.
        channelTable.clear();
        call("onCreate");
        await("ChannelMappingServer", "mappingKey 1001-12 -> 0");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // About a second of looper time brought no second request, so the id is not asked for
        // again at once.
        assertEquals(1, logs("ChannelMappingServer").size());
        channelTable.put("1001-12", "3013");
        // Once the table maps the key, the module asks again and takes the new id within about
        // five seconds.
        for (int i = 0; i < 500 && !tiantuo.GetChannelIdMix().equals("3013"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("3013", tiantuo.GetChannelIdMix());
    }
}
