package com.solrarex.bookai.fragments;

import android.util.Log;

import com.solrarex.bookai.G;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.webService.callbacks.CallbackPakage;

class Setting$5 implements rd.d_2<CallbackPakage> {

    final Setting owner;

    @Override
    public void onResponse(rd.b_2<CallbackPakage> call, rd.p_2<CallbackPakage> response) {
        CallbackPakage pakage = response.a;
        // The spinner stops on every response, including rejected ones.
        G.handler.post(() -> owner.pullToRefresh.setRefreshing(false));

        // Only status "1" counts as success, and any other response changes no state.
        if (pakage == null || !pakage.status.equals("1")) {
            // failed response from server
            Log.i("iii", "error");
            return;
        }
        G.handler.post(() -> applyPakage(pakage));
    }

    @Override
    public void onFailure(rd.b_2<CallbackPakage> call, Throwable t) {
        G.handler.post(() -> owner.pullToRefresh.setRefreshing(false));
    }

    private void applyPakage(CallbackPakage pakage) {
        try {
            // A null vip counts as false. A null, zero or negative countmessage becomes 0, so -3
            // gives 0.
            G.isVip = (pakage.vip != null && pakage.vip) ? true : false;
            if (pakage.countmessage != null && pakage.countmessage > 0) {
                G.messageCount = pakage.countmessage;
            } else {
                G.messageCount = 0;

            }
            // Errors thrown here are swallowed, so resetSetting still runs.
            HomeActivity.refreshUserState();
        } catch (Exception e) {
        }
        owner.resetSetting();

    }

    public Setting$5(final Setting setting) {

        this.owner = setting;
    }
}
