package com.solrarex.bookai.fragments;

public final class ReceiverPairRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;

   public ReceiverPairRunnable(rd.d_2 target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a ChangeProfile$4 target. Any other value casts to Pakages$3 and throws
      // ClassCastException on a mismatch.
      switch(this.selector) {
      case 0:
         ChangeProfile$4.stopRefreshOnResponse((ChangeProfile$4) this.target);
         break;
      default:
         Pakages$3.hideRefreshOnResponse((Pakages$3) this.target);
      }

   }
}
