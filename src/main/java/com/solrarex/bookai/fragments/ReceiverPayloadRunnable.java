package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackPhoneNumber;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import java.io.Serializable;

public final class ReceiverPayloadRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;
   public final Serializable payload;

   public ReceiverPayloadRunnable(retrofit2.Callback target, Serializable payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selectors 0 and 1 need a CallbackVerify payload, with VerifyCallback or ChatSendCallback as the
      // target. Any other value expects PhoneLookupCallback with a CallbackPhoneNumber, and mismatched
      // types throw ClassCastException.
      switch(this.selector) {
      case 0:
         ((VerifyCallback) this.target).showVerifyMessage((CallbackVerify)this.payload);
         break;
      case 1:
         ((ChatSendCallback) this.target).showVerified((CallbackVerify)this.payload);
         break;
      default:
         PhoneLookupCallback.applyPhoneNumber((PhoneLookupCallback) this.target, (CallbackPhoneNumber)this.payload);
      }

   }
}
