/*
 * Settings screen. onCreateView inflates fragment_setting, and setView binds the controls and
 * starts a balance request whose result BalanceCallback applies. The theme switch, the
 * phone-detection switch and the radio buttons take their initial state from G.preferences and
 * write back through listeners attached afterwards. The subscription label reflects G.isVip. The
 * static callCallbackSetting and callCallbackSaveSetting fields each hold the latest request of
 * their kind, so a new request cancels the one before it, even across fragment instances.
 */
package com.solrarex.bookai.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackPakage;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import helpers.ToastHelper;
import retrofit2.Call;

public class Setting extends Fragment {


    private View layout;
    private static int REQUEST_CODE_READ_PHONE_CALL_PERMISSION = 2543;
    private static int REQUEST_CODE_READ_PHONE_STATE_PERMISSION = 2542;


    private SwitchCompat switchTheme;
    private SwitchCompat switchTheme2;
    private RadioButton radioNotifi;
    private RadioButton radioAlert;

    private TextView txtBalance;

    private EditText edtUserName;
    private EditText edtName;
    private EditText edtMobile;
    private EditText edtEmail;

    /**
     * Package-private so that BalanceCallback can stop the spinner when its response or failure
     * arrives.
     */
    SwipeRefreshLayout pullToRefresh;

    private TextView txtSaveSetting;
    /**
     * Package-private so that SettingSaveCallback can hide it on every outcome of a save.
     */
    LinearLayout linProgress;
    private LinearLayout linProgressBox;

    /**
     * This field is static, so it outlives the fragment, and requestSaveSetting cancels any call
     * still held here before replacing it.
     */
    public static Call<CallbackVerify> callCallbackSaveSetting;


    public Setting() {

    }

    @Override
    public void onResume() {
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
        StringLogger.logEvent(logValue, G.logTag, "_ac", "stop_home");
    }

    public static void checkReadStatePremission() {

    }

    public static void checkReadCallPremission() {

    }

    /**
     * Holds the latest balance request, and requestGetSetting cancels it before sending a new one.
     */
    public static Call<CallbackPakage> callCallbackSetting;

    private static void onFailRequest(String msg) {
        ToastHelper.show(G.currentActivity, false, msg);
    }

    static void onFailRequest2(String msg) {
        // Package-private because SettingSaveCallback reports transport failures through it.
        G.showMessage(G.appContext, msg);
    }


    private void setView() {
        this.txtSaveSetting = layout.findViewById(R.id.txtSaveSetting);

        this.txtSaveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


        this.switchTheme = layout.findViewById(R.id.switchTheme);
        this.switchTheme2 = layout.findViewById(R.id.switchTheme2);
        this.radioNotifi = layout.findViewById(R.id.radioNotifi);
        this.radioAlert = layout.findViewById(R.id.radioAlert);

        this.txtBalance = layout.findViewById(R.id.txtBalance);

        this.edtUserName = layout.findViewById(R.id.edtUserName);
        this.edtName = layout.findViewById(R.id.edtName);

        this.edtMobile = layout.findViewById(R.id.edtMobile);
        this.edtEmail = layout.findViewById(R.id.edtEmail);

        // This must be found before requestGetSetting runs, because BalanceCallback stops this view's
        // refresh spinner.
        this.pullToRefresh = layout.findViewById(R.id.pullToRefresh);
        linProgress = layout.findViewById(R.id.linProgress);
        this.linProgressBox = layout.findViewById(R.id.linProgressBox);


        this.pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Setting.this.requestGetSetting();
            }
        });


        // The request is sent before the preference controls are set up, and its result is handled
        // later through G.mainHandler.
        requestGetSetting();


        // The switch is set before its listener is attached, so restoring the saved value neither
        // writes preferences nor calls AppCompatDelegate.setDefaultNightMode.
        boolean darkTheme = G.preferences.getBoolean("dark_theme", false);
        if (darkTheme) {

            switchTheme.setChecked(true);
        } else {
            switchTheme.setChecked(false);
        }

        this.switchTheme.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean nightMode = isChecked;
            SharedPreferences.Editor editor = G.preferences.edit();
            editor.putBoolean("dark_theme", nightMode);
            editor.apply();
            AppCompatDelegate.setDefaultNightMode(nightMode ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
        });

        // The label text and colour come from G.isVip as it is when the view is built, and tapping
        // the label opens the subscription screen.
        if (G.isVip) {

            this.txtBalance.setText("دارای اشتراک فعال می باشید");
            this.txtBalance.setTextColor(Color.parseColor("#5bc763"));

        } else {

            this.txtBalance.setText("فاقد اشتراک فعال");
            this.txtBalance.setTextColor(Color.parseColor("#B3AEB0"));


        }
        this.txtBalance.setOnClickListener((v) -> HomeActivity.openSubscription(getActivity()));


        boolean phoneDetectionShow = G.preferences.getBoolean("phone_detection_show", true);
        // Unset preferences default to detection shown and type 1. A stored type other than 1 or 2
        // leaves both radio buttons unchecked.
        int phoneDetectionShowType = G.preferences.getInt("phone_detection_show_type", 1);


        if (phoneDetectionShowType == 1) {
            this.radioNotifi.setChecked(true);
        } else if (phoneDetectionShowType == 2) {
            this.radioAlert.setChecked(true);
        }
        // The radio buttons are enabled only while detection is on, so the display type cannot be
        // changed while detection is off.
        if (phoneDetectionShow) {


            this.switchTheme2.setChecked(true);
            this.radioNotifi.setEnabled(true);
            this.radioAlert.setEnabled(true);
        } else {
            this.switchTheme2.setChecked(false);
            this.radioNotifi.setEnabled(false);
            this.radioAlert.setEnabled(false);
        }
        // Attached after the saved value is restored, so that restoring it writes nothing.
        // Toggling saves the flag and applies the same enable rule to both radio buttons.
        this.switchTheme2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean phoneDetectionShow = isChecked;
                SharedPreferences.Editor editor = G.preferences.edit();
                editor.putBoolean("phone_detection_show", phoneDetectionShow);
                editor.apply();
                Setting.this.radioNotifi.setEnabled(phoneDetectionShow);
                Setting.this.radioAlert.setEnabled(phoneDetectionShow);
            }
        });


        // Only this radio button has a listener. Checking it stores type 1, and unchecking it
        // stores type 2 and calls checkPermissionAlert.
        this.radioNotifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences.Editor editor = G.preferences.edit();
                if (isChecked) {
                    editor.putInt("phone_detection_show_type", 1);
                } else {
                    editor.putInt("phone_detection_show_type", 2);
                    Setting.this.checkPermissionAlert();
                }
                editor.apply();
            }
        });


    }


    /**
     * BalanceCallback calls this on the main thread after applying a successful balance response.
     */
    final void resetSetting() {

    }

    public void checkPermissionAlert() {


    }


    /**
     * Sends getBalance with the token and user code, and BalanceCallback handles the result. A
     * cancelled earlier call still reaches its own onFailure, which only stops the spinner.
     */
    private void requestGetSetting() {

        if (Setting.callCallbackSetting != null) {
            Setting.callCallbackSetting.cancel();
        }

        Log.i(G.logTag, "start_log");
        callCallbackSetting = RestAdapter.createAPI().getBalance(G.getToken(), G.userCode);
        callCallbackSetting.enqueue(new BalanceCallback(this));

    }

    private void requestSaveSetting(String userName, String displayName, int dialer, int phone14, int ai_select_model, int dark_theme, int play_sound) {

        // The progress view is shown before the call starts, and SettingSaveCallback hides it on every
        // outcome.
        linProgress.setVisibility(View.VISIBLE);
        // Cancelling the previous save before storing the new call in the static field means only
        // the latest save stays tracked.
        if (Setting.callCallbackSaveSetting != null) {
            Setting.callCallbackSaveSetting.cancel();
        }

        Log.i(G.logTag, "start_log");
        // The int arguments are passed to saveSetting unchanged, in parameter order.
        callCallbackSaveSetting = RestAdapter.createAPI().saveSetting(G.getToken(), G.userCode, userName, displayName, dialer, phone14, ai_select_model, dark_theme, play_sound);
        callCallbackSaveSetting.enqueue(new SettingSaveCallback(this));

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {



        layout = inflater.inflate(R.layout.fragment_setting, container, false);
        // layout must be assigned before setView, because every lookup in setView reads it.
        setView();

        return layout;
    }
}
