/*
 * Wraps a callback so it can run as a Runnable: selector 0 calls stopRefreshOnResponse on
 * SettingCallback, and selector 1 calls resetIcon on ChatSendCallback. Any other selector falls
 * out of the switch and does nothing.
 */
package com.solrarex.bookai.fragments;

public final class ReceiverSwitchRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;

   public ReceiverSwitchRunnable(retrofit2.Callback target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selectors 0 and 1 need SettingCallback and ChatSendCallback targets.
      switch(this.selector) {
         case 0:
            ((SettingCallback) this.target).stopRefreshOnResponse();
            return;
         case 1:
            ((ChatSendCallback) this.target).resetIcon();
            return;
      }

   }
}
