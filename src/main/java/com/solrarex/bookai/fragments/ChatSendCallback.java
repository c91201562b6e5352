/*
 * Handles the result of one chat send. It clears the fragment's isRequesting flag, restores the
 * send icon and turns the server reply into one bot message that replaces the placeholder through
 * addMessageBot. A status of "1" shows the reply as normal. Other statuses, a null body or an
 * exception show an error reply, and an "expire" marker also flags the global expiry and notifies
 * the host. It reads and writes Chat's package-visible fields directly.
 */
package com.solrarex.bookai.fragments;

import android.util.Log;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChatSendCallback implements Callback<CallbackVerify> {
    final Chat chat;

    public ChatSendCallback(Chat chat) {
        this.chat = chat;
    }

    @Override
    public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
        // Cleared first, so the user can send again whatever branch follows.
        chat.isRequesting = false;
        G.mainHandler.post(() -> resetIcon());
        try {
            CallbackVerify res = response.body();
            if (res != null) {
                // A null status throws here, and the catch block then shows the generic error
                // reply.
                if (res.status.equals("1")) {
                    G.mainHandler.post(() -> showVerified(res));
                } else {
                    if (res.message != null) {
                        chat.addMessageBot(res.message, true);
                    } else {
                        chat.addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
                    }
                    // Handled after the error reply is added: it sets G.expired and calls the host
                    // listener's onExpired.
                    if (res.other != null && res.other.equals("expire")) {
                        G.showMessage(G.currentActivity, "اعتبار شما به پایان رسیده است");
                        G.expired = true;
                        if (chat.listner != null) {
                            chat.listner.onExpired();
                        }
                    }
                }
            } else {
                chat.addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
            }
        } catch (Exception e) {
            chat.addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
            Log.i("error", "det");
        }
    }

    @Override
    public void onFailure(Call<CallbackVerify> call, Throwable t) {
        chat.isRequesting = false;
        // The placeholder is replaced with an error reply, and a notice depends on call.isCanceled().
        G.mainHandler.post(() -> showFailure(call));
    }

    void resetIcon() {
        chat.imgBtn.setImageResource(R.drawable.icon_send_bot);
    }

    void showVerified(CallbackVerify res) {
        chat.addMessageBot(res.message, false);
    }

     void showFailure(Call<CallbackVerify> call) {
        chat.imgBtn.setImageResource(R.drawable.icon_send_bot);
        chat.addMessageBot("ارتباط با سرور برقرار نشد لطفا مجددا سعی نمائید", true);
        if (!call.isCanceled()) {
            G.showMessage(G.appContext, "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید");
        } else {
            G.showMessage(G.appContext, "ارتباط با سرور برقرار نشد");
        }
    }
}
