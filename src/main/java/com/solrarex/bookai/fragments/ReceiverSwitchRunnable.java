package com.solrarex.bookai.fragments;

public final class ReceiverSwitchRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;

   public ReceiverSwitchRunnable(rd.d_2 target, int selector) {
      this.selector = selector;
      this.target = target;
   }

   @Override
   public final void run() {
      // Selectors 0 and 1 need ChangePassword$3 and Chat$3 targets. Any other value casts to
      // RemoveNumber$1, and a mismatch throws ClassCastException.
      switch(this.selector) {
         case 0:
            ChangePassword$3.runResetUpdate((ChangePassword$3) this.target);
            return;
         case 1:
            Chat$3.resetSendIcon((Chat$3) this.target);
            return;
         default:
            RemoveNumber$1.hideProgressOnResponse((RemoveNumber$1) this.target);
      }

   }
}
