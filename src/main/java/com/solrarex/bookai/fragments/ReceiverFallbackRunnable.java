/*
 * Wraps a callback so it can run as a Runnable: selector 0 calls hideProgressOnFailure on the
 * VerifyCallback target, and any other selector makes run do nothing.
 */
package com.solrarex.bookai.fragments;

public final class ReceiverFallbackRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;

   public ReceiverFallbackRunnable(retrofit2.Callback target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a VerifyCallback target.
      switch(this.selector) {
      case 0:
         ((VerifyCallback) this.target).hideProgressOnFailure();
         break;
      }

   }
}
