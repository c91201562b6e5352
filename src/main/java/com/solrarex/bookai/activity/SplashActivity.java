/*
 * Launch screen that applies the saved dark-theme choice, records a phone number passed in a tel:
 * data URI, then checks connectivity before asking the server for status. When online, checkStatus
 * posts a short-delayed task that enqueues a getStatus request whose result is handled by
 * StatusCallback, which is given this activity. When offline it shows a retry dialog whose buttons
 * either finish the activity or run checkStatus again, so the check can repeat any number of
 * times. showUpdateDialog builds a non-cancelable dialog whose only button hands a URL to
 * UpdateClickListener.
 */
package com.solrarex.bookai.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.airbnb.lottie.LottieAnimationView;
import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;

import java.util.Locale;

import splash.StatusCallback;
import splash.UpdateClickListener;
import text.StringConcat;

public class SplashActivity extends AppCompatActivity {

    /**
     * Made invisible when the retry dialog is shown.
     */
    public ProgressBar progressBar;
    public static final  int    DEFAULT_VALUE      = 0;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate, so the activity starts in night mode. When the preference
        // is false or missing, no mode is set here.
        if (G.preferences.getBoolean("dark_theme", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.progressBar);
        LottieAnimationView animationView = findViewById(R.id.animationView);
        Log.i(G.logTag + "_n", "start");
        Intent intent = getIntent();
        final String intentData;
        // Only intents carrying a data URI are examined. The trimmed URI string is checked for
        // "tel:" against a lower-cased copy, so "TEL:" also matches.
        if (intent.getData() != null) {
            intentData = intent.getData().toString();
            final String phoneNumber = intentData.trim();
            if (phoneNumber.toLowerCase(Locale.ROOT).contains("tel:")) {
                // Drops the first four characters of the original-case string, e.g. "tel:12345"
                // gives "12345".
                final String rightPhone = phoneNumber.substring("tel:".length());
                Log.d(StringConcat.concat(G.logTag, "intent received"), "Received phone number : " + rightPhone);
                G.phoneNumber = rightPhone;
            }
        }
        // Runs on every onCreate, so the status request starts each time the activity is created.
        checkStatus();
    }


    /**
     * The text must not be null. An empty text is replaced by the built-in message, and
     * setCancelable(false) means back and outside touches leave the dialog open.
     */
    public final void showUpdateDialog(String url, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("\u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc");
        if (text.isEmpty()) {
            text = "\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc \u0644\u0637\u0641\u0627 \u0646\u0633\u062e\u0647 \u062c\u062f\u06cc\u062f \u0646\u0631\u0645 \u0627\u0641\u0632\u0627\u0631 \u0631\u0627 \u0628\u0627 \u0641\u0634\u0631\u062f\u0646 \u062f\u06a9\u0645\u0647 \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u062f\u0627\u0646\u0644\u0648\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f";
        }
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton("\u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc", new UpdateClickListener(this, url));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A null active network counts as offline, as does one that reports not connected.
     */
    public final void checkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isOnline = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
        if (isOnline) {
            // The request task is posted through G.mainHandler with a 10 ms delay. The token is
            // read inside the task, at the moment the request is built.
            G.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String token = G.getToken();
                    // Sends the token, user code, device id and a fixed app version string;
                    // StatusCallback receives this activity to act on the reply.
                    RestAdapter.createAPI().getStatus(token, G.userCode, G.deviceId, "1.0.12").enqueue(new StatusCallback(SplashActivity.this));
                }
            }, 10);
        } else {
            showRetryDialog("\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a \u0644\u0637\u0641\u0627 \u0627\u062a\u0635\u0627\u0644 \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f", SplashActivity.this);
        }
    }

    /**
     * Stores the value under the AdMob application-id meta-data key in the ApplicationInfo's
     * meta-data bundle. If that bundle is null, nothing is written. Any exception is logged and
     * swallowed.
     */
    public final void setAdMobAppId(String value) {
        try {
            ApplicationInfo ai = getApplicationInfo();
            Bundle bundle = ai.metaData;
            if (bundle != null) {
                bundle.putString("com.google.android.gms.ads.APPLICATION_ID", value);
                ai.metaData = bundle;
            }
        } catch (Exception e) {
            Log.e("Exception", "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Hides the progress bar, then builds a full-width, vertically centered dialog from
     * alert_dialog with custom message, icon and two buttons. Touching outside does not close it.
     */
    public final void showRetryDialog(String message, Activity activity) {
        progressBar.setVisibility(View.INVISIBLE);
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // A transparent window background means only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The current attributes are copied first, so overriding width, height and gravity keeps
        // the window's other settings.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);

        LinearLayout linDialoger = dialog.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(message);
        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uea07");
        TextViewIranSansPersian txtBtnCancel = dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("\u0628\u0633\u062a\u0646 \u0628\u0631\u0646\u0627\u0645\u0647");
        TextViewIranSansPersian txtBtnSuccess = dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("\u0628\u0631\u0631\u0633\u06cc \u0645\u062c\u062f\u062f");

        // Closing dismisses the dialog and finishes this activity.
        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        // Retry dismisses before checking again, so a second offline result opens a fresh dialog
        // instead of stacking on this one.
        txtBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                checkStatus();
            }
        });

        dialog.show();
    }
}
