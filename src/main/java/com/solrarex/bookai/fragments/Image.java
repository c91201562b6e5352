/*
 * Chat screen that sends typed text to a web service and shows the reply as a bot message in a
 * RecyclerView. A tap on the send button appends the user's message and a placeholder row to
 * messageList, which the adapter also reads. It then enqueues a Retrofit call and switches the
 * button to a stop icon. The callback clears isRequesting, restores the send icon and replaces the
 * last row with the reply or an error text. The static CHAT_KEY is shared by every instance; the
 * first view setup creates it and stores it through ChatDbHelper.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.model.Messages;
import com.solrarex.bookai.utils.TextViewIcon;
import com.solrarex.bookai.utils.TextViewIranSansPersian;
import com.solrarex.bookai.webService.RestAdapter;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import java.util.ArrayList;
import java.util.List;

import adapters.MessageAdapter;
import database.ChatDbHelper;
import androidx.lifecycle.viewmodel.CreationExtras;
import helpers.OnFragmentInteractionListener;
import helpers.ToastHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Image extends Fragment {

    ImageView imgBtn;
    private RecyclerView rc;
    private View layout;
    private LottieAnimationView animationView;
    private EditText edtMessage;

    /**
     * Same list instance the adapter renders, so each add or remove here must be followed by an
     * adapter notify call.
     */
    private List<Messages> messageList = new ArrayList<>();

    private MessageAdapter adapter;
    /**
     * Static, so one key serves all instances in the process; an empty value means no chat has
     * been created yet.
     */
    public static String CHAT_KEY = "";
    OnFragmentInteractionListener listner;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching throws; the listener is only
        // used to report an expired account.
        if (context instanceof OnFragmentInteractionListener) {
            listner = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_image, container, false);
        setView();
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the intro animation on return when the kept list already holds messages; any
            // exception here is swallowed.
            if (messageList != null && !messageList.isEmpty()){
                animationView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {

        }
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "stop_home");
    }

    private void setView() {
        animationView = layout.findViewById(R.id.animationView);
        rc = layout.findViewById(R.id.rc);
        imgBtn = layout.findViewById(R.id.imgBtn);
        edtMessage = layout.findViewById(R.id.edtMessage);

        // The adapter wraps messageList itself rather than a copy of it.
        adapter = new MessageAdapter(messageList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(mLayoutManager);
        rc.setAdapter(adapter);

        imgBtn.setOnClickListener(this::onSendClicked);

        // A key is generated only when none exists. A failing database write is ignored, so the
        // key stays set even if no chat row was stored.
        if (CHAT_KEY.isEmpty()) {
            CHAT_KEY = G.createChatKey();

            try {

                Context context = getContext();
                ChatDbHelper chatDbHelper = new ChatDbHelper(context);
                chatDbHelper.addChat(CHAT_KEY);
                chatDbHelper.close();
            } catch (Exception e) {

            }
        }
    }


    private Boolean isRequesting = false;
    Call<CallbackVerify> callSendMessage;

    void onSendClicked(View view) {
        // A tap while a request is in flight does nothing; only the callbacks clear this flag.
        if (isRequesting) {
            return;
        }

        if (!isNetworkConnected()) {
           showAlertInternet("اتصال اینترنت برقرار نمی باشد لطفا بررسی نمائید", getActivity());
            return;
        }

        // Only an empty string is rejected; whitespace-only text is still sent.
        String message = edtMessage.getText().toString();
        if (message.isEmpty())
            return;

        Messages model1 = new Messages();
        model1.setBot(false);
        model1.setText(message);
        model1.setHasFile(false);
        messageList.add(model1);
        // placeholder shown until the bot's reply replaces it
        Messages model2 = new Messages(false, "در حال پردازش...", true, true, false, "", "", System.currentTimeMillis());
        messageList.add(model2);
        // Signals the two rows just added. For example, a list that grows from 3 to 5 items
        // reports insertions at positions 3 and 4.
        adapter.notifyItemRangeInserted(messageList.size() - 2, 2);
        rc.scrollToPosition(messageList.size() - 1);
        isRequesting = true;

        // The text is already copied into message, so clearing the field afterwards does not
        // affect the request.
        sendMessage(message);

        if (animationView.getVisibility() == View.VISIBLE)
            animationView.setVisibility(View.GONE);

        edtMessage.setText("");
        hideKeyboard();

        // Shows the stop icon until resetSendIcon or addMessageBot restores the send icon.
        prepRequest();

    }

    private void sendMessage(String message) {
        // Builds the call from the chat key, the text, the token, the device id and a fixed
        // string; the Call is kept in a field.
        callSendMessage = RestAdapter.createAPI().sendTextImage(
                CHAT_KEY,
                message,
                G.getToken(),
                G.deviceId,
                "1.0.12"
        );

        callSendMessage.enqueue(new Callback<CallbackVerify>() {

            @Override
            public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
                // Cleared before any UI work, so the next tap can send again even if building the
                // reply row fails.
                isRequesting = false;
                Handler handler = G.mainHandler;
                // Refers to the callback's own resetSendIcon, posted to the main handler.
                handler.post(this::resetSendIcon);
                try {
                    CallbackVerify resp = response.body();
                    if (resp != null) {
                        // Status "1" marks success, and only that reply is posted through the
                        // handler; the other branches call addMessageBot directly.
                        if (resp.status.equals("1")) {

                            handler.post(() -> addMessageBot(resp.message, false));

                        } else {

                            if (resp.message != null) {
                                addMessageBot(resp.message, true);
                            } else {
                                addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
                            }
                            // An "expire" marker adds a notice after the error row and tells the
                            // host activity through onExpired.
                            if ((resp.other != null) && (resp.other.equals("expire"))) {
                                onFailRequest2("اعتبار شما به پایان رسیده است");
                                if (listner != null)
                                    listner.onExpired();
                            }
                        }
                    } else {
                        // Retrofit gives a null body for unsuccessful HTTP responses, so those end
                        // here with the generic error row.
                        addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
                    }
                } catch (Exception e) {
                    // Also covers a null status, whose equals call throws inside the try.
                    addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
                    Log.i("error", "det");
                }
            }

            @Override
            public void onFailure(Call<CallbackVerify> call, Throwable t) {

                isRequesting = false;
                G.mainHandler.post(() -> {
                    resetSendIcon();
                    addMessageBot("ارتباط با سرور برقرار نشد لطفا مجددا سعی نمائید", true);

                    // The text shown depends on whether the call was cancelled or failed for
                    // another reason.
                    if (!call.isCanceled())
                        G.showMessage(G.currentActivity, "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید");
                    else
                        G.showMessage(G.currentActivity, "ارتباط با سرور برقرار نشد");
                });
            }

            private void resetSendIcon() {
                imgBtn.setImageResource(R.drawable.icon_send_bot);

            }
        });

    }


    /**
     * Static so it needs only an activity; both buttons just dismiss the dialog.
     */
    public static void showAlertInternet(String msg, Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes first, so only width, height and gravity change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        LinearLayout liDialoger = dialog.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(msg);

        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uEA07");

        TextViewIranSansPersian tv_text_btn_negative = dialog.findViewById(R.id.txtBtnCancel);
        tv_text_btn_negative.setText("بازگشت");
        TextViewIranSansPersian tv_text_btn_positive = dialog.findViewById(R.id.txtBtnSuccess);
        tv_text_btn_positive.setText("بررسی مجدد");

        tv_text_btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_text_btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void gotoPosition() {
        rc.scrollToPosition(messageList.size() - 1);
    }

    /**
     * Replaces the last row, expected to be the placeholder added by onSendClicked, with the bot
     * row. On an empty list remove(-1) throws IndexOutOfBoundsException.
     */
    final void addMessageBot(String message, boolean is_error) {
        imgBtn.setImageResource(R.drawable.icon_send_bot);
        messageList.remove(messageList.size() - 1);
        Messages model = new Messages(true, message, true, false, false, "", "", System.currentTimeMillis());
        model.setLasting(true);
        // The error flag marks the row as an error message for the adapter.
        if (is_error) {
            model.setErrorMessage(true);
        } else {
            model.setErrorMessage(false);
        }
        messageList.add(model);
        // A full refresh, because the change is a removal plus an insertion at the same end.
        adapter.notifyDataSetChanged();
        rc.scrollToPosition(messageList.size() - 1);
    }

    private void gotoSmootScrool() {
        // Uses the adapter's count rather than messageList, and animates the scroll.
        rc.smoothScrollToPosition(rc.getAdapter().getItemCount() - 1);
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();

            // With no focused view there is no window token, so the keyboard is left as it is.
            if (inputManager != null && currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns false when there is no active network or the check throws. It depends on G.currentActivity
     * being set.
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) G.currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            // Only a network that reports itself connected counts; merely having an active network
            // is not enough.
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {

        }

        return false;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Replaces the default extras with an empty set, so view-model factories relying on them
        // get none of their entries.
        return CreationExtras.Empty.INSTANCE;
    }

    private static void onFailRequest(String message) {
        // Shows the message as a toast on the current activity.
        ToastHelper.show(G.currentActivity, false, message);
    }

    private static void onFailRequest2(String message) {
        // Uses the application context rather than an activity.
        G.showMessage(G.appContext, message);
    }

    private void prepRequest() {
        // Also sets the flag, which onSendClicked has already set before the call.
        isRequesting = true;
        imgBtn.setImageResource(R.drawable.icon_stop_bot);
    }

    private void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard's current primary clip with a plain-text clip labelled "Copied
        // Text".
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }
}
