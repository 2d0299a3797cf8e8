/*
 * A lazily created singleton that reads and writes two string values through SharedPreferences.
 * init must run before any getter or setter, because every method opens its preferences through
 * the stored context.
 */
package com.velsarix.ihycDriver.model.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login token in the "login" SharedPreferences, which logout clears, and the first-run
 * flag in "MyPrefs", which is kept. MyApplication hands it the application context.
 */
public class TokenManager {
    private static TokenManager tokenManager;
    private Context context;

    public static synchronized TokenManager getInstance() {
        if (tokenManager == null) {
            tokenManager = new TokenManager();
        }
        return tokenManager;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so the singleton never holds on
        // to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Null until a login has stored one.
     */
    public String getToken() {
        return context.getSharedPreferences("login", Context.MODE_PRIVATE).getString("token", null);
    }

    public void setToken(String token) {
        // apply writes to disk in the background, but getToken sees the new value at once.
        context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }

    public String getIsFirst() {
        return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("isFirst", "");
    }

    public void setIsFirst(String isFirst) {
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("isFirst", isFirst).apply();
    }
}
