package com.solrarex.bookai.fragments;

import android.util.Log;
import android.view.View;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

class Setting$6 implements rd.d_2<CallbackVerify> {

    final Setting owner;

    @Override
    public void onResponse(rd.b_2<CallbackVerify> call, rd.p_2<CallbackVerify> response) {
        CallbackVerify verify = response.a;

        // A null body or a status other than "1" shows the server's message when there is one, and
        // the progress view is hidden either way.
        if (verify == null || !verify.status.equals("1")) {
            G.handler.post(() -> showMessage(verify));

            Log.i("iii", "error");
            return;
        }

        G.handler.post(() -> applyVerifyResult(verify));
    }

    @Override
    public void onFailure(rd.b_2<CallbackVerify> call, Throwable t) {
        // Both branches below hide the progress view first, and which message is shown depends on
        // call.z().
        G.handler.post(this::hideProgress);

        if (!call.z()) {
            Setting.onFailRequest2("اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید");
        } else {
            Setting.onFailRequest2("ارتباط با سرور برقرار نشد");
        }
    }

    private void hideProgress() {
        owner.linProgress.setVisibility(View.GONE);
    }

    private void showMessage(CallbackVerify verify) {
        if (verify != null) {
            G.showError(G.context, verify.message);
        }
        owner.linProgress.setVisibility(View.GONE);
    }

    private void applyVerifyResult(CallbackVerify verify) {
        owner.linProgress.setVisibility(View.GONE);

        // Falls back to a generic message when the server sends none.
        if (verify != null && verify.message != null) {
            G.showMessage(G.context, verify.message);
        } else {
            G.showMessage(G.context, "مشکلی در ثبت بروزرسانی به وجود آمد لطفا مجددا سعی نمایید");
        }
    }

    public Setting$6(final Setting setting) {

        this.owner = setting;
    }
}
