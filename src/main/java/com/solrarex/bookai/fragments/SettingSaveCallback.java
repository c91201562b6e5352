/*
 * Reports the result of Setting.requestSaveSetting on the main thread, and every outcome hides the
 * owner's progress view. A null body or a status other than "1" shows the server message as an
 * error, or nothing when the body is null. Success shows the server message, or a fixed text when
 * that message is missing. A transport failure shows one of two fixed texts, chosen by whether the
 * call was cancelled.
 */
package com.solrarex.bookai.fragments;

import android.util.Log;
import android.view.View;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SettingSaveCallback implements Callback<CallbackVerify> {

    final Setting owner;

    @Override
    public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
        CallbackVerify verify = response.body();

        if (verify == null || !verify.status.equals("1")) {
            // verify may be null here, and showMessage then skips the error and only hides the
            // progress view.
            G.mainHandler.post(() -> showMessage(verify));

            Log.i("iii", "error");
            return;
        }

        G.mainHandler.post(() -> applyVerifyResult(verify));
    }

    @Override
    public void onFailure(Call<CallbackVerify> call, Throwable t) {
        // Both branches below hide the progress view first, and which message is shown depends on
        // call.isCanceled().
        G.mainHandler.post(this::hideProgress);

        if (!call.isCanceled()) {
            Setting.onFailRequest2("اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید");
        } else {
            Setting.onFailRequest2("ارتباط با سرور برقرار نشد");
        }
    }

    void hideProgress() {
        owner.linProgress.setVisibility(View.GONE);
    }

    private void showMessage(CallbackVerify verify) {
        if (verify != null) {
            G.showError(G.appContext, verify.message);
        }
        owner.linProgress.setVisibility(View.GONE);
    }

    private void applyVerifyResult(CallbackVerify verify) {
        owner.linProgress.setVisibility(View.GONE);

        // A null message on an otherwise successful body falls back to the fixed text.
        if (verify != null && verify.message != null) {
            G.showMessage(G.appContext, verify.message);
        } else {
            G.showMessage(G.appContext, "مشکلی در ثبت بروزرسانی به وجود آمد لطفا مجددا سعی نمایید");
        }
    }

    public SettingSaveCallback(final Setting setting) {

        this.owner = setting;
    }
}
