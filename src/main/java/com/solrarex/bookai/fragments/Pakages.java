/*
 * Shows the user's package list, subscription expiry, account token and a purchase alert, and
 * refreshes them from the server. onCreateView inflates the layout, and setView binds the views,
 * attaches a PakageAdapter backed by the static pakagesList, and starts reqestPakages, which a
 * pull-to-refresh gesture repeats. Each response is applied through G.mainHandler: the refresh
 * spinner stops, then on status "1" the list contents, expiry text, VIP flag, message count and
 * alert are updated, while other outcomes show a toast. The list, adapter and RecyclerView are
 * static, so every instance of the fragment shares them.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.model.Pakage;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackPakage;
import com.solrarex.bookai.webService.callbacks.CallbackStatus;

import java.util.ArrayList;
import java.util.List;

import adapters.PakageAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import helpers.ToastHelper;

public class Pakages extends Fragment {

    private View layout;
    public TextView txtExpire, txtCopyToken, txttokenshow, alertBuy;
    /**
     * Static, so a new fragment instance reuses the same list object, and setView builds a fresh
     * adapter around it each time.
     */
    public static RecyclerView rc;
    public static PakageAdapter adapter;
    public static List<Pakage> pakagesList = new ArrayList<>();
    public SwipeRefreshLayout pullToRefresh;

    /**
     * Fetches the balance for G.getToken() and G.userCode asynchronously; nothing is returned, and
     * every result is written to views and G fields from the callback.
     */
    private void reqestPakages() {
        Call<CallbackPakage> callbackCall = RestAdapter.createAPI().getBalance(G.getToken(), G.userCode);
        callbackCall.enqueue(new Callback<CallbackPakage>() {
            @Override
            public void onResponse(Call<CallbackPakage> ca, Response<CallbackPakage> r) {
                CallbackPakage response = r.body();
                // The spinner stops for every response, successful or not, before the status is
                // checked.
                G.mainHandler.post(() -> {
                    pullToRefresh.setRefreshing(false);
                });
                // Only a body with status "1" counts as success; a null body, such as from an HTTP
                // error, falls to the toast branch.
                if (response != null && response.status.equals("1")) {
                    G.mainHandler.post(() -> {
                        try {
                            txtExpire.setText(response.expire);
                            // A null vip is treated as false.
                            G.isVip = response.vip != null && response.vip;
                            // Clearing and refilling keeps the same list object the adapter holds,
                            // so notifyDataSetChanged redraws the new items; for example, 3 old
                            // items followed by 2 new ones leave exactly 2.
                            if (pakagesList != null)
                                pakagesList.clear();
                            pakagesList.addAll(response.result);
                            adapter.notifyDataSetChanged();
                            // Null and non-positive counts both reset G.messageCount to 0, so
                            // HomeActivity.updateMessageCount below sees a value from this
                            // response.
                            if (response.countmessage != null && response.countmessage > 0)
                                G.messageCount = response.countmessage;
                            else
                                G.messageCount = 0;
                            // The alert is shown only when the server sends non-empty text, and
                            // this overrides the visibility setView chose from G.hideAlerts.
                            if (response.alert != null && !response.alert.isEmpty()) {
                                alertBuy.setVisibility(View.VISIBLE);
                                alertBuy.setText(response.alert);
                            } else {
                                alertBuy.setVisibility(View.GONE);
                            }
                            HomeActivity.updateMessageCount();

                        } catch (Exception e) {

                        }

                    });
                } else {
                    // The server's own message is preferred, with a fixed Persian text as fallback
                    // when the body or its message is missing or empty.
                    onFailRequest(response != null && response.message != null && response.message.length() > 0 ? response.message : "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید");
                }
            }

            @Override
            public void onFailure(Call<CallbackPakage> call, Throwable t) {
                G.mainHandler.post(() -> {
                    pullToRefresh.setRefreshing(false);
                });
                // A cancelled call gets a different fixed text than a network failure.
                onFailRequest(!call.isCanceled() ? "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید" : "ارتباط با سرور برقرار نشد");
            }
        });
    }

    /**
     * Fetches account status with the token, user code, device id and a fixed client version
     * string, then updates the expiry text on status "1".
     */
    private void requestStatus() {
        Call<CallbackStatus> callbackCall = RestAdapter.createAPI().getStatus(G.getToken(), G.userCode, G.deviceId, "1.0.12");
        callbackCall.enqueue(new Callback<CallbackStatus>() {
            @Override
            public void onResponse(Call<CallbackStatus> ca, Response<CallbackStatus> r) {
                CallbackStatus response = r.body();
                G.mainHandler.post(() -> {
                    pullToRefresh.setRefreshing(false);
                });
                // fgroup is stored only when it is longer than two characters, so "ab" is ignored
                // and "abc" is kept. It is stored before the status check, so it is kept even when
                // the status is not "1".
                if (response != null && response.fgroup != null && response.fgroup.length() > 2) {
                    G.fgroup = response.fgroup;
                }
                if (response != null && response.status.equals("1")) {
                    G.mainHandler.post(() -> {
                        try {
                            txtExpire.setText(response.expire);

                        } catch (Exception e) {

                        }

                    });
                } else {
                    onFailRequest(response != null && response.message != null && response.message.length() > 0 ? response.message : "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید");
                }
            }

            @Override
            public void onFailure(Call<CallbackStatus> call, Throwable t) {
                G.mainHandler.post(() -> {
                    pullToRefresh.setRefreshing(false);
                });
                onFailRequest(!call.isCanceled() ? "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید" : "ارتباط با سرور برقرار نشد");
            }
        });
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
    private static boolean isNetworkConnected() {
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
     * Shows the message as a toast through ToastHelper, using the application context rather than
     * an activity.
     */
    static void onFailRequest(String str) {
        ToastHelper.show(G.appContext,false, str);
    }

    /**
     * Reports the message as an error on the current activity through G instead of as a toast.
     */
    private static void onFailRequest2(String str) {
        G.showError(G.currentActivity, str);

    }

    /**
     * Replaces the system clipboard's primary clip with a plain-text clip labelled "Copied Text".
     */
    private void setClipboard(Context context, String text) {
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }


    // View models of this fragment get no default creation extras
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    /**
     * Must run after layout is inflated, because every lookup reads from it. The spinner is turned
     * on before the first request so the initial load shows progress.
     */
    private void setView() {
        alertBuy = layout.findViewById(R.id.alertBuy);
        pullToRefresh = layout.findViewById(R.id.pullToRefresh);
        pullToRefresh.setRefreshing(true);
        rc = layout.findViewById(R.id.rc);
        txtExpire = layout.findViewById(R.id.txtExpire);
        txtCopyToken = layout.findViewById(R.id.txtCopyToken);
        txttokenshow = layout.findViewById(R.id.txttokenshow);
        adapter = new PakageAdapter(pakagesList);
        LinearLayoutManager llm2 = new LinearLayoutManager(G.currentActivity, LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(llm2);
        rc.setAdapter(adapter);
        reqestPakages();
        pullToRefresh.setOnRefreshListener(() -> {
            reqestPakages();

        });
        // Concatenating with an empty string displays "null" instead of throwing when there is no
        // token.
        txttokenshow.setText(G.getToken() + "");
        // Copies the current token and confirms with a success message; any exception skips the
        // confirmation.
        txtCopyToken.setOnClickListener(v -> {
            try {
                setClipboard(G.currentActivity, G.getToken());
                G.showSuccess(G.currentActivity, "کپی شد");
            } catch (Exception e) {
            }
        });
        // This sets only the initial visibility; the first successful response resets it from the
        // server's alert text.
        alertBuy.setVisibility(G.hideAlerts ? View.GONE : View.VISIBLE);

    }

    /**
     * Builds a title-less dialog from alert_dialog, widened to the full screen width and centred,
     * which a touch outside cannot dismiss. Both buttons only dismiss it here.
     */
    public static void showAlertInternet(String msg, Activity context) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the window's current attributes first keeps its other settings when only size
        // and gravity are replaced.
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

            }
        });
        dialog.show();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_balance, container, false);
        setView();

        return layout;
    }

}
