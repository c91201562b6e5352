package com.solrarex.bookai.fragments;

public final class ReceiverStateRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;

   public ReceiverStateRunnable(retrofit2.Callback target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Any value, such as the 2 that Voice$3 posts, needs a Voice$3 target.
      switch(this.selector) {
      default:
         Voice$3.invokeResetImage((Voice$3) this.target);
      }

   }
}
