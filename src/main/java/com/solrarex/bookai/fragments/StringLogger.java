/*
 * Builds a log tag by appending tag and suffix to the given builder, then logs the message at info
 * level.
 */
package com.solrarex.bookai.fragments;

import android.util.Log;

public final class StringLogger {
   /**
    * The builder is appended to, not cleared, so text already in a reused builder ends up in the
    * tag; callers here pass a new StringBuilder.
    */
   public static void logEvent(StringBuilder builder, String tag, String suffix, String message) {
      builder.append(tag);
      builder.append(suffix);
      String logTag = builder.toString();
      Log.i(logTag, message);
   }
}
