/*
 * Forwards a click to its owner fragment by selector: 0 calls Chat.sendClick and any other value
 * calls RemoveNumber.onSendSupportClick, so a mismatched owner throws ClassCastException.
 */
package com.solrarex.bookai.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentClickListener implements View.OnClickListener {
   public final int selector;
   public final Fragment owner;

   public FragmentClickListener(Fragment owner, int selector) {
      this.selector = selector;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.selector) {
      case 0:
         ((Chat) this.owner).sendClick(view);
         break;
      default:
         ((RemoveNumber) this.owner).onSendSupportClick(view);
      }

   }
}
