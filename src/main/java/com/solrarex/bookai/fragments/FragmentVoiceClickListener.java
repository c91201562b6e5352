/*
 * Forwards a click to its owner fragment by selector: 0 calls Home.onPrimaryClick and any other
 * value calls Voice.handleSendClick, which Voice uses with selector 1, so the owner must match.
 */
package com.solrarex.bookai.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentVoiceClickListener implements View.OnClickListener {
   public final int selector;
   public final Fragment owner;

   public FragmentVoiceClickListener(Fragment owner, int selector) {
      this.selector = selector;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.selector) {
      case 0:
         Home.onPrimaryClick((Home) this.owner, view);
         break;
      default:
         Voice.handleSendClick((Voice) this.owner, view);
      }

   }
}
