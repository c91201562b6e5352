/*
 * Lets the user submit a phone number to the server for removal and reacts to the server's answer.
 * setView binds the number field, submit button, progress view and alerts text. The submit button
 * runs onSendSupportClick, which calls requestSendSupport to check the field and then
 * requestRemoveNumber to send it. requestRemoveNumber shows the progress view and checks
 * connectivity first; on success it shows the server message and can open a link the server
 * returns. Failures and an offline device are reported as toasts, while an empty field is reported
 * as an error on the current activity.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import helpers.ToastHelper;

public class RemoveNumber extends Fragment {

    private View layout;
    private Spinner option;
    private TextView txtSaveSupport, txtAlerts;
    private LinearLayout linProgressBox;
    private EditText edtName, edtEmail, edtMobile, edtTitle, edtMessage;
    public static Call<CallbackVerify> callCallbackSendSupport = null;
    String[] spiners = {"مدیریت", "گزارش تخلف", "تخلف"};
    LinearLayout linProgress;

    /**
     * The progress view is hidden on every outcome: in each callback through G.mainHandler, and
     * directly in the offline branch, where no call is made.
     */
    private void requestRemoveNumber(String num) {
        linProgress.setVisibility(View.VISIBLE);
        if (isNetworkConnected()) {
            // Sends the number together with the token and user code.
            Call<CallbackVerify> callbackCall = RestAdapter.createAPI().sendRemoveNumber(num, G.getToken(), G.userCode);
            callbackCall.enqueue(new Callback<CallbackVerify>() {
                @Override
                public void onResponse(Call<CallbackVerify> ca, Response<CallbackVerify> r) {
                    CallbackVerify response = r.body();
                    G.mainHandler.post(() -> {
                        linProgress.setVisibility(View.GONE);
                    });
                    // Only status "1" counts as success; a null body falls to the toast branch.
                    if (response != null && response.status.equals("1")) {
                        G.mainHandler.post(() -> {
                            if (response.message != null && response.message.length() > 0)
                                G.showSuccess(G.currentActivity, response.message);
                            // A non-empty other field is opened as a link with ACTION_VIEW.
                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, not from an activity.
                            if (response.other != null && response.other.length() > 0) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(response.other));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                G.appContext.startActivity(intent);
                            }

                        });
                    } else {
                        // The server's message is preferred, with a fixed Persian text as fallback
                        // when the body or its message is missing or empty.
                        onFailRequest(response != null && response.message != null && response.message.length() > 0 ? response.message : "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید");
                    }
                }

                @Override
                public void onFailure(Call<CallbackVerify> call, Throwable t) {
                    G.mainHandler.post(() -> {
                        linProgress.setVisibility(View.GONE);
                    });
                    // A cancelled call gets a different fixed text than a network failure.
                    onFailRequest(!call.isCanceled() ? "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید" : "ارتباط با سرور برقرار نشد");
                }
            });
        } else {
            // When offline, no request is sent; the toast is shown and the progress view is hidden
            // at once.
            onFailRequest("اتصال به اینترنت برقرار نمی باشد لطفا مجددا سعی نمایید");
            linProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the number from edtTitle. An empty field stops here with an error, while any non-empty
     * text, even a single space, is sent unchanged.
     */
    private void requestSendSupport() {
        String title = edtTitle.getText().toString();

        if (title.length() <= 0) {
            G.showError(G.currentActivity, "شماره تلفن وارد نشده است");
            return;
        }
        requestRemoveNumber(title);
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

    /**
     * Returns true only when an active network exists and reports itself connected; any exception
     * while querying it yields false.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) G.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Called by the submit button; the view argument is not used.
     */
    void onSendSupportClick(View v) {
        requestSendSupport();

    }

    /**
     * Shows the message as a toast through ToastHelper, using the application context.
     */
    static void onFailRequest(String str) {
        ToastHelper.show(G.appContext, false, str);
    }

    private static void onFailRequest2(String str) {
        G.showError(G.currentActivity, str);

    }

    private void resetForm() {
        edtTitle.setText("");
        edtName.setText("");
        edtEmail.setText("");
        edtMobile.setText("");
        edtMessage.setText("");
    }

    /**
     * Binds only the views the submit flow uses, and must run after inflation in onCreateView.
     */
    private void setView() {
        txtAlerts = layout.findViewById(R.id.txtAlerts);
        edtTitle = layout.findViewById(R.id.edtTitle);
        txtSaveSupport = layout.findViewById(R.id.txtSaveSupport);
        linProgress = layout.findViewById(R.id.linProgress);
        linProgressBox = layout.findViewById(R.id.linProgressBox);

        txtSaveSupport.setOnClickListener(v -> onSendSupportClick(v));
        // The alerts text follows G.hideAlerts once, when the view is built.
        txtAlerts.setVisibility(G.hideAlerts ? View.GONE : View.VISIBLE);
    }

    // View models of this fragment get no default creation extras
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_remove_number, container, false);

        setView();

        return layout;
    }

    /**
     * Builds a title-less, full-width, centred dialog that a touch outside cannot dismiss. Unlike
     * the cancel button, the retry button also resends through requestSendSupport, which re-reads
     * the number field.
     */
    public void showAlertInternet(String msg, Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(layoutParams);
        LinearLayout liDialoger = dialog.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(msg);
        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uEA07");
        TextViewIranSansPersian txtBtnCancel = dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("بازگشت");
        TextViewIranSansPersian txtBtnSuccess = dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("بررسی مجدد");
        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requestSendSupport();
            }
        });
        dialog.show();

    }
}
