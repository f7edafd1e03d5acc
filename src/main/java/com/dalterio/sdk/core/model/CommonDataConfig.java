package com.dalterio.sdk.core.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The SDK layer's settings, shipped in the app's assets as msdk.properties. */
public class CommonDataConfig {
    private final Properties settings = new Properties();

    public CommonDataConfig(Context context) {
        try (InputStream in = context.getAssets().open("msdk.properties")) {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("assets/msdk.properties can't be read", e);
        }
    }

    public static String getGameId(Context context) {
        return new CommonDataConfig(context).settings.getProperty("game_id");
    }

    public static String getGameCchId(Context context) {
        return new CommonDataConfig(context).settings.getProperty("cch_id");
    }

    public String getServerUrl() {
        return settings.getProperty("server_url");
    }

    public String getServiceUrl() {
        return settings.getProperty("service_url");
    }

    public String getmAppId() {
        return settings.getProperty("baidu_app_id");
    }

    public String getmAppKey() {
        return settings.getProperty("baidu_app_key");
    }

    public int getGameLand() {
        return Integer.parseInt(settings.getProperty("game_land"));
    }
}
