/*
 * Reads msdk.properties from the assets once per process into a shared cache. Every instance,
 * including those the static getters create, reads that same Properties, so the first context to
 * load it decides the values.
 */
package com.dalterio.sdk.core.model;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The SDK layer's settings, shipped in the app's assets as msdk.properties and read once. */
public class CommonDataConfig {
    private static Properties loaded;
    private final Properties settings;

    public CommonDataConfig(Context context) {
        settings = load(context);
    }

    /**
     * If reading fails, loaded stays null and the next call tries again.
     */
    private static synchronized Properties load(Context context) {
        if (loaded == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getAssets().open("msdk.properties")) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("assets/msdk.properties can't be read", e);
            }
            loaded = properties;
        }
        return loaded;
    }

    /**
     * Each getter returns null for an absent key.
     */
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

    /**
     * Throws NumberFormatException when game_land is absent or not a whole number.
     */
    public int getGameLand() {
        return Integer.parseInt(settings.getProperty("game_land"));
    }
}
