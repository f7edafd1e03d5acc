/*
 * Sets up what the game host would: an activity given to the bridge, a channel id in the bridge's
 * common data, and a test SDK server and a channel mapping server. The servers listen on the ports
 * the settings and a system property name. Tests call start before anything else and stop
 * afterwards. Between them, load and call drive the modules, and await runs the main looper until
 * answers show up in the Robolectric log, which logs and lua read back.
 */
package plugin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.dalterio.sdk.core.model.CommonDataConfig;
import com.xf.bridge.module.ModuleManager;
import com.xf.bridge.tool.ActivityTool;
import com.xf.bridge.tool.PlatformTool;

import java.io.IOException;
import java.net.URI;
import java.security.Permission;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import server.ChannelMappingServer;
import server.SdkServer;

/** Does the game host's part for the tests and the example: the activity, the modules and the servers. */
public class HostFixture {
    private static SdkServer sdkServer;
    private static ChannelMappingServer channelServer;

    /** Starts the servers of stubs/ and hands a new activity to the bridge. */
    public static Activity start(Map<String, String> channelTable) throws IOException {
        // The activity comes first because CommonDataConfig reads the server URL from its assets.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTool.setActivity(activity);
        PlatformTool.SetCommonDataByKey("id", "channel-7");
        sdkServer = new SdkServer(URI.create(new CommonDataConfig(activity).getServerUrl()).getPort());
        // The port comes from the http.proxyPort system property rather than from the settings.
        channelServer = new ChannelMappingServer(Integer.getInteger("http.proxyPort"), channelTable);
        return activity;
    }

    public static void stop() {
        sdkServer.stop();
        channelServer.stop();
        // Resets the paid flag so that one test's setPaid(true) does not carry into the next.
        BDGameSDK.setPaid(false);
    }

    /** Loads the modules of these names, each with an "appkey" argument. */
    public static void load(String... names) throws ReflectiveOperationException {
        // A LinkedHashMap keeps the names in the given order; "tiantuo" gets {"appkey":
        // "tiantuo-key"}.
        Map<String, Map<String, Object>> modules = new LinkedHashMap<>();
        for (String name : names) {
            modules.put(name, Map.of("appkey", name + "-key"));
        }
        ModuleManager.getInstance().loadModules(modules);
    }

    /** Calls the method on each loaded module, as the game does through the bridge. */
    public static void call(String method, Object... args) {
        ModuleManager.getInstance().invokeMethodInModulesByName(method, args);
    }

    /** Runs action with System.exit trapped; answers the exit status, or null when nothing exited. */
    public static Integer exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status travels in the message and is parsed back below.
                throw new SecurityException(String.valueOf(status));
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return Integer.valueOf(e.getMessage());
        } finally {
            // Restored even when action throws, so later code can exit normally again.
            System.setSecurityManager(before);
        }
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** What reached the game's Lua. */
    public static List<String> lua() {
        return logs("JavaMessage");
    }

    public static void await(String tag, String text) {
        await(tag, text, 1);
    }

    /** Runs the main looper until that many logs of tag hold text. */
    public static void await(String tag, String text, int times) {
        // At most 500 rounds with a 10 ms sleep each, about five seconds plus looper time, before
        // the test fails and lists the logs.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Counts every matching message, including those logged before the call, so
            // await("JavaMessage", "OnLoginSuccess", 3) returns once three such calls exist.
            if (logs(tag).stream().filter(msg -> msg.contains(text)).count() >= times) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail(times + " " + tag + " logs with " + text + " in " + logs(tag));
    }
}
