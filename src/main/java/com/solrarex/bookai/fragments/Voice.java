/*
 * Chat screen fragment that sends typed text to the sendTextSAudio endpoint and shows the exchange
 * as Messages in a RecyclerView. A send click reaches handleSendClick through
 * FragmentVoiceClickListener selector 1. That method appends the user message and a waiting
 * placeholder, flags isRequesting and starts the call. VoiceSendCallback later clears the flag,
 * and addMessageBot replaces the placeholder with the answer or an error. The send button switches
 * between the send and stop icons across that cycle, and CHAT_KEY holds one conversation key for
 * every instance, created and stored in ChatDbHelper on the first view setup.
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

import androidx.annotation.NonNull;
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
import helpers.OnFragmentInteractionListener;
import helpers.ToastHelper;
import retrofit2.Call;

public class Voice extends Fragment {
    private View layout;
    private RecyclerView rc;
    private MessageAdapter adapter;
    /**
     * This is the same list instance the adapter renders, so each change here has to be followed
     * by an adapter notify call, as handleSendClick and addMessageBot do.
     */
    private List<Messages> messageList = new ArrayList<>();
    /**
     * Static, so it outlives the fragment and is shared by every Voice instance; an empty value
     * means no conversation has been created yet.
     */
    public static String CHAT_KEY="";
    /**
     * Shows icon_send_bot when idle and icon_stop_bot while a request runs.
     */
    ImageView imgBtn;
    /**
     * Holds only the most recent call, because each send overwrites it.
     */
    Call<CallbackVerify> callSendMessage;
    /**
     * Blocks a second send while one is in flight. VoiceSendCallback clears it in both onResponse and
     * onFailure.
     */
    Boolean isRequesting=false;
    /**
     * Set in onAttach from the host; VoiceSendCallback calls onExpired on it when a response's
     * other field is expire.
     */
    OnFragmentInteractionListener listner;
    /**
     * Intro animation, hidden after the first send or on resume once messages exist.
     */
    private LottieAnimationView animationView;
    private EditText edtMessage;
    public Voice() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Throws RuntimeException when the host does not implement OnFragmentInteractionListener,
        // so an attached fragment always has listner set.
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            listner=(OnFragmentInteractionListener)context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        layout=inflater.inflate(R.layout.fragment_voice, container, false);
        // Runs after layout is assigned, because every view lookup in setView goes through it.
        setView();
        return layout;
    }

    private void setView() {

        animationView = layout.findViewById(R.id.animationView);
        rc=layout.findViewById(R.id.rc);
        imgBtn=layout.findViewById(R.id.imgBtn);
        edtMessage=layout.findViewById(R.id.edtMessage);
        adapter=new MessageAdapter(messageList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rc.setLayoutManager(mLayoutManager);
        rc.setAdapter(adapter);
        // Selector 1 routes clicks to handleSendClick; selector 0 would instead cast this fragment
        // to Home and fail.
        imgBtn.setOnClickListener(new FragmentVoiceClickListener(this,1));

        // A key is created only while CHAT_KEY is empty, and later views reuse it. If storing it
        // throws, the error is ignored but the key stays in memory, so it is not created again.
        if (CHAT_KEY.isEmpty()) {
            CHAT_KEY = G.createChatKey();
            try {
                ChatDbHelper chatDbHelper = new ChatDbHelper(getContext());
                chatDbHelper.addChat(CHAT_KEY);
                chatDbHelper.close();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Static so the click listener can pass the fragment in. It returns without changes while a
     * request is in flight, when offline (after showing the connection dialog), or when the text
     * is empty; whitespace-only text is not empty and is sent.
     */
    public static void handleSendClick(Voice voice, View view) {
        if (voice.isRequesting) return;
        if (!isNetworkConnected()) {
            showAlertInternet("اتصال اینترنت برقرار نمی باشد لطفا بررسی نمائید",voice.getActivity());
            return;
        }
        String content = voice.edtMessage.getText().toString();
        if (content.isEmpty()) return;
        Messages mcQuestion = new Messages();
        mcQuestion.setBot(false);
        mcQuestion.setText(content);
        mcQuestion.setHasFile(false);
        voice.messageList.add(mcQuestion);
        // Placeholder that addMessageBot later removes as the last list entry.
        Messages mcWaiting = new Messages(false, "در حال پردازش...", true, true, false, "", "", System.currentTimeMillis());
        voice.messageList.add(mcWaiting);
        // Example: with 3 messages before the click the list now holds 5, so positions 3 and 4 are
        // reported as inserted.
        voice.adapter.notifyItemRangeInserted(voice.messageList.size() - 2, 2);
        voice.rc.scrollToPosition(voice.messageList.size() - 1);
        // Set before the call is enqueued, so a second click during this send is rejected by the
        // first check.
        voice.isRequesting = true;
        voice.sendMessage(content);
        if (voice.animationView.getVisibility() == View.VISIBLE) {
            voice.animationView.setVisibility(View.GONE);
        }
        // Cleared only after the text has been read into content and handed to sendMessage.
        voice.edtMessage.setText("");

        voice.hideKeyboard();
        // Switches the button to the stop icon; isRequesting is already true at this point.
        voice.prepRequest();
    }

    private void sendMessage(String content) {
        // Each send replaces callSendMessage, and the result arrives in VoiceSendCallback.
        callSendMessage=RestAdapter.createAPI().sendTextSAudio(CHAT_KEY,content,G.deviceId,G.getToken(),"1.0.12");
        // The request runs asynchronously, and the callback keeps this fragment so it can update
        // the list and the flag when the call ends.
        callSendMessage.enqueue(new VoiceSendCallback(this));
    }

    /**
     * Precondition: the last entry is the placeholder from handleSendClick, because it is removed
     * without a check; an empty list would throw IndexOutOfBoundsException.
     */
    final void addMessageBot(String answer,boolean isErr) {
        imgBtn.setImageResource(R.drawable.icon_send_bot);
        messageList.remove(messageList.size() - 1);
        Messages mc=new Messages(true,answer,true,false,false,"","",System.currentTimeMillis());
        mc.setLasting(true);
        if (isErr)
            mc.setErrorMessage(true);
        else
            mc.setErrorMessage(false);

        messageList.add(mc);
        // One full refresh covers both the removed placeholder and the appended answer.
        adapter.notifyDataSetChanged();
        rc.scrollToPosition(messageList.size() - 1);
    }

    private void gotoPosition() {
        rc.scrollToPosition(messageList.size() - 1);
    }
    private void gotoSmootScrool() {
        rc.smoothScrollToPosition(rc.getAdapter().getItemCount() - 1);

    }
    /**
     * Hides the soft keyboard
     */
    private void hideKeyboard() {
        Activity context = getActivity();
        if (context != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Find the currently focused view, so we can grab the correct window token from it.
            View view = context.getCurrentFocus();

            // With no focused view there is no window token, so the keyboard is left as is.
            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * A null ConnectivityManager or any exception inside the try falls through to false, so errors
     * read as offline.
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

    private static void onFailRequest(String error) {
        ToastHelper.show(G.appContext, false, error);
    }
    private static void onFailRequest2(String error) {
        G.showMessage(G.currentActivity,error);
    }

    private void prepRequest() {
        // Resets the flag and the stop icon together, so the button shows a request is running.
        isRequesting=true;
        imgBtn.setImageResource(R.drawable.icon_stop_bot);

    }


    private void setClipboard(Context context, String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any exception while hiding the animation is swallowed, so the log call below always
        // runs.
        try {
            if (messageList!=null && !messageList.isEmpty()){
                animationView.setVisibility(View.GONE);
            }
        }catch (Exception e){

        }

        // Logged under the tag G.logTag followed by "_ac".
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "resume_home");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Uses the same tag as onResume, with stop_home as the message.
        StringLogger.logEvent(new StringBuilder(), G.logTag, "_ac", "stop_home");
    }

    /**
     * Static and needs a live Activity for the Dialog; handleSendClick passes getActivity().
     */
    public static void showAlertInternet(String s, Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // A touch outside does not close it; the buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        //This makes the dialog take up the full width
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        LinearLayout liDialoger =  dialog.findViewById(R.id.liDialoger);
        TextViewIranSansPersian txtContent =  dialog.findViewById(R.id.txtContent);
        txtContent.setText(s);
        TextViewIcon txtIcon =  dialog.findViewById(R.id.txtIcon);
        txtIcon.setText("\uea07");

        TextViewIranSansPersian txtBtnCancel =  dialog.findViewById(R.id.txtBtnCancel);
        txtBtnCancel.setText("بازگشت");
        TextViewIranSansPersian txtBtnSuccess =  dialog.findViewById(R.id.txtBtnSuccess);
        txtBtnSuccess.setText("بررسی مجدد");
        // Both buttons only dismiss the dialog, and neither one checks the connection again.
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
}
