/*
 * Receives the result of a send from Voice and turns it into the next chat bubble. Both onResponse
 * and onFailure clear voice.isRequesting first. A response queues ReceiverStateRunnable on
 * G.mainHandler, and when status is "1" it also queues ReceiverResultRunnable with the body. Other
 * statuses, a null body or any exception add an error bubble through addMessageBot. A failure
 * queues ObjectPayloadRunnable with selector 2.
 */
package com.solrarex.bookai.fragments;

import android.os.Handler;
import android.util.Log;

import com.solrarex.bookai.G;
import com.solrarex.bookai.R;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VoiceSendCallback implements Callback<CallbackVerify> {
   final Voice voice;

   @Override
   public void onResponse(Call<CallbackVerify> call, Response<CallbackVerify> response) {
      // Cleared before the body is read, so a new send is allowed even if the handling below
      // throws.
      this.voice.isRequesting = Boolean.FALSE;
      Handler handler = G.mainHandler;
      // Queued for every response, whatever the status or body.
      handler.post(new ReceiverStateRunnable(this, 2));

      try {
         CallbackVerify callbackVerify = response.body();
         if (callbackVerify != null) {
            // A null status makes equals throw, which the catch below turns into the generic error
            // bubble.
            if (callbackVerify.status.equals("1")) {
               handler.post(new ReceiverResultRunnable(this, callbackVerify, 2));
            } else {
               if (callbackVerify.message != null) {
                  // The server's own message is shown as an error; without one, a generic
                  // incomplete-data text is used.
                  this.voice.addMessageBot(callbackVerify.message, true);
               } else {
                  this.voice.addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
               }

               // Only an other field equal to expire triggers the expiry notice and the listener
               // call.
               if (callbackVerify.other != null && callbackVerify.other.equals("expire")) {
                  G.showMessage(G.currentActivity, "اعتبار شما به پایان رسیده است");
                  if (this.voice.listner != null) {
                     this.voice.listner.onExpired();
                  }
               }
            }
         } else {
            this.voice.addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
         }

      } catch (Exception e) {
         // Catches any failure in the block above, including a null status, and replaces the
         // placeholder with the generic error.
         this.voice.addMessageBot("اطلاعات در یافتی کامل نمی باشد لطفا مجددا سعی نمائید", true);
         Log.i("error", "det");
      }
   }

   public VoiceSendCallback(Voice voice) {
      this.voice = voice;
   }

   public static void invokeVerifyMessage(VoiceSendCallback callback, CallbackVerify callbackVerify) {
      // Shows the server message as a normal answer, not as an error.
      callback.voice.addMessageBot(callbackVerify.message, false);
   }

   public static void invokeResetImage(VoiceSendCallback callback) {
      callback.voice.imgBtn.setImageResource(R.drawable.icon_send_bot);
   }

   /**
    * Posted from onFailure through ObjectPayloadRunnable. The notice text depends on call.isCanceled().
    */
   public static void invokeFailure(VoiceSendCallback callback, Call call) {
      callback.voice.imgBtn.setImageResource(R.drawable.icon_send_bot);
      callback.voice.addMessageBot("ارتباط با سرور برقرار نشد لطفا مجددا سعی نمائید", true);
      String notice;
      // A call that was not canceled gets the longer disturbance notice, and a canceled one gets
      // the shorter connection notice.
      if (!call.isCanceled()) {
         notice = "اختلالی در ارتباط با سرور به وجود آمد لطفا مجددا سعی نمائید";
      } else {
         notice = "ارتباط با سرور برقرار نشد";
      }
      G.showMessage(G.appContext, notice);
   }

   @Override
   public void onFailure(Call<CallbackVerify> call, Throwable throwable) {
      this.voice.isRequesting = Boolean.FALSE;
      G.mainHandler.post(new ObjectPayloadRunnable(this, call, 2));
   }
}
