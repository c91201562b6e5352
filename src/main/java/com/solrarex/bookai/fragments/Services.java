/*
 * Inflates fragment_services and logs resume and stop events, and setView leaves the inflated view
 * as it is. It also holds static helpers: a network check, two ways to show a failure message, and
 * a two-button alert dialog built from alert_dialog. These helpers share no state with the
 * fragment instance.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;

import helpers.ToastHelper;

public class Services extends Fragment {

    private View layout;

    /**
     * Kept public and without arguments so the framework can recreate the fragment.
     */
    public Services() {

    }

    @Override
    public void onResume() {
        // Logs a resume event under G.logTag through StringLogger, using the same resume_home
        // label as the other fragments.
        super.onResume();
        
        // log resume activity
        StringBuilder logValue = new StringBuilder();
        StringLogger.logEvent(logValue, G.logTag, "_ac", "resume_home");

    }

    @Override
    public void onStop() {
        super.onStop();

        // log stop activity
        StringBuilder logValue = new StringBuilder();
        // Logs the stop event under G.logTag with the stop_home label.
        StringLogger.logEvent(logValue, G.logTag, "_ac", "stop_home");
    }
    

    /**
     * Returns false when there is no active network or the lookup throws. G.currentActivity is read
     * outside the try and must be non-null.
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                G.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm.getActiveNetworkInfo() != null) {
                return cm.getActiveNetworkInfo().isConnected();
            }
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    private static void onFailRequest(String msg) {
        // Shows the message as a toast on G.currentActivity. onFailRequest2 shows it through
        // G.showMessage with the application context instead.
        ToastHelper.show(G.currentActivity, false, msg);
    }

    private static void onFailRequest2(String msg) {
        G.showMessage(G.appContext, msg);
    }


    private void setView() {

    }

    /**
     * Builds a dialog that is full width, wraps its content height, is centered, has no title, and
     * cannot be closed by touching outside it. Both buttons only dismiss it.
     */
    public static void showAlertInternet(String message, Activity activity) {
        final Dialog d = new Dialog(activity);
        d.setCanceledOnTouchOutside(false);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.alert_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the window's current attributes first means only the width, height and gravity
        // are overridden.
        lp.copyFrom(d.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        d.getWindow().setAttributes(lp);
        LinearLayout linDialoger = d.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = d.findViewById(R.id.txtContent);
        TextViewIcon txtIcon = d.findViewById(R.id.txtIcon);
        TextViewIranSansPersian txtBtnCancel = d.findViewById(R.id.txtBtnCancel);
        TextViewIranSansPersian txtBtnSuccess = d.findViewById(R.id.txtBtnSuccess);
        txtContent.setText(message);
        txtIcon.setText("\uea07");
        txtBtnCancel.setText("بازگشت");
        txtBtnSuccess.setText("بررسی مجدد");
        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        txtBtnSuccess.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                d.dismiss();
            }
        });
        d.show();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // layout is assigned before setView so that any lookups added there can find their views.
        layout = inflater.inflate(R.layout.fragment_services, container, false);
        setView();

        return layout;
    }
}
