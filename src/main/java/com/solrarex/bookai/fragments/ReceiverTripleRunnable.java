package com.solrarex.bookai.fragments;

public final class ReceiverTripleRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;

   public ReceiverTripleRunnable(rd.d_2 target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selectors 0 and 1 need ChangeProfile$5 and Pakages$4 targets. Any other value casts to
      // Setting$5 and throws ClassCastException on a mismatch.
      switch(this.selector) {
         case 0:
            ChangeProfile$5.hideProgressOnFailure((ChangeProfile$5) this.target);
            return;
         case 1:
            Pakages$4.hideRefreshOnResponse((Pakages$4) this.target);
            return;
         default:
            Setting$5.stopRefreshOnFailure((Setting$5) this.target);
      }

   }
}
