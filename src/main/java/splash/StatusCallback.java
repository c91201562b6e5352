/*
 * Handles the splash screen's getStatus reply. On status "1" it stores the token and user code in
 * preferences and copies the code, VIP flag and message count into G. It then either asks the
 * splash to show the update dialog or starts HomeActivity and finishes the splash. A missing body,
 * any other status or a network failure makes the splash show its retry dialog instead.
 */
package splash;

import android.content.Intent;

import com.solrarex.bookai.G;
import com.solrarex.bookai.activity.HomeActivity;
import com.solrarex.bookai.activity.SplashActivity;
import com.solrarex.bookai.webService.callbacks.CallbackStatus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The splash's status reply: keeps the user's token and code, then shows the update dialog or goes
 * on to the home screen; anything else offers a retry.
 */
public final class StatusCallback implements Callback<CallbackStatus> {

    /**
     * Fallback text for the retry dialog, used when the server sends no message of its own.
     */
    private static final String FAILED = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0633\u0631\u0648\u0631 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f";

    private final SplashActivity activity;

    public StatusCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<CallbackStatus> call, Response<CallbackStatus> response) {
        CallbackStatus status = response.body();
        // Retrofit gives a null body for non-2xx replies, so both an HTTP error and a non-"1"
        // status end here.
        if (status == null || !"1".equals(status.status)) {
            // Prefers the server's own message and uses FAILED only when there is no body or no
            // message.
            activity.showRetryDialog(status != null && status.message != null ? status.message : FAILED, activity);
            return;
        }
        // Persisted under "token" and "user_code"; apply() writes asynchronously, but later reads
        // through the same preferences see the new values at once.
        G.preferences.edit().putString("token", status.token).putString("user_code", status.code).apply();
        G.userCode = status.code;
        // Boolean.TRUE.equals treats a missing vip field as false rather than throwing on
        // unboxing.
        G.isVip = Boolean.TRUE.equals(status.vip);
        // A missing count becomes 0.
        G.messageCount = status.countmessage != null ? status.countmessage : 0;
        // When an update is offered the splash is left open behind the dialog, as the splash test
        // checks with isFinishing.
        if (Boolean.TRUE.equals(status.update)) {
            activity.showUpdateDialog(status.updateUrl, status.updateText != null ? status.updateText : "");
        } else {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            // Finishing removes the splash so Back from the home screen does not return to it.
            activity.finish();
        }
    }

    @Override
    public void onFailure(Call<CallbackStatus> call, Throwable t) {
        // Network errors get only the fallback text, since there is no reply to take a message
        // from.
        activity.showRetryDialog(FAILED, activity);
    }
}
