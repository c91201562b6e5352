package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackVerify;

public final class ReceiverObjectRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;
   public final Object payload;

   public ReceiverObjectRunnable(retrofit2.Callback target, Object payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selector 0 needs VerifyCallback with a CallbackVerify. Any other value needs
      // ChatSendCallback with the failed call as payload.
      switch(this.selector) {
      case 0:
         ((VerifyCallback) this.target).hideProgressOnResponse((CallbackVerify)this.payload);
         break;
      default:
         ((ChatSendCallback) this.target).showFailure((retrofit2.Call)this.payload);
      }

   }
}
