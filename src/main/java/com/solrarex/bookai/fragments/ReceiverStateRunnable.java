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
      // Any value, such as the 2 that VoiceSendCallback posts, needs a VoiceSendCallback target.
      switch(this.selector) {
      default:
         VoiceSendCallback.invokeResetImage((VoiceSendCallback) this.target);
      }

   }
}
