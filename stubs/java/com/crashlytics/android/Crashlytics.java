/*
 * Stand-in for the Crashlytics crash-reporting library, which no registry here serves: it only keeps
 * the user name or e-mail that crash reports would be tagged with. Nothing is sent anywhere.
 */
package com.crashlytics.android;

public class Crashlytics {
    private static String userEmail;
    private static String userName;

    public static void setUserEmail(String email) {
        userEmail = email;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static String getUserEmail() {
        return userEmail;
    }

    public static String getUserName() {
        return userName;
    }
}
