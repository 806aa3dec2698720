package taltanex.thi.io.notification;

import android.content.Context;

import taltanex.thi.io.ThiApplication;

/**
 * The app's push subscriptions, kept in the preferences; there is no push service here.
 */
public class PushNotificationManager {
    public static final String PREFERENCES = "push_subscriptions";

    public static void unsubscribeAll() {
        // clear removes every key in the file, and commit writes synchronously, so they are gone
        // when this returns.
        ThiApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
