/*
 * Keeps one static Toast, so repeated calls replace the visible text instead of queueing new
 * toasts.
 */
package com.talmedex.tingshushenqi.utils;

import android.widget.Toast;

import com.talmedex.tingshushenqi.AppApplication;

public class ToastHelper {
    private static Toast toast;

    public static void show(String text) {
        if (toast != null) {
            toast.setText(text);
        } else {
            // Created from the application context, so it does not hold any activity.
            toast = Toast.makeText(AppApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
