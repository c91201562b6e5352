/*
 * Forwards a click to its owner fragment by selector: 0 calls Home.onSecondaryClick and any other
 * value calls NewSupport.requestSendSupport without the view, so a mismatched owner throws
 * ClassCastException.
 */
package com.solrarex.bookai.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentSupportClickListener implements View.OnClickListener {
   public final int selector;
   public final Fragment owner;

   public FragmentSupportClickListener(Fragment owner, int selector) {
      this.selector = selector;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.selector) {
      case 0:
         Home.onSecondaryClick((Home) this.owner, view);
         break;
      default:
         ((NewSupport) this.owner).requestSendSupport();
      }

   }
}
