/*
 * PlatformCore.mLoginSuccess calls onSwitch before onSuccess when the account has changed.
 */
package com.dalterio.msdk.interfaces;

import android.os.Bundle;

/** The SDK server's verdict on a channel login, read by PlatformCore.mLoginSuccess. */
public interface LoginCallback {
    /** The account differs from the one logged in before. */
    void onSwitch();

    void onSuccess(Bundle loginBundle);

    void onFail(String msg);
}
