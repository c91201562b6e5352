/*
 * Shows the user's support messages in a pull-to-refresh list and lets the user delete one.
 * onCreateView inflates the layout, and setView stores the views and the adapter in static fields,
 * then starts the first load. requestSupportList, the retry button of the no-internet dialog and a
 * successful delete all reuse those statics, so setView must have run before any of them is
 * called. A successful load refills the shared supports list, sets G.messageCount and calls
 * HomeActivity.updateMessageCount. Failures show a toast through onFailRequest.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.model.Message;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackSupport;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import java.util.ArrayList;
import java.util.List;

import adapters.MessageAdapter2;
import helpers.ToastHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Support extends Fragment {

    public static Call<CallbackSupport> callCallbackSendSupport;
    private View layout;
    /**
     * Static so the static request methods and dialog callbacks can reach it. Each setView run
     * reassigns it, so it always refers to the most recently built view.
     */
    private static SwipeRefreshLayout pullToRefresh;
    /**
     * Made visible while a delete request runs. Hidden when the delete finishes and also when a
     * list load fails.
     */
    private static LinearLayout linProgress;
    private LinearLayout linProgressBox;
    private RecyclerView rcList;
    private static MessageAdapter2 adapter;

    /**
     * Shared by every instance. It is cleared when a view is built and replaced in full on each
     * successful load, so rows never accumulate across loads.
     */
    private static List<Message> supports = new ArrayList<>();


    @Override
    public void onResume() {
        super.onResume();
        // Records a lifecycle event under G.logTag. onStop makes the same call with a different
        // event name.
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "stop_home");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it. The container is passed only to supply layout parameters.
        layout = inflater.inflate(R.layout.fragment_support, container, false);
        setView();
        return layout;
    }

    private void setView() {
        // Cleared before the adapter is built so a new view does not show rows left from an
        // earlier instance while the first request is still pending.
        if (supports != null)
            supports.clear();

        pullToRefresh = layout.findViewById(R.id.pullToRefresh);
        linProgress = layout.findViewById(R.id.linProgress);
        linProgressBox = layout.findViewById(R.id.linProgressBox);
        rcList = layout.findViewById(R.id.rcList);

        // The adapter is built from the shared list. The load callback edits that list and then
        // calls notifyDataSetChanged on this adapter.
        adapter = new MessageAdapter2(supports);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Support.this.getActivity(), RecyclerView.VERTICAL, false);
        rcList.setLayoutManager(linearLayoutManager);
        rcList.setAdapter(adapter);

        // The first load starts before the refresh listener is attached. A later swipe runs the
        // same request again.
        requestSupportList();

        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestSupportList();
            }
        });

    }

    public static void requestSupportList() {

        // The spinner is turned on first, and every exit path turns it off: both Retrofit
        // callbacks post setRefreshing(false), and the offline branch clears it after opening the
        // dialog.
        pullToRefresh.setRefreshing(true);

        // When offline, no request is made. Instead a dialog opens whose confirm button calls this
        // method again.
        if (isNetworkConnected()) {

            RestAdapter.createAPI().getSupports(G.getToken(), G.userCode).enqueue(new Callback<CallbackSupport>() {
                @Override
                public void onResponse(Call<CallbackSupport> call, Response<CallbackSupport> response) {
                    // Retrofit returns a null body for non-2xx responses. Such a reply then falls
                    // to the else branch with the fixed fallback message.
                    CallbackSupport resp = response.body();
                    G.mainHandler.post(() -> {
                        pullToRefresh.setRefreshing(false);
                    });

                    // Only status 1 counts as success. Otherwise the server's message is shown if
                    // it is non-empty, and the built-in fallback text if not.
                    if (resp != null && resp.status == 1) {

                        G.mainHandler.post(new Runnable() {
                            public void run() {
                                try {
                                    // Clearing first and then adding the whole reply makes each
                                    // load a full replacement. A null or empty messages list
                                    // leaves the view empty.
                                    if (supports != null) {
                                        supports.clear();
                                    }
                                    if (resp.messages != null && resp.messages.size() > 0) {
                                        supports.addAll(resp.messages);
                                    }
                                    adapter.notifyDataSetChanged();

                                    // Null or non-positive counts become zero. For example,
                                    // countmessage 3 sets 3, while null or -2 sets 0.
                                    if (resp.countmessage != null && resp.countmessage > 0) {
                                        G.messageCount = resp.countmessage;
                                    } else {
                                        G.messageCount = 0;
                                    }

                                    // Called only after G.messageCount has been assigned in either
                                    // branch above.
                                    HomeActivity.updateMessageCount();

                                } catch (Exception ignored) {
                                }
                            }
                        });

                    } else {
                        onFailRequest(resp != null && resp.message != null && resp.message.length() > 0 ? resp.message : "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید");
                    }
                }

                @Override
                public void onFailure(Call<CallbackSupport> call, Throwable t) {
                    G.mainHandler.post(() -> {
                        // Unlike the success path, a failed load also hides the delete progress
                        // box.
                        linProgress.setVisibility(View.GONE);
                        pullToRefresh.setRefreshing(false);
                    });

                    // A cancelled call shows the short "could not connect" text. Any other failure
                    // shows the longer retry message.
                    if (!call.isCanceled()) {
                        onFailRequest("اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید");

                    } else {
                        onFailRequest("ارتباط با سرور برقرار نشد");
                    }

                }

            });
        } else {

            showAlertInternet("اتصال به اینترنت برقرار نمی باشد لطفا مجددا سعی نمایید", G.currentActivity);
            pullToRefresh.setRefreshing(false);

        }

    }

    private static boolean isNetworkConnected() {
        // Returns true only when an active network exists and reports connected. A null active
        // network, or any exception thrown while querying it, gives false.
        ConnectivityManager cm = (ConnectivityManager) G.currentActivity.getSystemService(G.currentActivity.CONNECTIVITY_SERVICE);
        try {
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static void onFailRequest(String msg) {
        // All failure paths in this class report through this toast on G.currentActivity.
        ToastHelper.show(G.currentActivity, false, msg);
    }

    private static void onFailRequest2(String msg) {
        G.showMessage(G.appContext, msg);
    }

    /**
     * Dialog that tells the user there is no connection. Its confirm button dismisses the dialog
     * and retries requestSupportList, which can open this dialog again if the device is still
     * offline.
     */
    public static void showAlertInternet(final String msg, final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // Copies the window's current attributes and then overrides only the size and gravity. The
        // dialog then spans the screen width, wraps its content height and sits centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        LinearLayout liDialoger = dialog.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(msg);
        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        // Sets the icon glyph shown by the TextViewIcon view. The same glyph is used in
        // showRemoveConfirm.
        txtIcon.setText("\uea07");

        TextViewIranSansPersian txtBtnCancel = dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("بازگشت");

        TextViewIranSansPersian txtBtnSuccess = dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("بررسی مجدد");

        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before retrying so that a repeat offline result does not stack a
                // second dialog on top of this one.
                dialog.dismiss();
                requestSupportList();
            }
        });


        dialog.show();

    }

    /**
     * Asks the user to confirm deleting the message identified by dl. Only the confirm button
     * sends the request, and the dialog cannot be closed by tapping outside it.
     */
    public static void showRemoveConfirm(final int dl, final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        // Only this dialog makes its window background transparent. showAlertInternet keeps the
        // default background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        LinearLayout liDialoger = dialog.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText("آیا مایل به حذف پیام مورد نظر می باشید؟\nدر نظر داشته باشید امکان بازیابی وجود ندارد.");
        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uea07");
        TextViewIranSansPersian txtBtnCancel = dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("لغو");
        TextViewIranSansPersian txtBtnSuccess = dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("حذف پیام");
        txtBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtBtnSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes dl unchanged as the server-side message id to delete.
                requestSupportRemove(dl);

            }
        });

        dialog.show();
    }

    public static void removeConfirm(int id_ticket) {

    }

    /**
     * Sends the delete for message id fdelete with the user's token and code. linProgress stays
     * visible until one of the callbacks hides it.
     */
    private static void requestSupportRemove(final int fdelete) {

        linProgress.setVisibility(View.VISIBLE);

        RestAdapter.createAPI().removeSupport(fdelete, G.getToken(), G.userCode).enqueue(new Callback<CallbackVerify>() {
            @Override
            public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {

                CallbackVerify resp = response.body();
                G.mainHandler.post(() -> linProgress.setVisibility(View.GONE));

                // Here the status is compared as the string "1". On success the whole list is
                // reloaded from the server rather than edited locally, so the list and
                // G.messageCount both reflect the server state.
                if (resp != null && resp.status.equals("1")) {
                    G.mainHandler.post(new Runnable() {
                        public void run() {
                            requestSupportList();
                        }
                    });
                } else {
                    // Uses the same fallback rule as the list load: the server's non-empty
                    // message, otherwise the built-in error text.
                    onFailRequest(resp != null && resp.message != null && resp.message.length() > 0 ? resp.message : "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید");
                }
            }

            @Override
            public void onFailure(Call<CallbackVerify> call, Throwable t) {
                G.mainHandler.post(() -> linProgress.setVisibility(View.GONE));
                // A cancelled call shows the short connection text, and any other failure shows
                // the retry message, as in requestSupportList.
                if (!call.isCanceled()) {
                    onFailRequest("اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید");
                } else {
                    onFailRequest("ارتباط با سرور برقرار نشد");
                }

            }

        });
    }


}
