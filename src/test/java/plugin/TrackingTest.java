/*
 * Runs the reyun and xftrack modules inside HostFixture with the calls the game's bridge makes,
 * and checks, in order, the lines that the TrackingIO and XFTracking stubs log. setUp loads both
 * modules and calls onCreate, so each expected log begins with that module's init line.
 */
package plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static plugin.HostFixture.call;
import static plugin.HostFixture.logs;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The two tracking modules, called as the game's bridge calls them. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Before
    public void setUp() throws Exception {
        HostFixture.start(Map.of());
        HostFixture.load("reyun", "xftrack");
        call("onCreate");
    }

    @After
    public void tearDown() {
        HostFixture.stop();
    }

    /**
     * The expected logs read pid as the role id and, for xftrack, aid as the account id.
     */
    private static JSONObject role(String aid, String pid) throws Exception {
        return new JSONObject().put("aid", aid).put("pid", pid).put("pname", "Bob").put("sid", "1").put("sname", "S1");
    }

    @Test
    public void reyunReportsTheSessionToTrackingIO() throws Exception {
        call("onRegister", new JSONObject());
        call("onEnterGame", role("a1", "7"));
        call("onPaySuccess", new JSONObject().put("order", "o1").put("money", "6"));
        call("onRegister", new JSONObject());
        call("Exit");
        List<String> calls = logs("TrackingIO");
        assertTrue(calls.get(1).matches("register [0-9a-f-]{36}"));
        // The second onRegister logs the same id as the first even though both payloads are empty;
        // the log runs init, register, login, paymentStart, payment, register, exit, so those are
        // indexes 1 and 5.
        assertEquals(calls.get(1), calls.get(5));
        assertEquals(List.of("init appkey=reyun-key channel=channel-7", calls.get(1), "login 7",
                "paymentStart o1 iapppay CNY 6.0", "payment o1 iapppay CNY 6.0", calls.get(1), "exit"), calls);
    }

    @Test
    public void xftrackReportsCreateRoleOnceBeforeEnterGame() throws Exception {
        call("onRegister", new JSONObject().put("aid", "a1"));
        call("onRoleCreate", new JSONObject());
        call("onEnterGame", role("a1", "7"));
        call("onEnterGame", role("a2", "8"));
        call("onPaySuccess", new JSONObject().put("order", "o1").put("money", "12"));
        // money 12 is expected as 1200, a hundredfold. createRole is logged once, just before the
        // first enterGame, although onRoleCreate logs nothing of its own.
        assertEquals(List.of("init", "register a1", "login a1", "createRole 1 S1 7 Bob", "enterGame 1 S1 7 Bob",
                "login a2", "enterGame 1 S1 8 Bob", "pay o1 1200"), logs("XFTracking"));
    }
}
