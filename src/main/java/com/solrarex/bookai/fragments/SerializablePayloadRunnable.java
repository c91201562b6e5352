package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackPakage;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import java.io.Serializable;

public final class SerializablePayloadRunnable implements Runnable {
   public final int selector;
   public final rd.d_2 target;
   public final Serializable payload;

   public SerializablePayloadRunnable(rd.d_2 target, Serializable payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selector 0 pairs ChangeProfile$5 with a CallbackVerify. Any other value needs Setting$5
      // with a CallbackPakage, and a mismatch throws ClassCastException.
      switch(this.selector) {
      case 0:
         ChangeProfile$5.hideProgressAndShowError((ChangeProfile$5) this.target, (CallbackVerify)this.payload);
         break;
      default:
         Setting$5.handlePakageResponse((Setting$5) this.target, (CallbackPakage)this.payload);
      }

   }
}
