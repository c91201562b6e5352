package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackPakage;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

public final class ObjectPayloadRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;
   public final Object payload;

   public ObjectPayloadRunnable(rd.d_2 target, Object payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selectors 0 and 1 pair ChangeProfile$5 with a CallbackVerify and Pakages$4 with a
      // CallbackPakage. Any other value, such as the 2 that Voice$3 posts, runs
      // Voice$3.invokeFailure with the failed call.
      switch(this.selector) {
         case 0:
            ChangeProfile$5.showMessageAndHideProgress((ChangeProfile$5) this.target, (CallbackVerify)this.payload);
            return;
         case 1:
            Pakages$4.applyPakageResponse((Pakages$4) this.target, (CallbackPakage)this.payload);
            return;
         default:
            Voice$3.invokeFailure((Voice$3) this.target, (rd.b_2)this.payload);
      }
   }
}
