package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackVerify;

public final class ReceiverObjectRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;
   public final Object payload;

   public ReceiverObjectRunnable(rd.d_2 target, Object payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selector 0 needs ChangePassword$4 with a CallbackVerify. Any other value needs Chat$3 with
      // the failed call as payload.
      switch(this.selector) {
      case 0:
         ChangePassword$4.showVerifyError((ChangePassword$4) this.target, (CallbackVerify)this.payload);
         break;
      default:
         Chat$3.reportFailure((Chat$3) this.target, (rd.b_2)this.payload);
      }

   }
}
