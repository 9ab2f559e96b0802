package com.afollestad.materialdialogs.a;

import android.view.inputmethod.InputMethodManager;

import com.afollestad.materialdialogs.j;
import com.afollestad.materialdialogs.o;

final class b implements Runnable {
   private j a;
   private o b;

   b(j dialog, o builder) {
      this.a = dialog;
      this.b = builder;
   }

   public final void run() {
      this.a.e().requestFocus();
      InputMethodManager inputManager = (InputMethodManager)this.b.a().getSystemService("input_method");
      if(inputManager != null) {
         inputManager.showSoftInput(this.a.e(), 1);
      }

   }
}
