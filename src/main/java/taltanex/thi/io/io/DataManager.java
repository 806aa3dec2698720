/*
 * Stores the auth token string under one key in a private preferences file. isLoggedIn only checks
 * that the key exists, and getAuthToken wraps the stored string back into an AuthToken. Saving and
 * destroying both write with commit.
 */
package taltanex.thi.io.io;

import android.content.Context;
import android.content.SharedPreferences;

import taltanex.thi.io.model.AuthToken;

/**
 * Keeps the permanent auth token in the app's preferences; a member with a saved token is
 * logged in.
 */
public class DataManager {
    private static final String PREFERENCES = "auth";
    private static final String KEY_AUTH_TOKEN = "authToken";

    private final SharedPreferences preferences;

    public DataManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return preferences.contains(KEY_AUTH_TOKEN);
    }

    public AuthToken getAuthToken() {
        String token = preferences.getString(KEY_AUTH_TOKEN, null);
        // Returns null when no token has been saved.
        return token == null ? null : new AuthToken(token);
    }

    public void saveAuthToken(AuthToken authToken) {
        // commit is synchronous, so the write is finished before this method returns.
        preferences.edit().putString(KEY_AUTH_TOKEN, authToken.getAuthString()).commit();
    }

    public void destroyAuthToken() {
        preferences.edit().remove(KEY_AUTH_TOKEN).commit();
    }
}
