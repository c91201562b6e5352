/*
 * Shows one chat conversation in a RecyclerView and sends each typed message to the server through
 * RestAdapter. sendClick appends the user's message plus a pending placeholder, marks a request as
 * in flight and enqueues the call. ChatSendCallback later replaces that placeholder through
 * addMessageBot. The static CHAT_KEY is shared by every instance: it is created once, recorded in
 * the chat database and sent with each message. onAttach must succeed and setView must run before
 * any send, because the send path uses the listener and the views that they assign.
 */
package com.solrarex.bookai.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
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
import androidx.lifecycle.viewmodel.CreationExtras;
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
import helpers.OnFragmentInteractionListener;
import helpers.ToastHelper;
import database.ChatDbHelper;
import retrofit2.Call;

public class Chat extends Fragment {

    /**
     * Holds the conversation in display order. While a request is pending, the last entry is the
     * placeholder, which addMessageBot removes without checking.
     */
    private List<Messages> messageList = new ArrayList<>();
    private MessageAdapter adapter;
    private LottieAnimationView animationView;
    private RecyclerView rc;
    private View layout;
    private EditText edtMessage;
    ImageView imgBtn;

    OnFragmentInteractionListener listner;

    /**
     * Static, so one key lives for the whole process across fragment instances. An empty value
     * means no chat has started yet, and setView then creates a key.
     */
    public static String CHAT_KEY = "";

    /**
     * Set when a message is sent and cleared by ChatSendCallback on response or failure. While it
     * is true, sendClick ignores taps, so a second send cannot start before the first finishes.
     */
    Boolean isRequesting = false;
    /**
     * Kept so the call in flight stays reachable. ChatSendCallback picks its failure notice by
     * whether the call was cancelled.
     */
    Call<CallbackVerify> callSendMessage;

    /**
     * Gives view-model factories an empty set of creation extras instead of the fragment's default
     * set.
     */
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener, because ChatSendCallback calls
        // onExpired on it. Any other context fails at attach time with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listner = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = inflater.inflate(R.layout.fragment_chat, container, false);

        // setView must run after layout is assigned, since every view lookup goes through it.
        setView();

        return layout;


    }

    private void setView() {

        animationView = layout.findViewById(R.id.animationView);
        rc = layout.findViewById(R.id.rc);
        imgBtn = layout.findViewById(R.id.imgBtn);
        edtMessage = layout.findViewById(R.id.edtMessage);

        // Every later change to messageList is followed by a notify call on this adapter so the
        // list on screen refreshes.
        adapter = new MessageAdapter(messageList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(linearLayoutManager);
        rc.setAdapter(adapter);

        imgBtn.setOnClickListener(this::sendClick);

        // Only the first view creation with an empty key makes one. Any exception while storing it
        // in the database is ignored, so the key stays in use even if it was not stored.
        if(CHAT_KEY.isEmpty()) {
            CHAT_KEY = G.createChatKey();
            try {
                Context context = getContext();
                ChatDbHelper chatDb = new ChatDbHelper(context);
                chatDb.addChat(CHAT_KEY);
                chatDb.close();
            } catch (Exception e) {
            }
        }

    }

    void sendClick(View view) {

        // Drops taps while a reply is pending, which keeps the placeholder as the last list entry.
        if(isRequesting) {
            return;
        }

        // Without a connection nothing is added to the list; an alert dialog is shown instead.
        if(isNetworkConnected()) {
            String text = edtMessage.getText().toString();
            // Only fully empty text is skipped; whitespace-only text is still sent.
            if(!text.isEmpty()) {
                Messages message = new Messages();
                message.setBot(false);
                message.setText(text);
                message.setHasFile(false);
                messageList.add(message);

                // placeholder shown while the reply is pending
                Messages messagested = new Messages(false, "در حال پردازش...", true, true, false,
                        "", "", System.currentTimeMillis());
                messageList.add(messagested);

                // Both new rows are announced at once. For example, with 4 messages already
                // present the list grows to 6 and positions 4 and 5 are inserted.
                adapter.notifyItemRangeInserted(messageList.size() - 2, 2);
                rc.scrollToPosition(messageList.size() - 1);

                // Set before the call is enqueued, so a quick second tap is already rejected.
                isRequesting = true;

                sendMessage(text);

                if(animationView.getVisibility() == View.VISIBLE) {
                    animationView.setVisibility(View.GONE);
                }

                // The input is cleared only after sendMessage has taken its own copy of the text.
                edtMessage.setText("");
                hideKeyboard();
                // Also swaps the button to the stop icon. ChatSendCallback restores the send icon
                // when the call ends.
                prepRequest();
            }
        } else {
            showAlertInternet("اتصال اینترنت برقرار نمی باشد لطفا بررسی نمائید", getActivity());
        }

    }

    private void sendMessage(String text) {
        // Sends the shared chat key, the text, the user token, the platform and a fixed version
        // string. The callback keeps this fragment so it can update the list when the result
        // arrives.
        callSendMessage = RestAdapter.createAPI().sendChat(Chat.CHAT_KEY, text, G.getToken(), G.platform, "1.0.12");
        callSendMessage.enqueue(new ChatSendCallback(this));
    }


    private void gotoPosition() {
        rc.scrollToPosition(messageList.size()-1);
    }

    private void gotoSmootScrool() {
        rc.smoothScrollToPosition(rc.getAdapter().getItemCount() - 1);
    }

    private void hideKeyboard() {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached or no view has focus.
        if (activity != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            View currentFocusedView = activity.getCurrentFocus();
            if (inputMethodManager != null && currentFocusedView != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        }
    }

    private void prepRequest() {
        this.isRequesting = true;
        imgBtn.setImageResource(R.drawable.icon_stop_bot);
    }

    private static void onFailRequest2(String mes) {
        G.showMessage(G.currentActivity, mes);
    }

    private static void onFailRequest(String mes) {

        ToastHelper.show(G.appContext, false, mes);
    }


    private void setClipboard(Context context, String text) {

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);

    }


    private static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) G.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any exception from the connectivity service counts as no connection, so the method
        // returns false instead of throwing.
        try {
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Requires a non-empty list whose last entry is the placeholder from sendClick. For example,
     * with 6 entries it removes index 5, appends the reply at index 5 and scrolls there. It also
     * restores the send icon.
     */
    final void addMessageBot(String mes, boolean hasError) {
        imgBtn.setImageResource(R.drawable.icon_send_bot);
        this.messageList.remove(messageList.size() - 1);

        Messages message = new Messages(true, mes, true, false, false, "", "", System.currentTimeMillis());
        message.setLasting(true);
        if(hasError) {
            message.setErrorMessage(true);
        } else {
            message.setErrorMessage(false);
        }
        messageList.add(message);

        // A full refresh covers both the removal and the insertion made just above.
        adapter.notifyDataSetChanged();
        rc.scrollToPosition(messageList.size() - 1);

    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Hides the intro animation once a conversation exists. Any exception here is ignored.
            if(this.messageList != null && !this.messageList.isEmpty()) {
                animationView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "stop_home");
    }

    /**
     * Static, so any non-null activity can show it. The dialog has no title and does not close on
     * an outside touch, and both of its buttons only dismiss it.
     */
    public static void showAlertInternet(String content, Activity activity) {

        Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the current window attributes first, so only the width, height and gravity
        // change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        LinearLayout lyDialoger = dialog.findViewById(R.id.liDialoger);

        TextViewIranSansPersian txtContent = dialog.findViewById(R.id.txtContent);
        txtContent.setText(content);

        TextViewIcon txtIcon = dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uea07");

        TextViewIranSansPersian txtBtnCancel = dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("بازگشت");
        txtBtnCancel.setOnClickListener((v) -> dialog.dismiss());

        TextViewIranSansPersian txtBtnSuccess = dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("بررسی مجدد");

        txtBtnSuccess.setOnClickListener((v) -> dialog.dismiss());

        dialog.show();
    }


}
