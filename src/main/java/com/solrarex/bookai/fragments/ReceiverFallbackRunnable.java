package com.solrarex.bookai.fragments;

public final class ReceiverFallbackRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;

   public ReceiverFallbackRunnable(rd.d_2 target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a ChangePassword$4 target. Any other value casts to Pakages$3 and throws
      // ClassCastException on a mismatch.
      switch(this.selector) {
      case 0:
         ChangePassword$4.resetProgress((ChangePassword$4) this.target);
         break;
      default:
         Pakages$3.hideRefreshOnFailure((Pakages$3) this.target);
      }

   }
}
