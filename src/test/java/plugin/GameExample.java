/*
 * Plays one whole session through the module bridge, the way the game calls it. The session covers
 * login, role creation, entering, a level-up, voice log data, a pay, customer service, pause and
 * resume, then the back key. Each await holds the session until an answer has been logged, because
 * requests answer on the main looper. It then prints the logs of each tag, the page opened, the
 * trapped exit status and the channel id.
 */
package plugin;

import static plugin.HostFixture.await;
import static plugin.HostFixture.call;
import static plugin.HostFixture.logs;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The start: does the game host's part under Robolectric and plays one session as the game's Lua
 * would, then prints what reached Lua, the stand-ins and the servers. Run it with
 * mvn -q test -Dtest=GameExample (the plain test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void playOneSession() throws Exception {
        Activity activity = HostFixture.start(Map.of("1001-12", "3012"));
        HostFixture.load("tiantuo", "voice", "reyun", "xftrack");
        call("onCreate");

        call("login", new JSONObject());
        await("JavaMessage", "OnLoginSuccess");
        // The same object is changed later, so onLevelUp sends level 31 to every module.
        JSONObject role = new JSONObject().put("aid", "1001_12").put("pid", "7").put("pname", "Bob").put("sid", "1")
                .put("sname", "S1").put("level", "30").put("vip", "2").put("balance", "50")
                .put("ctime", System.currentTimeMillis() / 1000L).put("timesayid", "1_2_3");
        call("onRegister", role);
        call("onRoleCreate", role);
        call("onLogData", new JSONObject().put("name", "IsNoice").put("type", 1));
        call("onEnterGame", role);
        call("onLevelUp", role.put("level", "31"));
        call("onLogData", new JSONObject().put("name", "isSay").put("type", 1));
        call("onLogData", new JSONObject().put("name", "Say").put("type", 1));
        // A copy through toString keeps extern and money off the role object.
        call("pay", new JSONObject(role.toString()).put("extern", "gem6").put("money", "6"));
        await("zbcq", "支付");
        call("onExtra", new JSONObject());
        call("onPause");
        call("onResume");
        // Reports are sent without waiting for their answers, so the session waits for the
        // level-up report before the process is made to exit.
        await("SdkServer", "\"type\":\"upgrade\"");
        Integer exit = HostFixture.exitStatus(() -> call("onKeyDown", KeyEvent.KEYCODE_BACK, null));
        // Runs up to 500 rounds of about 10 ms while the channel id still reads "0", so the
        // mapping answer can arrive before it is printed.
        for (int i = 0; i < 500 && tiantuo.GetChannelIdMix().equals("0"); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        HostFixture.stop();

        for (String tag : new String[] {"JavaMessage", "zbcq", "BDGameSDK", "YayaRTV", "TrackingIO", "XFTracking",
                "Cocos2dxHelper", "SdkServer", "ChannelMappingServer"}) {
            System.out.println("== " + tag);
            logs(tag).forEach(msg -> System.out.println("  " + msg.replace("\n", " ")));
        }
        System.out.println("== page opened: " + Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        System.out.println("== System.exit(" + exit + ") trapped");
        System.out.println("== channel id: " + tiantuo.GetChannelIdMix());
    }
}
