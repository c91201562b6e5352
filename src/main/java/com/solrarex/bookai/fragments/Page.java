/*
 * Loads one server-defined page by name and shows its title and HTML content. setData stores the
 * page name and title in static fields before the fragment is shown; onCreateView inflates the
 * layout, and setView binds the views, wires pull-to-refresh and starts the first load.
 * requestPage uses the swipe-refresh spinner as its loading indicator, enqueues the Retrofit
 * getPage call with G.deviceId and G.getToken(), and renders the HTML with tappable links on
 * success. Server and network errors are toasted, and when offline a dialog offers a retry that
 * calls requestPage again.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackPage;
import com.solrarex.bookai.webService.callbacks.CallbackSetting;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import helpers.ToastHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Page extends Fragment {

    private View layout;
    /**
     * Static, so the value comes from the latest setData call and is shared by every Page
     * instance; it has to be set before the view is created, because the first load starts from
     * setView.
     */
    private static String pageName;
    private static String pageTitle;

    private TextView txtTitle;
    private TextView txtContentNew;
    private SwipeRefreshLayout pullToRefresh;

    private LinearLayout linProgress;
    private LinearLayout linProgressBox;

    /**
     * Static call slots shared by every Page instance.
     */
    public static Call<CallbackSetting> callCallbackSetting = null;
    public static Call<CallbackVerify> callCallbackSaveSetting = null;

    @Override
    public void onResume() {
        super.onResume();
        StringLogger.logEvent(new StringBuilder(),G.logTag,"_ac","resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(),G.logTag,"_ac","stop_home");
    }




    /**
     * The refresh indicator doubles as the loading indicator. The response, failure and offline
     * branches turn it off.
     */
    private void requestPage() {
        pullToRefresh.setRefreshing(true);

        if (isNetworkConnected()) {
            // The page is chosen only by the static pageName, so a refresh reloads whatever
            // setData set last.
            RestAdapter.createAPI().getPage(pageName, G.deviceId,G.getToken()).enqueue(new Callback<CallbackPage>() {
                @Override
                public void onResponse(Call<CallbackPage> call, Response<CallbackPage> response) {
                    CallbackPage resp = response.body();
                    // The spinner is stopped before the body is examined, so every response ends
                    // the loading state, whether it succeeds or fails.
                    pullToRefresh.setRefreshing(false);
                    if (resp != null && resp.status.equals("1")) {
                        final Handler mainHandler = G.mainHandler;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {

                                txtTitle.setText(resp.result.title);
                                // API 24 and later use the overload that takes mode flags; older
                                // versions use the single-argument form.
                                if(Build.VERSION.SDK_INT>=24){
                                    txtContentNew.setText(Html.fromHtml(resp.result.content, Html.FROM_HTML_MODE_LEGACY));
                                }else{
                                    // Concatenating with "" turns the Spanned into a plain String,
                                    // so styling and link spans are not kept on this path.
                                    txtContentNew.setText(""+Html.fromHtml(resp.result.content));
                                }
                                // LinkMovementMethod makes link spans in the text respond to taps
                                // and lets the view scroll.
                                txtContentNew.setMovementMethod(LinkMovementMethod.getInstance());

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
                public void onFailure(Call<CallbackPage> call, Throwable t) {
                    String err = "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید";
                    // A cancelled call gets its own message instead of the generic connection
                    // error.
                    if (call.isCanceled()) {
                        err = "ارتباط با سرور برقرار نشد";
                    }
                    pullToRefresh.setRefreshing(false);
                    onFailRequest(err);
                }
            });
        } else {
            // When offline, no request is made; a dialog is shown instead of a toast so the user
            // can retry directly.
            showAlertInternet("اتصال به اینترنت برقرار نمی باشد لطفا مجددا سعی نمایید", G.currentActivity);
            pullToRefresh.setRefreshing(false);
        }
    }

    private boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) G.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network counts as disconnected; the second getActiveNetworkInfo call is
        // made only when the first returned non-null.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    private static void onFailRequest(String message) {
        ToastHelper.show(G.currentActivity, false, message);
    }



    private static void onFailRequest2(String message) {
        G.showMessage(G.appContext,message);
    }


    /**
     * Both values are static, so this can be called before the fragment is created, and a later
     * call replaces them for every instance.
     */
    public static void setData(String pageName,String pageTitle) {
        Page.pageName = pageName;
        Page.pageTitle = pageTitle;
    }

    private void setView() {

        pullToRefresh = layout.findViewById(R.id.pullToRefresh);
        txtContentNew = layout.findViewById(R.id.txtContentNew);
        txtTitle = layout.findViewById(R.id.txtTitle);

        linProgress = layout.findViewById(R.id.linProgress);
        linProgressBox = layout.findViewById(R.id.linProgressBox);

        // A swipe runs the same load as the first display, with the same spinner handling.
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestPage();
            }
        });
        // Loads the page each time the view is created, without waiting for a swipe.
        requestPage();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_page, container, false);
        setView();
        return layout;
    }

    public void showAlertInternet(String strMessage, Activity activity) {
        // Stops the spinner before the dialog appears so no loading state shows behind it.
        pullToRefresh.setRefreshing(false);
        final Dialog dialog = new Dialog(activity);
        // Touching outside the dialog does not close it, so the user has to choose retry or back.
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
                // Retry closes the dialog and runs the full load again, which checks connectivity
                // and may show this dialog once more.
                requestPage();
            }
        });
        dialog.show();
    }
}
