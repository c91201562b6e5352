package com.solrarex.bookai.fragments;

public final class SwitchableRunnable implements Runnable {
   public final int selector;
   public final Object payload;

   public SwitchableRunnable(int selector, Object payload) {
      this.selector = selector;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Every value expects a SettingSaveCallback, and a mismatched payload throws ClassCastException.
      switch(this.selector) {
      default:
         ((SettingSaveCallback) this.payload).hideProgress();
      }
   }
}
