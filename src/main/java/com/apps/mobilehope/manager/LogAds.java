/*
 * Wraps Android logging and console printing behind one switch, so log calls can stay in the code
 * while producing no output.
 */
package com.apps.mobilehope.manager;

import android.util.Log;

public class LogAds {
  /**
   * A compile-time false constant: every log method except println and print skips its body, and
   * the compiler can drop those branches.
   */
  private static final boolean IS_LOG_SHOW = false;

  public static final String TAG = LogAds.class.getSimpleName();

  public static void logE(String tag, String message) {
    if (IS_LOG_SHOW) {
      Log.e(tag, message);
    }
  }

  public static void logD(String tag, String message) {
    if (IS_LOG_SHOW) {
      Log.d(tag, message);
    }
  }

  public static void logI(String tag, String message) {
    if (IS_LOG_SHOW) {
      Log.i(tag, message);
    }
  }

  public static void logW(String tag, String message) {
    if (IS_LOG_SHOW) {
      Log.w(tag, message);
    }
  }

  public static void logPrintln(String message) {
    if (IS_LOG_SHOW) {
      println(message);
    }
  }

  public static void logPrint(String message) {
    if (IS_LOG_SHOW) {
      print(message);
    }
  }

  /**
   * println and print write to System.out on every call, without checking IS_LOG_SHOW.
   */
  public static void println(String message) {
    System.out.println(message);
  }

  public static void print(String message) {
    System.out.print(message);
  }

  public static void logWtf(String tag, String message) {
    if (IS_LOG_SHOW) {
      Log.wtf(tag, message);
    }
  }

  public static void logV(String tag, String message) {
    if (IS_LOG_SHOW) {
      Log.v(tag, message);
    }
  }

}
