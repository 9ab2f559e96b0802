package com.weldelix.lenovo.school_app;

import android.widget.Toast;

final class StudentErrorListener implements com.a.a.u {
   private StudentDrilverListActivity activity;

   StudentErrorListener(StudentDrilverListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(com.a.a.aa error) {
      Toast.makeText(this.activity, error.getMessage(), Toast.LENGTH_LONG).show();
   }
}
