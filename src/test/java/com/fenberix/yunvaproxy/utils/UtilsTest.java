/*
 * Tests, under Robolectric, how a system connectivity change turns into a local broadcast of the
 * network state, and when MLog writes. broadcastStates fakes the active network through the shadow
 * ConnectivityManager and sends one CONNECTIVITY_ACTION per type. It runs the main looper after
 * each one so every receiver finishes before the next type is set. Build.VERSION.SDK_INT and
 * Constants.IS_LOG_ON are static, so tearDown puts both back after each test.
 */
package com.fenberix.yunvaproxy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.prinodor.dxtraffic.constants.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The network-change broadcast and MLog. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept to restore SDK_INT, which the tests overwrite by reflection and which would otherwise
     * leak into later tests in the same run.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        Constants.IS_LOG_ON = false;
    }

    private void connect(Integer type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null leaves no active network at all, which the receiver reports as NETWORK_NONE in the
        // test below.
        shadowOf(manager).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The states broadcast locally after one CONNECTIVITY_CHANGE for each network type. */
    private List<Integer> broadcastStates(Integer... types) {
        List<Integer> states = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // 99 marks a broadcast that came without the state extra, so it would show as a
                // distinct value in the assertion.
                states.add(intent.getIntExtra(NetworkChangeBroadcastReceiver.NETWORK_CHANGE_DATA, 99));
            }
        }, new IntentFilter(NetworkChangeBroadcastReceiver.NETWORK_CHANGE_ACTION));
        for (Integer type : types) {
            connect(type);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Without idling, the receivers would not run before the loop sets the next network.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return states;
    }

    @Test
    public void belowAndroid7ConnectivityChangeIsBroadcastLocally() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
        // Under API 23 each type maps to a state: wifi to NETWORK_WIFI, mobile to NETWORK_MOBILE,
        // and both ethernet and no network to NETWORK_NONE.
        assertEquals(List.of(NetworkChangeBroadcastReceiver.NETWORK_WIFI, NetworkChangeBroadcastReceiver.NETWORK_MOBILE,
                NetworkChangeBroadcastReceiver.NETWORK_NONE, NetworkChangeBroadcastReceiver.NETWORK_NONE),
                broadcastStates(ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE,
                        ConnectivityManager.TYPE_ETHERNET, null));
    }

    @Test
    public void fromAndroid7OnNothingIsBroadcast() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        // From API 24 on, the change is not broadcast, yet getNetWorkState still reads the current
        // network directly.
        assertEquals(List.of(), broadcastStates(ConnectivityManager.TYPE_WIFI));
        assertEquals(NetworkChangeBroadcastReceiver.NETWORK_WIFI, NetworkChangeBroadcastReceiver.getNetWorkState(context));
    }

    @Test
    public void mlogLogsOnlyWhileLoggingIsOn() {
        // Logged while IS_LOG_ON is still false, so it must not appear among the T logs.
        MLog.i("T", "hidden");
        Constants.IS_LOG_ON = true;
        MLog.d("T", "d");
        MLog.i("T", "i");
        MLog.e("T", "e");
        MLog.v("T", "v");
        MLog.w("T", "w");
        List<String> logged = new ArrayList<>();
        ShadowLog.getLogsForTag("T").forEach(log -> logged.add(log.msg));
        assertEquals(List.of("d", "i", "e", "v", "w"), logged);
    }

    @Test
    public void isApkDebugableReadsTheDebuggableFlag() {
        ApplicationInfo info = context.getApplicationInfo();
        // Clearing and then setting only FLAG_DEBUGGABLE shows that the answer follows that bit
        // alone.
        info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertFalse(MLog.isApkDebugable(context));
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(MLog.isApkDebugable(context));
    }
}
