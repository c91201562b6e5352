/*
 * Retrofit callback for ChangePassword's savePassword request. A body whose status is "1" posts a
 * task that shows the server message as success. Any other body, or none, posts a task that shows
 * the server message as an error, or a built-in text when there is no message. Every path hides
 * the fragment's linProgress overlay. A network failure also shows one of two messages, chosen by
 * cancellation.
 */
package com.solrarex.bookai.fragments;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VerifyCallback  implements Callback<CallbackVerify> {

    final ChangePassword mFragment;

    public VerifyCallback(ChangePassword fragment) {
        mFragment = fragment;
    }

    /**
     * Error path: hides the overlay, then shows the server message only when both the body and its
     * message are present.
     */
    void hideProgressOnResponse(@Nullable CallbackVerify response) {

        mFragment.linProgress.setVisibility(View.GONE);
        if (response != null && response.message != null) {
            G.showError(G.appContext, response.message);
        } else {
            G.showError(G.appContext, "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u062b\u0628\u062a \u0628\u0631\u0648\u0632\u0631\u0633\u0627\u0646\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u0646\u0645\u0627\u06cc\u06cc\u062f");
        }

    }

    /**
     * Success path: shows the server message as success, then hides the overlay.
     */
    void showVerifyMessage(@NonNull CallbackVerify response) {
        G.showSuccess(G.appContext, response.message);
        mFragment.linProgress.setVisibility(View.GONE);
    }

    void hideProgressOnFailure() {
        mFragment.linProgress.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
        CallbackVerify resp = response.body();
        // status is compared as a string, unlike the numeric check in SettingCallback, and a null
        // status throws here. A null body goes to the else branch.
        if (resp != null && resp.status.equals("1")) {
            // resp is effectively final, which lets the posted lambdas capture it.
            G.mainHandler.post(() -> showVerifyMessage(resp));
        } else {
            G.mainHandler.post(() -> hideProgressOnResponse(resp));
            Log.i("iii", "error");
        }
    }

    @Override
    public void onFailure(Call<CallbackVerify> call, Throwable t) {
        String message;
        // The overlay task is posted first. The failure message is then shown by a direct call to
        // onFailRequest2, not through a posted task.
        G.mainHandler.post(() -> hideProgressOnFailure());
        if (!call.isCanceled()) {
            message = "\u0627\u062e\u062a\u0644\u0627\u0644\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u0646\u0645\u0627\u0626\u06cc\u062f";
        } else {
            message = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f";
        }
        ChangePassword.onFailRequest2(message);
    }
}
