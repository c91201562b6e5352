/*
 * Wraps a callback so it can run as a Runnable: selector 0 calls stopRefreshOnFailure on the
 * SettingCallback target, and any other selector does nothing.
 */
package com.solrarex.bookai.fragments;

public final class ReceiverRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;

   public ReceiverRunnable(retrofit2.Callback target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a SettingCallback target.
      switch(this.selector) {
      case 0:
         ((SettingCallback) this.target).stopRefreshOnFailure();
         break;
      }

   }
}
