/*
 * Receives the result of ChangeProfile.requestSaveSetting and hides the progress box that call
 * showed. A body whose status string is "1" posts showVerifyMessage with the server's message. A
 * null body or any other status posts showVerifyError. A transport failure or cancellation posts
 * hideLoading and shows a connection message. Each of these three paths hides linProgress.
 */
package com.solrarex.bookai.fragments;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SaveSettingCallback implements Callback<CallbackVerify> {
    final ChangeProfile fragment;

    @Override
    public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
        Handler handler;
        final CallbackVerify resp;

        resp = response.body();
        // Here status is a string compared to "1", unlike the numeric check in the load callback;
        // for example, status "1" with message m shows m as a success.
        if (resp != null && resp.status.equals("1")) {
            handler = G.mainHandler;
            handler.post(() -> showVerifyMessage(resp));
        } else {
            handler = G.mainHandler;
            // resp may be null on this path, which showVerifyError checks before reading it.
            handler.post(() -> showVerifyError(resp));

            Log.i("iii", "error");
            return;
        }
    }

    public SaveSettingCallback(final ChangeProfile fragment) {
        super();
        this.fragment = fragment;
    }

    void hideLoading() {
        fragment.linProgress.setVisibility(View.GONE);
    }

    void showVerifyMessage(CallbackVerify resp) {
        G.showSuccess(G.appContext, resp.message);
        fragment.linProgress.setVisibility(View.GONE);
    }

    void showVerifyError(CallbackVerify resp) {
        fragment.linProgress.setVisibility(View.GONE);

        // Without a body or a server message, a fixed text is shown instead.
        if (resp == null || resp.message == null) {
            G.showError(G.appContext, "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u062b\u0628\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
            return;
        } else {
            G.showError(G.appContext, resp.message);
            return;
        }
    }

    @Override
    public void onFailure(Call<CallbackVerify> call, Throwable t) {
        Handler handler;
        String message;

        handler = G.mainHandler;

        // Only the hide is posted; the message below is shown directly from this callback.
        handler.post(() -> hideLoading());

        message = call.isCanceled() ? "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f" : "\u0627\u062e\u062a\u0644\u0627\u0644\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u0646\u0645\u0627\u0626\u06cc\u062f";
        ChangeProfile.onFailRequest2(message);


    }
}
