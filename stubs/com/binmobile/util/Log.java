// Stand-in for the binmobile logging helper, which is not served by any registry: it hands each
// message on to android.util.Log.
package com.binmobile.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
