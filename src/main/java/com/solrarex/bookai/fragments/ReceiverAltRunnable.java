package com.solrarex.bookai.fragments;

public final class ReceiverAltRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;

   public ReceiverAltRunnable(rd.d_2 target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a ChangeProfile$4 target. Any other value casts to Image$3 and throws
      // ClassCastException on a mismatch.
      switch(this.selector) {
      case 0:
         ChangeProfile$4.stopRefreshOnFailure((ChangeProfile$4) this.target);
         break;
      default:
         Image$3.invokeResetButton((Image$3) this.target);
      }

   }
}
