/*
 * The Application subclass. Its onCreate fills static fields that the rest of the code reads from
 * anywhere: the application context, a main-thread Handler, the "setting" preferences, the
 * device's ANDROID_ID and the saved user code. These statics are unset until onCreate runs, so
 * getToken and anything posting to mainHandler need the application created first. The other
 * fields are mutable session state shared by screens and callbacks, and the show methods wrap
 * toasts.
 */
package com.solrarex.bookai;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import java.util.UUID;

import helpers.ToastHelper;

/**
 * The application: shared state and helpers every screen reads.
 */
public class G extends Application {

    public static Context appContext;
    /** Set by each activity of ours when it resumes. */
    public static Activity currentActivity;
    public static Handler mainHandler;
    public static SharedPreferences preferences;

    public static final String logTag = "bookai";
    public static final String platform = "android";

    public static String deviceId = "";
    public static String userCode = "";
    public static String phoneNumber = "";
    public static String fgroup = "";
    public static boolean expired = false;
    public static boolean isVip = false;
    public static boolean hideAlerts = false;
    public static int messageCount = 0;
    public static int appMode = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Bound to the main looper so callbacks running on network threads can post UI work
        // through it.
        mainHandler = new Handler(Looper.getMainLooper());
        preferences = getSharedPreferences("setting", MODE_PRIVATE);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        userCode = preferences.getString("user_code", "");
    }

    /** The user's token, kept in preferences once the server has given one. */
    public static String getToken() {
        return preferences.getString("token", "");
    }

    public static String createChatKey() {
        // Returns a fresh random UUID string on each call.
        return UUID.randomUUID().toString();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showSuccess(Context context, String message) {
        ToastHelper.show(context, true, message);
    }

    public static void showError(Context context, String message) {
        ToastHelper.show(context, false, message);
    }
}
