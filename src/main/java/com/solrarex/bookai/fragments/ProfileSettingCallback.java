/*
 * Receives the profile-load response started by ChangeProfile.requestGetSetting. Each outcome
 * first posts refreshDone to stop the pull-to-refresh spinner. A body with status 1 then fills the
 * website, biography, avatar and three checkboxes and calls resetSetting, while any other body
 * does nothing more. A transport failure or cancellation shows one of two messages through
 * ChangeProfile.onFailRequest2, chosen by call.isCanceled().
 */
package com.solrarex.bookai.fragments;

import android.os.Handler;
import android.util.Log;

import com.solrarex.bookai.G;
import com.solrarex.bookai.webService.callbacks.CallbackProfile;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Applies a load response to the fragment's fields. Every view change is posted through G.mainHandler.
 */
class ProfileSettingCallback implements Callback<CallbackProfile> {
    final ChangeProfile fragment;

    @Override
    public void onResponse(Call<CallbackProfile> call, Response<CallbackProfile> response) {
        final CallbackProfile resp;
        Handler handler;

        resp = response.body();

        handler = G.mainHandler;
        // Posted before the status check so the spinner also stops for null bodies and error
        // statuses.
        handler.post(() -> refreshDone());

        // Retrofit gives a null body for unsuccessful HTTP responses; status is compared here as a
        // number.
        if (resp == null || resp.status != 1) {
            Log.i("iii", "error");
            return;
        } else {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Any exception, such as a null avatar or flag string, skips the remaining
                    // assignments but not the resetSetting call below.
                    try {
                        fragment.edtWebsite.setText(resp.website);

                        fragment.edtBiography.setText(resp.information);
                        Log.i("ibiography", "11 " + resp.information);

                        // An empty avatar leaves whatever image imgAvatar already shows.
                        if(resp.avatar.length()>0) {

                            Picasso.with(G.appContext).load(resp.avatar).into(fragment.imgAvatar);

                        }


                        // Only the exact string "1" checks a box; "0" or any other value unchecks
                        // it.
                        if(resp.ShowProfile.equals("1")){
                            fragment.checkedShowProfile.setChecked(true);
                        }else {
                            fragment.checkedShowProfile.setChecked(false);
                        }

                        if(resp.Favorits.equals("1")){
                            fragment.checkedFavorits.setChecked(true);
                        }else {
                            fragment.checkedFavorits.setChecked(false);
                        }

                        if(resp.Tabadol.equals("1")){
                            fragment.checkedTabadol.setChecked(true);
                        }else {
                            fragment.checkedTabadol.setChecked(false);
                        }
                    } catch (Exception ignored) {
                    }

                    fragment.resetSetting();

                }
            });
            return;
        }
    }

    public ProfileSettingCallback(final ChangeProfile fragment) {
        super();
        this.fragment = fragment;
    }

    void refreshDone() {
        fragment.pullToRefresh.setRefreshing(false);
    }

    @Override
    public void onFailure(Call<CallbackProfile> call, Throwable t) {
        Handler handler;
        String message;

        handler = G.mainHandler;
        handler.post(() -> refreshDone());

        // A cancelled call, which happens whenever a newer load replaces this one, gets the first
        // message; other failures get the second.
        message = call.isCanceled() ? "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f" : "\u0627\u062e\u062a\u0644\u0627\u0644\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f \u0644\u0637\u0641\u0627 \u0645\u062c\u062f\u062f\u0627 \u0633\u0639\u06cc \u0646\u0645\u0627\u0626\u06cc\u062f";
        ChangeProfile.onFailRequest2(message);
        return;
    }
}
