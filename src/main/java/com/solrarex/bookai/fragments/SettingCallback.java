/*
 * Retrofit callback for ChangePassword's getSetting request. On every response and every failure
 * it posts a task that stops the fragment's pull-to-refresh spinner. A body with status 1 is
 * passed to SettingCallbackRunnable, posted the same way, to fill the views, while other bodies
 * are only logged. A failure shows one of two messages, chosen by whether the call was cancelled.
 */
package com.solrarex.bookai.fragments;

import android.util.Log;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackSetting;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettingCallback implements Callback<CallbackSetting> {

    /**
     * Fragment whose views the posted tasks update; SettingCallbackRunnable reaches it through
     * this field.
     */
    final ChangePassword fragment;

    public SettingCallback(ChangePassword fragment) {

        this.fragment = fragment;
    }


    void stopRefreshOnResponse() {
        fragment.pullToRefresh.setRefreshing(false);
    }

    void stopRefreshOnFailure() {
        fragment.pullToRefresh.setRefreshing(false);
    }

    @Override
    public void onResponse(Call<CallbackSetting> call, Response<CallbackSetting> response) {

        // body() is null for non-success HTTP responses, and that case is logged like a status
        // other than 1.
        CallbackSetting resp = response.body();
        // Posted before the body is checked, so the spinner stops whatever the response holds.
        G.mainHandler.post(() -> stopRefreshOnResponse());
        if (resp != null) {
            if (resp.status == 1) {
                G.mainHandler.post(new SettingCallbackRunnable(this, resp));

            } else {
                Log.i("iii", "error");
            }
        } else {
            Log.i("iii", "error");
        }
    }

    @Override
    public void onFailure(Call<CallbackSetting> call, Throwable t) {

        G.mainHandler.post(() -> stopRefreshOnFailure());
        String message;
        // isCanceled() is true when the call was cancelled, e.g. when requestGetSetting replaced a
        // pending call.
        if (!call.isCanceled()) {
            message = "\u0627\u062e\u062a\u0644\u0627\u0644\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u0646\u0645\u0627\u0626\u06cc\u062f";
        } else {
            message = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f";
        }
        ChangePassword.onFailRequest2(message);
    }
}
