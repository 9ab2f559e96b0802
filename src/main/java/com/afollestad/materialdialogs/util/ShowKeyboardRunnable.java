/*
 * Posted onto the dialog's input field by DialogUtils.showKeyboard, it focuses that field and asks
 * the input method, obtained through the builder's context, to show the soft keyboard; the null
 * check skips the request when that service is unavailable.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

final class ShowKeyboardRunnable implements Runnable {
   private MaterialDialog dialog;
   private MaterialDialog.Builder builder;

   ShowKeyboardRunnable(MaterialDialog dialog, MaterialDialog.Builder builder) {
      this.dialog = dialog;
      this.builder = builder;
   }

   public final void run() {
      this.dialog.getInputEditText().requestFocus();
      InputMethodManager inputManager = (InputMethodManager)this.builder.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if(inputManager != null) {
         inputManager.showSoftInput(this.dialog.getInputEditText(), InputMethodManager.SHOW_IMPLICIT);
      }

   }
}
