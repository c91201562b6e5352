/*
 * A Runnable carrying a callback, a payload and a selector, posted to the main handler so a reply
 * is applied on the UI thread. run hands the payload to VoiceSendCallback.invokeVerifyMessage,
 * which adds its message as a bot entry.
 */
package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import java.io.Serializable;

public final class ReceiverResultRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;
   public final Serializable payload;

   public ReceiverResultRunnable(retrofit2.Callback target, Serializable payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Any value, such as the 2 that VoiceSendCallback posts, needs VoiceSendCallback with a
      // CallbackVerify payload.
      switch(this.selector) {
      default:
         VoiceSendCallback.invokeVerifyMessage((VoiceSendCallback) this.target, (CallbackVerify)this.payload);
      }

   }
}
