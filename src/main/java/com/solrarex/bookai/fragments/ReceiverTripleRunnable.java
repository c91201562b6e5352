package com.solrarex.bookai.fragments;

public final class ReceiverTripleRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;

   public ReceiverTripleRunnable(retrofit2.Callback target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selector 0 needs a SaveSettingCallback target. Any other value casts to
      // BalanceCallback and throws ClassCastException on a mismatch.
      switch(this.selector) {
         case 0:
            ((SaveSettingCallback) this.target).hideLoading();
            return;
         default:
            ((BalanceCallback) this.target).owner.pullToRefresh.setRefreshing(false);
      }

   }
}
