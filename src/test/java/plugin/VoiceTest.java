/*
 * Runs the voice module inside HostFixture and checks the calls that reach the YayaRTV stub's log.
 * setUp does not call onCreate, so a test can see what the module does before it. voiceCalls keeps
 * a read position, so each assertion sees only the calls made since the last voiceCalls.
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

/** The voice-chat module, called as the game's bridge calls it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    @Before
    public void setUp() throws Exception {
        HostFixture.start(Map.of());
        HostFixture.load("voice");
    }

    @After
    public void tearDown() {
        HostFixture.stop();
    }

    private static JSONObject role(String timesayid) throws Exception {
        // The quote and backslash in pname check that the nickname reaches loginBinding escaped as
        // JSONObject writes it.
        return new JSONObject().put("pid", "7").put("pname", "Bo\"b\\").put("timesayid", timesayid);
    }

    private static void event(String name, int type) throws Exception {
        call("onLogData", new JSONObject().put("name", name).put("type", type));
    }

    /** The YayaRTV calls made since the last look. */
    private static List<String> voiceCalls(int[] seen) {
        List<String> all = logs("YayaRTV");
        // With five lines logged and seen[0] at 2, this returns the last three lines and moves
        // seen[0] to 5.
        List<String> calls = all.subList(seen[0], all.size());
        seen[0] = all.size();
        return calls;
    }

    @Test
    public void enterGameJoinsVoiceOnlyWhenReadyAndTheTimesayidAllowsIt() throws Exception {
        int[] seen = {0};
        call("onEnterGame", role("1_2_3"));
        // Before onCreate, entering the game makes no voice call at all.
        assertEquals(List.of(), voiceCalls(seen));

        call("onCreate");
        call("onEnterGame", role("1_2_0"));
        call("onEnterGame", role("1_2"));
        call("onEnterGame", new JSONObject());
        // After onCreate, only init is logged: a timesayid of 1_2_0, one with two parts and none
        // at all each prevent a binding.
        assertEquals(List.of("init YOUR_YAYA_APP_ID Product Free"), voiceCalls(seen));

        String binding = "loginBinding " + new JSONObject().put("uid", "7").put("nickname", "Bo\"b\\") + " 1_2_3";
        call("onEnterGame", role("1_2_3"));
        // 1_2_3 binds with uid from pid, nickname from pname and the timesayid as the second
        // argument, then pauses playback.
        assertEquals(List.of(binding, "pausePlay"), voiceCalls(seen));
        event("IsNoice", 1);
        call("onLogData", role("1_2_3").put("name", "GuildEnter"));
        // After IsNoice with type 1, a GuildEnter log that carries the role binds again and
        // resumes playback instead of pausing it.
        assertEquals(List.of(binding, "resumePlay"), voiceCalls(seen));
    }

    @Test
    public void eventsDriveThePlaybackAndTheMic() throws Exception {
        int[] seen = {0};
        call("onCreate");
        // This drops the init line from the next check.
        voiceCalls(seen);
        event("Noice", 1);
        event("Noice", 2);
        event("Noice", 3);
        event("Say", 1);
        event("RoleReturn", 0);
        event("GuildReturn", 0);
        // Six events produce five calls, checked as one list: this fixes their order but not which
        // event made each call.
        assertEquals(List.of("resumePlay", "pausePlay", "micUp", "logout", "logout"), voiceCalls(seen));

        call("onPause");
        call("onResume");
        assertEquals(List.of("pausePlay", "micDown", "resumePlay"), voiceCalls(seen));
        event("isSay", 1);
        call("onResume");
        assertEquals(List.of("resumePlay", "micUp"), voiceCalls(seen));
        event("Say", 2);
        call("onResume");
        event("isSay", 2);
        event("Say", 1);
        call("onResume");
        call("onDestroy");
        assertEquals(List.of("micDown", "resumePlay", "micUp", "resumePlay", "destroy"), voiceCalls(seen));
    }
}
