package com.valtevio.rhsdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Looks up the app's resources by name and shows short tips.
 */
public class ResourceHelper {

    /**
     * The id of a resource of the given type and name in the app's package, or 0.
     */
    public static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * The id of a resource named in full as "type/name", or 0.
     */
    public static int getIdentifier(Context context, String name) {
        return getIdentifier(context, name, null);
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getIdentifier(window.getContext(), name));
    }

    /**
     * Shows a string resource named in full as "string/name"; an unknown name shows nothing.
     */
    public static void showTip(Context context, String name) {
        int resId = getIdentifier(context, name);
        if (resId != 0) {
            showTipStr(context, context.getString(resId));
        }
    }

    /**
     * Shows the text as a short toast on the main thread; a null context shows nothing.
     */
    public static void showTipStr(final Context context, final String text) {
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
