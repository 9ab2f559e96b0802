package com.afollestad.materialdialogs.a;

import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.MaterialDialog;

final class b implements Runnable {
   private MaterialDialog a;
   private MaterialDialog.Builder b;

   b(MaterialDialog dialog, MaterialDialog.Builder builder) {
      this.a = dialog;
      this.b = builder;
   }

   public final void run() {
      this.a.getInputEditText().requestFocus();
      InputMethodManager inputManager = (InputMethodManager)this.b.getContext().getSystemService("input_method");
      if(inputManager != null) {
         inputManager.showSoftInput(this.a.getInputEditText(), 1);
      }

   }
}
