/*
 * A support-ticket form: onCreateView inflates the layout and setView binds the fields, wiring the
 * save button to the no-argument requestSendSupport. That method checks the title, name and
 * message in that order and either shows a message for the first empty one or passes every field
 * to the private overload. The overload shows the progress view, checks connectivity and enqueues
 * the Retrofit sendSupport call with G.deviceId and G.getToken(). Its callbacks hide the progress
 * view, then either show the server's message and clear the form or toast an error;
 * showAlertInternet offers a dialog whose retry button reruns the whole validate-and-send path.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import helpers.ToastHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewSupport extends Fragment {

    private View layout;
    private EditText edtTitle;
    private EditText edtName;
    private EditText edtEmail;
    private EditText edtMobile;
    private EditText edtMessage;
    private Spinner option;

    private TextView txtSaveSupport;

    LinearLayout linProgress;
    private LinearLayout linProgressBox;

    /**
     * Static, so one slot is shared by every instance of this fragment rather than held per
     * screen.
     */
    public static Call<CallbackVerify> callCallbackSendSupport = null;

    String[] spiners = {"مدیریت","گزارش تخلف","تخلف"};
    @Override
    public void onResume() {
        super.onResume();
        // A fresh StringBuilder is passed on each call, so nothing carries over between logged
        // events.
        StringLogger.logEvent(new StringBuilder(),G.logTag,"_ac","resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(),G.logTag,"_ac","stop_home");
    }




    /**
     * Email and mobile are optional; only title, name and message must be non-empty, and they are
     * checked in that order. For example, title "A", name "" and message "x" stops at the name
     * check, shows that message and sends nothing. There is no trim, so a field holding only
     * spaces counts as filled.
     */
    void requestSendSupport() {
        String title = edtTitle.getText().toString();
        String name = edtName.getText().toString();
        String email = edtEmail.getText().toString();
        String mobile = edtMobile.getText().toString();
        String message = edtMessage.getText().toString();
        String sendId = "";
        if (title.length() > 0) {
            if (name.length() > 0) {
                if (message.length() > 0) {
                    requestSendSupport(sendId,title,name,email,mobile,message);
                } else {
                    G.showMessage(G.appContext,"توضیحات وارد نشده است");
                }
            } else {
                G.showMessage(G.appContext,"نام وارد نشده است");
            }
        } else {
            G.showMessage(G.appContext,"عنوان تیکت وارد نشده است");
        }
    }




    private void requestSendSupport(String sendId, String title, String name, String email, String mobile, String message) {
        // The progress view is shown before the connectivity check, so the response, failure and
        // offline branches each have to hide it again.
        linProgress.setVisibility(View.VISIBLE);
        if (isNetworkConnected()) {
            RestAdapter.createAPI().sendSupport(sendId, title, name, email,mobile,message, G.deviceId,G.getToken()).enqueue(new Callback<CallbackVerify>() {
                @Override
                public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
                    // Retrofit leaves body() null for a non-success HTTP response, which sends
                    // that case to the error branch below.
                    CallbackVerify resp = response.body();
                    final Handler mainHandler = G.mainHandler;
                    // The progress view is hidden on every response, whatever its status, before
                    // the result is examined.
                    mainHandler.post(() -> linProgress.setVisibility(View.GONE));
                    if (resp != null && resp.status.equals("1")) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                G.showSuccess(G.appContext, resp.message);

                                // The form is cleared only after a success, so a failed send keeps
                                // the typed text for another attempt.
                                resetForm();
                            }
                        });
                    } else {
                        // This generic text is used unless the server returned a non-empty
                        // message, which replaces it.
                        String err = "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید";
                        if (resp != null && resp.message != null && resp.message.length() > 0) {
                            err = resp.message;
                        }
                        onFailRequest(err);
                    }

                }

                @Override
                public void onFailure(Call<CallbackVerify> call, Throwable t) {
                    final Handler mainHandler = G.mainHandler;
                    mainHandler.post(() -> linProgress.setVisibility(View.GONE));
                    String err = "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید";
                    // A cancelled call gets its own message instead of the generic connection
                    // error.
                    if (call.isCanceled()) {
                        err = "ارتباط با سرور برقرار نشد";
                    }
                    onFailRequest(err);
                }
            });
        } else {
            onFailRequest("اتصال به اینترنت برقرار نمی باشد لطفا مجددا سعی نمایید");
            // No request is made offline; the error is toasted and the progress view hidden at
            // once.
            linProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when there is no active network, when it is not connected, or when querying it
     * throws any exception.
     */
    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) G.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * Errors go to a toast on G.currentActivity rather than through G.showMessage.
     */
    static void onFailRequest(String message) {
        ToastHelper.show(G.currentActivity, false, message);
    }



    private static void onFailRequest2(String message) {
        G.showMessage(G.appContext,message);
    }

    /**
     * Clears the five text fields; the spinner and the progress views are left as they are.
     */
    final void resetForm() {
        edtTitle.setText("");
        edtName.setText("");
        edtEmail.setText("");
        edtMobile.setText("");
        edtMessage.setText("");
    }
    /**
     * Must run after layout has been inflated, since every lookup is made inside it.
     */
    private void setView() {

        edtTitle = layout.findViewById(R.id.edtTitle);
        edtName = layout.findViewById(R.id.edtName);
        edtEmail = layout.findViewById(R.id.edtEmail);
        edtMobile = layout.findViewById(R.id.edtMobile);
        edtMessage = layout.findViewById(R.id.edtMessage);


        txtSaveSupport = layout.findViewById(R.id.txtSaveSupport);

        linProgress = layout.findViewById(R.id.linProgress);
        linProgressBox = layout.findViewById(R.id.linProgressBox);

        txtSaveSupport.setOnClickListener(view -> requestSendSupport());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_new_support, container, false);
        setView();
        return layout;
    }

    /**
     * Builds a full-width, centred dialog with the given message, a retry button and a back
     * button; it is shown only when this method is called.
     */
    public void showAlertInternet(String strMessage, Activity activity) {

        final Dialog dialog = new Dialog(activity);
        // Touching outside the dialog does not close it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        // The title feature must be requested before setContentView, which Android requires before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Existing window attributes are copied first so that only the width, height and gravity
        // change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);

        LinearLayout liDialoger = dialog.findViewById(R.id.liDialoger);

        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(strMessage);

        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uea07");


        TextViewIranSansPersian txtBtnSuccess = dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("بررسی مجدد");

        TextViewIranSansPersian txtBtnCancel = dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("بازگشت");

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
                // The dialog is closed before retrying, so the retry runs the full validation
                // again with the current field values.
                requestSendSupport();
            }
        });
        dialog.show();
    }
}
