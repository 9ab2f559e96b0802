/*
 * Loads a font from the assets path fonts/<name>, e.g. Title.ttf from fonts/Title.ttf, and keeps
 * each loaded Typeface in a static map shared by all callers and guarded by the map's own lock.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public final class TypefaceHelper {
   private static final SimpleArrayMap cache = new SimpleArrayMap();

   public static Typeface get(Context context, String name) {
      synchronized(cache) {
         Typeface typeface;
         if(cache.containsKey(name)) {
            typeface = (Typeface)cache.get(name);
         } else {
            typeface = null;

            try {
               Typeface loaded = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
               cache.put(name, loaded);
               typeface = loaded;
            } catch (RuntimeException ex) {
               ;
            }
         }

         return typeface;
      }
   }
}
