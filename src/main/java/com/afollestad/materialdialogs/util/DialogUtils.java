/*
 * Resolves theme attributes through the Context's theme into colors, color state lists, drawables,
 * gravity, booleans, dimensions and strings, and adds small color and view helpers. Each resolver
 * obtains a one-element TypedArray for the attribute and recycles it in a finally block, so the
 * array is released even when a getter throws. The color helpers build on each other: resolveColor
 * supplies the primary text color, and isColorDark and adjustAlpha turn it into disabled-state
 * colors. showKeyboard hands its work to ShowKeyboardRunnable.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public final class DialogUtils {
   /**
    * Only the alpha channel changes and RGB is kept: an opaque color with factor 0.4 gets alpha
    * round(255 × 0.4) = 102.
    */
   public static int adjustAlpha(int color, float factor) {
      int alpha = Math.round(Color.alpha(color) * factor);
      return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
   }

   /**
    * Dark primary text gives a black base and light text gives a white one, and the alpha becomes
    * round(255 × 0.3) = 77. A missing attribute resolves to 0, which isColorDark counts as dark,
    * so the result is black.
    */
   public static int getDisabledColor(Context context) {
      int baseColor;
      if(isColorDark(resolveColor(context, android.R.attr.textColorPrimary, 0))) {
         baseColor = Color.BLACK;
      } else {
         baseColor = Color.WHITE;
      }

      return adjustAlpha(baseColor, 0.3F);
   }

   public static int resolveColor(Context context, int attr, int fallback) {
      int[] attrs = new int[]{attr};
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs);

      try {
         return array.getColor(0, fallback);
      } finally {
         array.recycle();
      }
   }

   public static ColorStateList resolveActionTextColorStateList(Context context, int attr, ColorStateList fallback) {
      int[] attrs = new int[]{attr};
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs);

      try {
         TypedValue value = array.peekValue(0);
         if(value == null) {
            return fallback;
         }

         // A plain color becomes a state list with a faded disabled state
         if(value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return getActionTextStateList(context, value.data);
         }

         // Values that are not a plain color, such as a color selector resource, are read as a
         // state list, and a null result there also yields the fallback.
         ColorStateList stateList = array.getColorStateList(0);
         if(stateList != null) {
            return stateList;
         }
         return fallback;
      } finally {
         array.recycle();
      }
   }

   public static Drawable resolveDrawable(Context context, int attr) {
      return resolveDrawable(context, attr, null);
   }

   private static Drawable resolveDrawable(Context context, int attr, Drawable fallback) {
      int[] attrs = new int[]{attr};
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs);

      try {
         return array.getDrawable(0);
      } finally {
         array.recycle();
      }
   }

   public static GravityEnum resolveGravityEnum(Context context, int attr, GravityEnum defaultGravity) {
      int[] attrs = new int[]{attr};
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs);

      try {
         int defaultValue;
         // The default gravity is turned into the integer code the attribute uses (0 start, 1
         // center, 2 end) so that it can serve as getInt's default; any other stored value maps
         // back to START.
         switch(defaultGravity) {
         case CENTER:
            defaultValue = 1;
            break;
         case END:
            defaultValue = 2;
            break;
         default:
            defaultValue = 0;
         }

         switch(array.getInt(0, defaultValue)) {
         case 1:
            return GravityEnum.CENTER;
         case 2:
            return GravityEnum.END;
         default:
            return GravityEnum.START;
         }
      } finally {
         array.recycle();
      }
   }

   public static boolean resolveBoolean(Context context, int attr, boolean b) {
      int[] attrs = new int[]{attr};
      TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);

      try {
         return ta.getBoolean(0, b);
      } finally {
         ta.recycle();
      }
   }

   private static int resolveDimension(Context context, int attr, int fallback) {
      int[] attrs = new int[]{attr};
      TypedArray array = context.getTheme().obtainStyledAttributes(attrs);

      try {
         // Pixel size, or -1 when the theme doesn't define the attribute.
         return array.getDimensionPixelSize(0, -1);
      } finally {
         array.recycle();
      }
   }

   public static int resolveDimension(Context context, int attr) {
      return resolveDimension(context, attr, -1);
   }

   public static ColorStateList getActionTextStateList(Context context, int widgetColor) {
      int color = resolveColor(context, android.R.attr.textColorPrimary, 0);
      if (widgetColor != 0) {
         color = widgetColor;
      }
      // ColorStateList uses the first spec that matches, so the disabled spec must come before the
      // empty set, which matches every state. Disabled gets alpha 0.4, e.g. 102 for an opaque
      // color, and a widgetColor of 0 means the theme's primary text color is used.
      return new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, new int[] {}}, new int[] {adjustAlpha(color, 0.4F), color});
   }

   public static String resolveString(Context context, int attr) {
      TypedValue value = new TypedValue();
      context.getTheme().resolveAttribute(attr, value, true);
      // value.string is null when the resolved value carries no string, and null is then returned.
      return (String)value.string;
   }

   public static void showKeyboard(DialogInterface dialogInterface, MaterialDialog.Builder builder) {
      MaterialDialog dialog = (MaterialDialog)dialogInterface;
      if(dialog.getInputEditText() != null) {
         // Posting to the input field queues the focus and keyboard request behind the view's
         // pending work. Dialogs without an input field get nothing.
         dialog.getInputEditText().post(new ShowKeyboardRunnable(dialog, builder));
      }
   }

   public static void setBackgroundCompat(View view, Drawable drawable) {
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
         view.setBackgroundDrawable(drawable);
      } else {
         view.setBackground(drawable);
      }
   }

   public static boolean isColorDark(int color) {
      double darkness = 1
            - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
      // The weights are the standard luma coefficients: white gives darkness 0 and black gives 1,
      // and 0.5 or more counts as dark.
      return darkness >= 0.5;
  }
}
