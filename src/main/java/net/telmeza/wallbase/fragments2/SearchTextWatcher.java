/*
 * Shows the owner's clear button while the search text is non-empty and hides it otherwise; the
 * before and after hooks do nothing.
 */
package net.telmeza.wallbase.fragments2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
   private ImageListFragment owner;

   SearchTextWatcher(ImageListFragment fragment) {
      owner = fragment;
   }

   @Override
   public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

   }

   @Override
   public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      // TextUtils.isEmpty counts null as empty, so a null sequence also hides the button.
      if (!TextUtils.isEmpty(charSequence)) {
         owner.clearButton.setVisibility(View.VISIBLE);
      } else {
         owner.clearButton.setVisibility(View.GONE);
      }
   }

   @Override
   public final void afterTextChanged(Editable editable) {

   }
}
