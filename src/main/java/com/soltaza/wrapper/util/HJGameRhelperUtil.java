package com.soltaza.wrapper.util;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the app's package, so the SDK needs no R class of its own.
 * An unknown name gives 0.
 */
public class HJGameRhelperUtil {
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getStringResIDByName(Context context, String name) {
        return get(context, name, "string");
    }
}
