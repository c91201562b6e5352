/*
 * Delivers a response body to a callback as a Runnable. The selector picks both the target type
 * and the payload type: 0 shows a verify error through SaveSettingCallback, and any other value
 * applies a package result through BalanceCallback.
 */
package com.solrarex.bookai.fragments;

import com.solrarex.bookai.webService.callbacks.CallbackPakage;
import com.solrarex.bookai.webService.callbacks.CallbackVerify;

import java.io.Serializable;

public final class SerializablePayloadRunnable implements Runnable {
   public final int selector;
   public final retrofit2.Callback target;
   /**
    * Not checked when the runnable is built; the cast happens only in run, so a wrong payload
    * fails at the time the runnable runs.
    */
   public final Serializable payload;

   public SerializablePayloadRunnable(retrofit2.Callback target, Serializable payload, int selector) {
      this.selector = selector;
      this.target = target;
      this.payload = payload;
   }

   @Override
   public final void run() {
      // Selector 0 pairs SaveSettingCallback with a CallbackVerify. Any other value needs BalanceCallback
      // with a CallbackPakage, and a mismatch throws ClassCastException.
      switch(this.selector) {
      case 0:
         ((SaveSettingCallback) this.target).showVerifyError((CallbackVerify)this.payload);
         break;
      default:
         ((BalanceCallback) this.target).applyPakage((CallbackPakage)this.payload);
      }

   }
}
