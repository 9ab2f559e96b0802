package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public final class e {
   private static final SimpleArrayMap a = new SimpleArrayMap();

   public static Typeface a(Context context, String name) {
      SimpleArrayMap cache = a;
      synchronized(cache) {
         Typeface typeface;
         if(a.containsKey(name)) {
            typeface = (Typeface)a.get(name);
         } else {
            typeface = null;

            try {
               Typeface loaded = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", new Object[]{name}));
               a.put(name, loaded);
               typeface = loaded;
            } catch (RuntimeException ex) {
               ;
            }
         }

         Typeface result = typeface;
         return result;
      }
   }
}
