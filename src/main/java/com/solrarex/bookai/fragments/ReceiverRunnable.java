package com.solrarex.bookai.fragments;

public final class ReceiverRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;

   public ReceiverRunnable(rd.d_2 target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a ChangePassword$3 target. Any other value is cast to NewSupport$1, so a
      // wrong target throws ClassCastException.
      switch(this.selector) {
      case 0:
         ChangePassword$3.runResultUpdate((ChangePassword$3) this.target);
         break;
      default:
         NewSupport$1.invokeOnFailureLambda((NewSupport$1) this.target);
      }

   }
}
