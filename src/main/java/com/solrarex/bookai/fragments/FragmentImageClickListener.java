/*
 * Forwards a click to its owner fragment by selector: 0 calls Home.onTertiaryClick and any other
 * value calls Image.onSendClicked, so the owner must match or the cast throws ClassCastException.
 */
package com.solrarex.bookai.fragments;

import android.view.View;

import androidx.fragment.app.Fragment;

public final class FragmentImageClickListener implements View.OnClickListener {
   public final int selector;
   public final Fragment owner;

   public FragmentImageClickListener(Fragment owner, int selector) {
      this.selector = selector;
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      switch(this.selector) {
      case 0:
         Home.onTertiaryClick((Home) this.owner, view);
         break;
      default:
         ((Image) this.owner).onSendClicked(view);
      }

   }
}
