/*
 * Holds one process-wide boolean flag, false until set; the singleton's getter and setter both
 * read and write one static field.
 */
package com.privalix.android.ui.dialogs;

public final class FlagHolder {
   public static final FlagHolder instance = new FlagHolder();
   private static boolean enabled;

   private FlagHolder() {
   }

   public final boolean getEnabled() {
      return enabled;
   }

   public final void setEnabled(boolean enabled) {
      FlagHolder.enabled = enabled;
   }

}
