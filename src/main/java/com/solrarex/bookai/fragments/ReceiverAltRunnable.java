/*
 * Wraps a callback so it can run as a Runnable: selector 0 calls refreshDone on the
 * ProfileSettingCallback target, and any other selector makes run do nothing.
 */
package com.solrarex.bookai.fragments;

public final class ReceiverAltRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;

   public ReceiverAltRunnable(retrofit2.Callback target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a ProfileSettingCallback target.
      switch(this.selector) {
      case 0:
         ((ProfileSettingCallback) this.target).refreshDone();
         break;
      }

   }
}
