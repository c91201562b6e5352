package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackVerify;

public final class SwitchableRunnable implements Runnable {
   public final int selector;
   public final Object payload;

   public SwitchableRunnable(int selector, Object payload) {
      this.selector = selector;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selector 0 expects a CallbackVerify payload. Every other value expects a Setting$6, and a
      // mismatched payload throws ClassCastException.
      switch(this.selector) {
      case 0:
         RemoveNumber$1.showVerifyResult((CallbackVerify) this.payload);
         break;
      default:
         Setting$6.hideProgressOnFailure((Setting$6) this.payload);
      }
   }
}
