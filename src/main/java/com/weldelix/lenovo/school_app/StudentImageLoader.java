/*
 * Downloads a student's picture in the background for ShowStudentDriver and shows it in the driver
 * screen's image view. The URL is AppVariables.host applied to a fixed endpoint, followed by the
 * student id, a new randomCode value and the trimmed school username. If an IOException occurs,
 * the task returns null and onPostExecute leaves the image as it was.
 */
package com.weldelix.lenovo.school_app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

final class StudentImageLoader extends AsyncTask
{
  private ShowStudentDriver driver;

  StudentImageLoader(ShowStudentDriver driver)
  {
    super();
    this.driver = driver;
  }

  private Bitmap downloadImage(String params[])
  {
    String prandom;
    String urldisplay;
    driver.getApplication();
    prandom = AppVariables.randomCode();
    urldisplay = AppVariables.host("https://www.school-portal.example/School/php/getimagest.php?id=")+ driver.studentId +"&prandom="+ prandom.trim()+"&initial="+ driver.schoolUsername.trim();


    try
    {
      InputStream in = new URL(urldisplay).openConnection().getInputStream();
      // decodeStream returns null for data it cannot decode, and that null is handled the same way
      // as a failed download.
      return BitmapFactory.decodeStream(in);
    }
    catch(IOException e)
    {
      e.printStackTrace();
      return null;
    }

  }

  protected final Object doInBackground(Object params[])
  {
    return downloadImage((String[]) params);
  }


  protected final void onPostExecute(Object obj)
  {
    Bitmap  bitmap = (Bitmap)obj;
    super.onPostExecute(bitmap);
    if(bitmap!=null)
      driver.image.setImageBitmap(bitmap);

  }
  protected final void onPreExecute()
  {
    super.onPreExecute();

  }

}
