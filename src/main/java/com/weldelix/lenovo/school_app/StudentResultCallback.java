package com.weldelix.lenovo.school_app;

final class StudentResultCallback implements com.a.a.v {
   private StudentDrilverListActivity activity;

   StudentResultCallback(StudentDrilverListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void a(Object result) {
      String response = (String) result;
      StudentDrilverListActivity.access$900(this.activity, response);
   }
}
