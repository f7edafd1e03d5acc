/*
 * Drives PlatformCore.mLoginSuccess with real answers from the test SDK server. Each check posts a
 * UID and AccessToken through MReqPublic.mLogin and logs under "check" what the LoginCallback
 * heard. One PlatformCore serves all checks, so the account it remembers carries from one check to
 * the next.
 */
package com.dalterio.msdk.control;

import static org.junit.Assert.assertEquals;
import static plugin.HostFixture.await;
import static plugin.HostFixture.logs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dalterio.msdk.http.MReqPublic;
import com.dalterio.msdk.interfaces.HttpCallBack;
import com.dalterio.msdk.interfaces.LoginCallback;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import plugin.HostFixture;

/** The SDK server's login check as PlatformCore reads it. */
@RunWith(RobolectricTestRunner.class)
public class PlatformCoreTest {
    private final PlatformCore core = new PlatformCore();

    private void check(Activity activity, String uid, String accessToken) {
        // The JSON is built by hand, so uid and accessToken must not hold quotes or backslashes.
        String login = "{\"UID\":\"" + uid + "\",\"AccessToken\":\"" + accessToken + "\"}";
        MReqPublic.mLogin(activity, login, new HttpCallBack() {
            @Override
            public void onSuccess(String json, String msg) {
                core.mLoginSuccess(json, new LoginCallback() {
                    @Override
                    public void onSwitch() {
                        Log.i("check", "switch");
                    }

                    @Override
                    public void onSuccess(Bundle loginBundle) {
                        Log.i("check", "login " + loginBundle.getString("account"));
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.i("check", "refused " + msg);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // In this test, reached only after stop, when the request gets no HTTP 200 answer.
                Log.i("check", "no answer");
            }
        }, false);
    }

    @Test
    public void loginCheckRefusesAMissingTokenAndTellsAChangedAccount() throws Exception {
        Activity activity = HostFixture.start(Map.of());
        try {
            check(activity, "10001", "");
            await("check", "refused");
            check(activity, "10001", "t1");
            await("check", "login");
            check(activity, "10001", "t2");
            // The count is cumulative: this waits for the second login log for the same account,
            // which comes with no switch.
            await("check", "login", 2);
            // A new account after an accepted one makes mLoginSuccess call onSwitch before
            // onSuccess, which is why "switch" precedes "login 12_10002" below.
            check(activity, "10002", "t3");
            await("check", "login", 3);
        } finally {
            HostFixture.stop();
        }
        // After stop, the request fails and only "no answer" is logged.
        check(activity, "10002", "t4");
        await("check", "no answer");
        assertEquals(List.of("refused UID or AccessToken missing", "login 12_10001", "login 12_10001", "switch",
                "login 12_10002", "no answer"), logs("check"));
    }
}
