/*
 * Both outcomes post to the main handler, so txtResult is changed only on the UI thread. A reply
 * body is handed over in a ReceiverPayloadRunnable, and a failure sets a fixed text.
 */
package com.solrarex.bookai.fragments;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackPhoneNumber;

import database.DatabaseHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The phone lookup's reply for one Home: shows the name or the server's message, and keeps a found
 * number in the search history.
 */
class PhoneLookupCallback implements Callback<CallbackPhoneNumber> {

    final Home owner;
    final String phone;

    @Override
    public void onResponse(Call<CallbackPhoneNumber> call, Response<CallbackPhoneNumber> response) {
        G.mainHandler.post(new ReceiverPayloadRunnable(this, response.body(), 2));
    }

    @Override
    public void onFailure(Call<CallbackPhoneNumber> call, Throwable t) {
        G.mainHandler.post(() -> owner.txtResult.setText("ارتباط با سرور برقرار نشد"));
    }

    public static void applyPhoneNumber(PhoneLookupCallback callback, CallbackPhoneNumber reply) {
        // This branch is taken for a null body, a null status and any status other than "1". It
        // shows the server's message when there is one, otherwise a fixed text, and saves nothing.
        if (reply == null || !"1".equals(reply.status)) {
            callback.owner.txtResult.setText(reply != null && reply.message != null ? reply.message : "اختلالی در دریافت اطلاعات از سرور به وجود آمد لطفا مجددا سعی نمائید");
            return;
        }
        callback.owner.txtResult.setText(reply.name);
        // Only a successful lookup is saved, paired with the number the request carried rather
        // than one taken from the reply.
        new DatabaseHelper(G.appContext).addSearch(callback.phone, reply.name);
    }

    public PhoneLookupCallback(final Home home, final String phone) {
        this.owner = home;
        this.phone = phone;
    }
}
