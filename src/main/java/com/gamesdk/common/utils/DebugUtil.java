/*
 * Passes error messages to Android's log at error level.
 */
package com.gamesdk.common.utils;

import android.util.Log;

public class DebugUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
