/*
 * The game implements this and SJoyMSDK.doInit stores it; answers driven by the server, such as
 * pay refusals, arrive on the main thread.
 */
package com.dalterio.msdk;

import android.os.Bundle;

/**
 * What the game hears from the SDK layer. Login and switch bundles hold "token"; a cancel says
 * "login_cancel", "switch_cancel" or "pay_cancel".
 */
public interface SJoyMsdkCallback {
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(Bundle bundle);

    void onLoginFail(String msg);

    void onUserSwitchSuccess(Bundle bundle);

    void onUserSwitchFail(String msg);

    void onPaySuccess(Bundle bundle);

    /**
     * Gets the SDK server's msg for a refused order, or the raw body when the order answer can't
     * be read.
     */
    void onPayFail(String msg);

    void onExitGameSuccess();

    void onExitGameFail();

    void onLogoutSuccess();

    void onLogoutFail(String msg);
}
