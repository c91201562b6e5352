/*
 * Fragment for changing the account password. It inflates fragment_password, binds the three
 * password fields and the save button, and validates input before sending a savePassword request.
 * Requests are held in static Call fields, so starting one cancels any still pending from before,
 * even from another instance of this fragment. VerifyCallback handles the save reply and hides the
 * linProgress overlay. A separate getSetting path hands its reply to SettingCallback.
 */
package com.solrarex.bookai.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackSetting;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import helpers.ToastHelper;

public class ChangePassword extends Fragment {

    /**
     * Package-private so the callback classes in this package can reach these views.
     */
    AppCompatCheckBox checkedIndex, checkedCommenting, checkedAlertNewsLatter, checkedEmailSub, checkedNewComment;
    private TextView txtSaveSetting;
    EditText edtLastLogin, edtEmail, edtHesabType;
    private EditText edtPassword, edtNewPassword, edtRePassword, edtSpaceUsage;
    SwipeRefreshLayout pullToRefresh;
    LinearLayout linProgress;
    private LinearLayout linProgressBox;
    TextView txtSpaceUsageShow, txtSpaceUsageHide, txtSpaceUse;
    /**
     * Static, so a pending call outlives one fragment instance and the next request can still
     * cancel it.
     */
    public static Call<CallbackSetting> callCallbackSetting;
    public static Call<CallbackVerify> callCallbackSaveSetting;
    private View layout;


    /**
     * Cancels any earlier settings call before starting a new one. With Retrofit, a cancelled call
     * reaches SettingCallback.onFailure with isCanceled() true.
     */
    private void requestGetSetting() {

        if (callCallbackSetting != null) {
            callCallbackSetting.cancel();
        }

        Log.i(G.logTag, "start_log");
        callCallbackSetting = RestAdapter.createAPI().getSetting(G.getToken(), G.userCode);
        callCallbackSetting.enqueue(new SettingCallback(this));
    }

    /**
     * Shows the overlay first; VerifyCallback hides it on success, on an error body and on
     * failure. The three strings are sent exactly as typed, untrimmed.
     */
    private void requestSaveSetting(String currentPass, String newPass, String confirmNewPass) {

        linProgress.setVisibility(View.VISIBLE);

        if (callCallbackSaveSetting != null) {
            callCallbackSaveSetting.cancel();
        }

        Log.i(G.logTag, "start_log");
        callCallbackSaveSetting = RestAdapter.createAPI().savePassword(G.getToken(), G.userCode, currentPass, newPass, confirmNewPass);
        callCallbackSaveSetting.enqueue(new VerifyCallback(this));
    }


    @Override
    public void onResume() {
        super.onResume();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "stop_home");
    }

    private static void onFailRequest(String message) {
        ToastHelper.show(G.appContext, false, message);
    }

    /**
     * Package-private so SettingCallback and VerifyCallback can report failures. It uses the
     * application context rather than the fragment's.
     */
    static void onFailRequest2(String message) {
        G.showError(G.appContext, message);
    }

    final void resetSetting() {

    }


    /**
     * Checks run in order: current password non-empty, new password non-empty, confirmation equal
     * to the new one. The first failing check shows its error and nothing is sent. For example,
     * current "a", new "b", confirm "c" passes the first two and fails the match. An empty
     * confirmation cannot pass once the new password is non-empty.
     */
    private void saveSetting() {

        String passCU = edtPassword.getText().toString();
        String passNew = edtNewPassword.getText().toString();
        String passReNew = edtRePassword.getText().toString();

        if (passCU.length() <= 0) {
            G.showError(G.appContext, "پسورد کنونی وارد نشده است");
        } else if (passNew.length() <= 0) {
            G.showError(G.appContext, "پسورد جدید وارد نشده است");
        } else {
            if (passReNew.equals(passNew)) {
                requestSaveSetting(
                        passCU,
                        passNew,
                        passReNew
                );
            } else {
                G.showError(G.appContext, "پسورد جدید با تکرار آن مطابقت ندارد");
            }
        }

    }

    /**
     * Must run after layout is inflated, since every view lookup goes through it.
     */
    private void setView() {

        txtSaveSetting = layout.findViewById(R.id.txtSaveSetting);
        txtSaveSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSetting();
            }
        });

        edtPassword = layout.findViewById(R.id.edtPassword);
        edtNewPassword = layout.findViewById(R.id.edtNewPassword);
        edtRePassword = layout.findViewById(R.id.edtRePassword);

        pullToRefresh = layout.findViewById(R.id.pullToRefresh);
        linProgress = layout.findViewById(R.id.linProgress);
        linProgressBox = layout.findViewById(R.id.linProgressBox);

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

    }


    /**
     * The view is inflated without attaching to the container, as fragments require, and setView
     * then binds its children.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_password, container, false);
        setView();
        return layout;
    }

}
