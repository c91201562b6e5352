package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackVerify;

public final class ObjectPayloadRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;
   public final Object payload;

   public ObjectPayloadRunnable(retrofit2.Callback target, Object payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selector 0 pairs SaveSettingCallback with a CallbackVerify. Any other value, such as the 2
      // that VoiceSendCallback posts, runs VoiceSendCallback.invokeFailure with the failed call.
      switch(this.selector) {
         case 0:
            ((SaveSettingCallback) this.target).showVerifyMessage((CallbackVerify)this.payload);
            return;
         default:
            VoiceSendCallback.invokeFailure((VoiceSendCallback) this.target, (retrofit2.Call)this.payload);
      }
   }
}
