/*
 * Static shortcuts: d writes a debug log line under a fixed tag, and s shows a long toast.
 */
package com.t555.timer.projects.project;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class L {
    //shortcurts to log, toast

    public static void d(String message) {
        Log.d("##aa", message);
    }

    public static void s(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
