/*
 * Reports the result of the balance request that Setting sends. Every outcome first posts a call
 * that stops the owner's pull-to-refresh spinner. Only a non-null body whose status is "1" goes on
 * to applyPakage on the main thread, which updates G.isVip and G.messageCount, refreshes
 * HomeActivity's message count and then calls owner.resetSetting.
 */
package com.solrarex.bookai.fragments;

import android.util.Log;

import com.solrarex.bookai.G;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.webService.callbacks.CallbackPakage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BalanceCallback implements Callback<CallbackPakage> {

    final Setting owner;

    @Override
    public void onResponse(Call<CallbackPakage> call, Response<CallbackPakage> response) {
        CallbackPakage pakage = response.body();
        G.mainHandler.post(() -> owner.pullToRefresh.setRefreshing(false));

        if (pakage == null || !pakage.status.equals("1")) {
            // failed response from server
            Log.i("iii", "error");
            return;
        }
        G.mainHandler.post(() -> applyPakage(pakage));
    }

    @Override
    public void onFailure(Call<CallbackPakage> call, Throwable t) {
        G.mainHandler.post(() -> owner.pullToRefresh.setRefreshing(false));
    }

    void applyPakage(CallbackPakage pakage) {
        try {
            G.isVip = pakage.vip != null && pakage.vip;
            // A null or non-positive countmessage is stored as 0, so a value of -3 gives 0 and a
            // value of 5 gives 5.
            if (pakage.countmessage != null && pakage.countmessage > 0) {
                G.messageCount = pakage.countmessage;
            } else {
                G.messageCount = 0;

            }
            HomeActivity.updateMessageCount();
        } catch (Exception e) {
        }
        // This call sits outside the try, so it still runs when the G updates above throw.
        owner.resetSetting();

    }

    public BalanceCallback(final Setting setting) {

        this.owner = setting;
    }
}
